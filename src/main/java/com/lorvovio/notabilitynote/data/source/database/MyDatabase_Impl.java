/*
 * Defines the database schema for the four tables `Luyin`, `Jishi`, `Jisuan` and `Biji` and
 * connects it to Room's open, migration and invalidation machinery. `createOpenHelper` wires a
 * delegate into `RoomOpenHelper`. On a fresh file the delegate creates the tables. After a
 * migration it checks that each table has exactly the expected shape. On every open it stores the
 * database and starts change tracking before user callbacks run. The DAO getters build one DAO per
 * table on first use and share it afterwards. `clearAllTables` empties every table in one
 * transaction and then compacts the file.
 */
package com.lorvovio.notabilitynote.data.source.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class MyDatabase_Impl extends MyDatabase {
  /**
   * Each DAO field starts null and is filled at most once by its getter. `volatile` makes a DAO
   * written inside the lock fully visible to threads that read it on the unlocked fast path.
   */
  private volatile LuyinDao _luyinDao;

  private volatile JishiDao _jishiDao;

  private volatile JisuanDao _jisuanDao;

  private volatile BijiDao _bijiDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 4 goes to the delegate. The first hash is the same value `createAllTables`
    // stores in `room_master_table`, so a file created here passes Room's identity check on later
    // opens. The second argument is the legacy hash Room also accepts.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every table uses an AUTOINCREMENT integer `id`. TEXT columns are nullable and the other
        // INTEGER columns are NOT NULL, which is exactly the nullability `validateMigration`
        // expects.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Luyin` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `path` TEXT, `duration` INTEGER NOT NULL, `size` INTEGER NOT NULL, `date` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Jishi` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `date` INTEGER NOT NULL, `minute` INTEGER NOT NULL, `unit` INTEGER NOT NULL, `desc` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Jisuan` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `maxYear` INTEGER NOT NULL, `birthday` INTEGER NOT NULL, `unit` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Biji` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `content` TEXT, `createDate` INTEGER NOT NULL, `noticeDate` INTEGER NOT NULL, `isFinish` INTEGER NOT NULL, `mark` TEXT)");
        // `room_master_table` holds a single row under the fixed id 42. INSERT OR REPLACE
        // overwrites that row instead of adding a second one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"759422349b5bbee1614784be87a1027f\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the four entity tables are dropped; `room_master_table` is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `Luyin`");
        _db.execSQL("DROP TABLE IF EXISTS `Jishi`");
        _db.execSQL("DROP TABLE IF EXISTS `Jisuan`");
        _db.execSQL("DROP TABLE IF EXISTS `Biji`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // `mCallbacks` is null when no callbacks were registered, so the loop is skipped. The
        // index loop calls the callbacks in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database must be stored and the invalidation tracker set up before any user `onOpen`
        // callback runs. Otherwise a callback that queries or observes tables would see an
        // unprepared database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The expected shape of `Luyin` is built here: its columns, no foreign keys and no
        // indices. It is compared against what the migrated file actually contains.
        final HashMap<String, TableInfo.Column> _columnsLuyin = new HashMap<String, TableInfo.Column>(6);
        // The arguments are name, SQL type, not-null, and primary-key position. For example, `id`
        // is `"INTEGER"`, true, 1, meaning it is the first and only key column. Every other column
        // passes 0 because it is not part of the key.
        _columnsLuyin.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsLuyin.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsLuyin.put("path", new TableInfo.Column("path", "TEXT", false, 0));
        _columnsLuyin.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
        _columnsLuyin.put("size", new TableInfo.Column("size", "INTEGER", true, 0));
        _columnsLuyin.put("date", new TableInfo.Column("date", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLuyin = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLuyin = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLuyin = new TableInfo("Luyin", _columnsLuyin, _foreignKeysLuyin, _indicesLuyin);
        // `TableInfo.read` inspects the real table in the file. Any difference in columns, types,
        // nullability, keys or indices makes the equality fail. The exception then prints both
        // descriptions so the mismatch can be located.
        final TableInfo _existingLuyin = TableInfo.read(_db, "Luyin");
        if (! _infoLuyin.equals(_existingLuyin)) {
          throw new IllegalStateException("Migration didn't properly handle Luyin(com.lorvovio.notabilitynote.data.entity.Luyin).\n"
                  + " Expected:\n" + _infoLuyin + "\n"
                  + " Found:\n" + _existingLuyin);
        }
        // The same expected-versus-found check is repeated for `Jishi`, then `Jisuan` and `Biji`.
        // A failure stops at the first table that differs.
        final HashMap<String, TableInfo.Column> _columnsJishi = new HashMap<String, TableInfo.Column>(6);
        _columnsJishi.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsJishi.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsJishi.put("date", new TableInfo.Column("date", "INTEGER", true, 0));
        _columnsJishi.put("minute", new TableInfo.Column("minute", "INTEGER", true, 0));
        _columnsJishi.put("unit", new TableInfo.Column("unit", "INTEGER", true, 0));
        _columnsJishi.put("desc", new TableInfo.Column("desc", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJishi = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJishi = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJishi = new TableInfo("Jishi", _columnsJishi, _foreignKeysJishi, _indicesJishi);
        final TableInfo _existingJishi = TableInfo.read(_db, "Jishi");
        if (! _infoJishi.equals(_existingJishi)) {
          throw new IllegalStateException("Migration didn't properly handle Jishi(com.lorvovio.notabilitynote.data.entity.Jishi).\n"
                  + " Expected:\n" + _infoJishi + "\n"
                  + " Found:\n" + _existingJishi);
        }
        final HashMap<String, TableInfo.Column> _columnsJisuan = new HashMap<String, TableInfo.Column>(5);
        _columnsJisuan.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsJisuan.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsJisuan.put("maxYear", new TableInfo.Column("maxYear", "INTEGER", true, 0));
        _columnsJisuan.put("birthday", new TableInfo.Column("birthday", "INTEGER", true, 0));
        _columnsJisuan.put("unit", new TableInfo.Column("unit", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJisuan = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJisuan = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJisuan = new TableInfo("Jisuan", _columnsJisuan, _foreignKeysJisuan, _indicesJisuan);
        final TableInfo _existingJisuan = TableInfo.read(_db, "Jisuan");
        if (! _infoJisuan.equals(_existingJisuan)) {
          throw new IllegalStateException("Migration didn't properly handle Jisuan(com.lorvovio.notabilitynote.data.entity.Jisuan).\n"
                  + " Expected:\n" + _infoJisuan + "\n"
                  + " Found:\n" + _existingJisuan);
        }
        // `Biji` is the widest table at seven columns. `isFinish` is kept as a NOT NULL INTEGER
        // rather than a boolean SQL type.
        final HashMap<String, TableInfo.Column> _columnsBiji = new HashMap<String, TableInfo.Column>(7);
        _columnsBiji.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsBiji.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsBiji.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsBiji.put("createDate", new TableInfo.Column("createDate", "INTEGER", true, 0));
        _columnsBiji.put("noticeDate", new TableInfo.Column("noticeDate", "INTEGER", true, 0));
        _columnsBiji.put("isFinish", new TableInfo.Column("isFinish", "INTEGER", true, 0));
        _columnsBiji.put("mark", new TableInfo.Column("mark", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBiji = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBiji = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBiji = new TableInfo("Biji", _columnsBiji, _foreignKeysBiji, _indicesBiji);
        final TableInfo _existingBiji = TableInfo.read(_db, "Biji");
        if (! _infoBiji.equals(_existingBiji)) {
          throw new IllegalStateException("Migration didn't properly handle Biji(com.lorvovio.notabilitynote.data.entity.Biji).\n"
                  + " Expected:\n" + _infoBiji + "\n"
                  + " Found:\n" + _existingBiji);
        }
      }
    }, "759422349b5bbee1614784be87a1027f", "1389163c01db46820158a110b76fcf5d");
    // The helper configuration reuses the context and file name from the Room configuration. The
    // callback built above is attached so schema creation, migration checks and open handling all
    // go through the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only these four tables are observed. A write to any of them notifies observers registered on
    // that table name.
    return new InvalidationTracker(this, "Luyin","Jishi","Jisuan","Biji");
  }

  @Override
  public void clearAllTables() {
    // Deleting every row is blocking work, so calling this on the main thread fails immediately.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four DELETEs commit together or not at all. If one throws, `setTransactionSuccessful`
      // is skipped and `endTransaction` rolls them all back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Luyin`");
      _db.execSQL("DELETE FROM `Jishi`");
      _db.execSQL("DELETE FROM `Jisuan`");
      _db.execSQL("DELETE FROM `Biji`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint copies the deletions from the write-ahead log into the main file.
      // The cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. It is therefore skipped when an outer
      // transaction is still open, for example when this call is nested inside the caller's own
      // transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public LuyinDao luyinDao() {
    // Double-checked locking is used here. The unlocked read returns an existing DAO cheaply, and
    // the second check inside the lock stops two threads from both constructing one. `jishiDao`,
    // `jisuanDao` and `bijiDao` follow the same pattern.
    if (_luyinDao != null) {
      return _luyinDao;
    } else {
      synchronized(this) {
        if(_luyinDao == null) {
          _luyinDao = new LuyinDao_Impl(this);
        }
        return _luyinDao;
      }
    }
  }

  @Override
  public JishiDao jishiDao() {
    if (_jishiDao != null) {
      return _jishiDao;
    } else {
      synchronized(this) {
        if(_jishiDao == null) {
          _jishiDao = new JishiDao_Impl(this);
        }
        return _jishiDao;
      }
    }
  }

  @Override
  public JisuanDao jisuanDao() {
    if (_jisuanDao != null) {
      return _jisuanDao;
    } else {
      synchronized(this) {
        if(_jisuanDao == null) {
          _jisuanDao = new JisuanDao_Impl(this);
        }
        return _jisuanDao;
      }
    }
  }

  @Override
  public BijiDao bijiDao() {
    if (_bijiDao != null) {
      return _bijiDao;
    } else {
      synchronized(this) {
        if(_bijiDao == null) {
          _bijiDao = new BijiDao_Impl(this);
        }
        return _bijiDao;
      }
    }
  }
}
