/*
 * Resolves the directories and files the app uses, creating each directory on demand. Internal
 * storage holds the database and header folders, the cache holds temporary audio, and external
 * storage holds saved recordings and a dot-prefixed folder. A single shared instance keeps the
 * application context. That folder stores small per-name integer counters as plain decimal text,
 * which `getFreeCount` and `setFreeCount` read and rewrite.
 */
package com.lorvovio.notabilitynote.data.source.file;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileManager {

    private Context context;

    /**
     * There is one instance per process, built lazily with double-checked locking. Only the first
     * caller's context is used.
     */
    private static volatile FileManager instance;

    public static FileManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FileManager.class) {
                if (instance == null) {
                    // The application context is stored so the long-lived singleton never holds
                    // onto an Activity passed in by a caller.
                    instance = new FileManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private FileManager(Context context) {
        this.context = context;
    }

    public File dbDir() {
        // `mkdirs` runs only when the path is missing or is not a directory. An existing directory
        // is returned untouched.
        File dbdir = new File(context.getFilesDir(), "myljb");
        if (!dbdir.exists() || !dbdir.isDirectory()) {
            dbdir.mkdirs();
        }
        return dbdir;
    }

    public File getDB() {
        // Only the path is built here. `dbDir` ensures the folder exists, but the database file
        // itself is not created.
        return new File(dbDir(), "shijianguihua.db");
    }

    public File headerDir() {
        File headerdir = new File(context.getFilesDir(), "header");
        if (!headerdir.exists() || !headerdir.isDirectory()) {
            headerdir.mkdirs();
        }
        return headerdir;
    }

    public File luyinDir() {
        // Recordings go to the shared public Music directory rather than app-private storage.
        File luyindir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        if (!luyindir.exists() || !luyindir.isDirectory()) {
            luyindir.mkdirs();
        }
        return luyindir;
    }

    public File luyinTempDir() {
        // Audio in the cache directory may be removed by the system when space runs low.
        File luyindir = new File(context.getCacheDir(), "audio");
        if (!luyindir.exists() || !luyindir.isDirectory()) {
            luyindir.mkdirs();
        }
        return luyindir;
    }

    //根目录　专门存放各种乱七八糟
    public File hideDir() {
        // The folder sits at the root of external storage with a leading dot in its name, outside
        // the app's own directories.
        File filesdir = new File(Environment.getExternalStorageDirectory(), ".com.yi.xiangbijijanf");
        if (!filesdir.exists() || !filesdir.isDirectory()) {
            filesdir.mkdirs();
        }
        return filesdir;
    }

    public int getFreeCount() {
        return getFreeCount("default");
    }

    /**
     * Each `pkgName` maps to its own file; for example, "default" reads
     * `com.yi.xiangbijijanf_default`. A missing file, a read error or text that is not an integer
     * all return 0.
     */
    public int getFreeCount(String pkgName) {
        InputStream in = null;
        int count = 0;
        try {
            File countFile = new File(hideDir(), "com.yi.xiangbijijanf_" + pkgName);
            in = new FileInputStream(countFile);
            // The buffer is sized from `available()`, and the whole file is read in a single call.
            byte[] countTemp = new byte[in.available()];
            in.read(countTemp);
            in.close();

            // The bytes are decoded with the platform charset and parsed as a decimal integer. For
            // example, the text "3" gives 3.
            count = Integer.parseInt(new String(countTemp));

        } catch (Exception e) {
            e.printStackTrace();
            count = 0;

        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return count;
    }

    public void setFreeCount(int count) {
        setFreeCount("default", count);
    }

    public void setFreeCount(String pkgName, int count) {
        OutputStream out = null;
        try {
            File countFile = new File(hideDir(), "com.yi.xiangbijijanf_" + pkgName);
            // Any existing file is deleted and recreated, so the new value fully replaces the old
            // one. Otherwise leftover digits from a longer old value could remain.
            if ((countFile.exists()) && (countFile.isFile())) {
                countFile.delete();
            }
            if ((!countFile.exists()) || (!countFile.isFile())) {
                countFile.createNewFile();
            }
            out = new FileOutputStream(countFile);
            // The count is written as its decimal text, for example 12 becomes "12". This is the
            // format `getFreeCount` parses back.
            out.write((count + "").getBytes());
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
