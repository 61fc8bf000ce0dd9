/*
 * Stand-in for the system calendar provider (content://com.android.calendar), which Robolectric
 * lacks; the tests and the start register it under that authority. Tables calendars and events
 * live in an in-memory SQLite database, with one local calendar as a device has. As on a device,
 * reading needs READ_CALENDAR and writing WRITE_CALENDAR.
 */
package calendarstub;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class CalendarProvider extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER,"
                + " title TEXT, description TEXT, dtstart INTEGER, dtend INTEGER, eventTimezone TEXT)");
        db.execSQL("INSERT INTO calendars (name) VALUES ('local')");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        getContext().enforceCallingOrSelfPermission(Manifest.permission.READ_CALENDAR, null);
        return db.query(uri.getPathSegments().get(0), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        getContext().enforceCallingOrSelfPermission(Manifest.permission.WRITE_CALENDAR, null);
        // Takes events without calendar_id or dtstart, which the system provider rejects.
        return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(0), null, values));
    }

    // content://com.android.calendar/<table>/<_id> deletes that row.
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        getContext().enforceCallingOrSelfPermission(Manifest.permission.WRITE_CALENDAR, null);
        if (uri.getPathSegments().size() > 1) {
            selection = "_id = ?";
            selectionArgs = new String[]{uri.getLastPathSegment()};
        }
        return db.delete(uri.getPathSegments().get(0), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Update always throws, unlike the system provider, which updates rows.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
