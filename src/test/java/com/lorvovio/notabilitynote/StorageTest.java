/*
 * Checks persistence and a per-package counter. Rows written through both DAOs survive a call to
 * freshApp until clearAllTables empties them. FileManager's free count is read back per package
 * and gives 0 when the count is absent or not a number.
 */
package com.lorvovio.notabilitynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvovio.notabilitynote.data.entity.Biji;
import com.lorvovio.notabilitynote.data.entity.Luyin;
import com.lorvovio.notabilitynote.data.source.file.FileManager;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class StorageTest extends AppTestBase {

    @Test
    public void rowsOutliveARestartUntilClearAllTables() throws Exception {
        background(() -> {
            Biji biji = new Biji();
            biji.title = "a";
            db().bijiDao().insert(biji);
            db().luyinDao().insert(new Luyin());
            return null;
        });
        // Calling freshApp mid-test drops the singletons while the files stay, much like an app
        // restart.
        freshApp();
        // The database file must exist on disk after the reset.
        assertTrue(FileManager.getInstance(app).getDB().exists());
        assertEquals("a", background(() -> db().bijiDao().query()).get(0).title);
        assertEquals(1, background(() -> db().luyinDao().query()).size());

        background(() -> {
            db().clearAllTables();
            return null;
        });
        assertEquals(0, background(() -> db().bijiDao().query()).size());
        assertEquals(0, background(() -> db().luyinDao().query()).size());
    }

    @Test
    public void freeCountIsKeptPerPackageAndReadsZeroWhenMissingOrUnreadable() throws Exception {
        FileManager files = FileManager.getInstance(app);
        // No count has been stored for a yet, so the read gives 0.
        assertEquals(0, files.getFreeCount("a"));
        files.setFreeCount("a", 12);
        // The second write for a replaces the first, so 5 is read rather than 12.
        files.setFreeCount("a", 5);
        files.setFreeCount("b", 7);
        assertEquals(5, files.getFreeCount("a"));
        assertEquals(7, files.getFreeCount("b"));
        // Replaces the file behind b's count with non-numeric text, so the next read must give 0
        // instead of failing.
        Files.write(new File(files.hideDir(), "com.yi.xiangbijijanf_b").toPath(), "x".getBytes());
        assertEquals(0, files.getFreeCount("b"));
    }
}
