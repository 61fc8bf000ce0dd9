/*
 * Covers the recordings tab, the one start shows first. recordingsTab stores Luyin rows that point
 * at empty files in the app's files folder. The tests check the list, delete confirmation,
 * recording through LuyinActivity, and playback under Robolectric's media player shadow.
 */
package com.lorvovio.notabilitynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.lorvovio.notabilitynote.data.entity.Luyin;
import com.lorvovio.notabilitynote.data.source.file.FileManager;
import com.lorvovio.notabilitynote.view.page.luyin.LuyinActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

public class RecordingsTest extends AppTestBase {

    private Activity recordingsTab(String... names) throws Exception {
        background(() -> {
            for (String name : names) {
                // Empty files are enough, because the tests only check whether they exist and
                // which path reaches the player.
                File file = new File(app.getFilesDir(), name);
                file.createNewFile();
                Luyin luyin = new Luyin();
                luyin.name = name;
                luyin.path = file.getPath();
                db().luyinDao().insert(luyin);
            }
            return null;
        });
        // No tab click is needed, because MainActivity selects tv_tab_yuyin in onCreate.
        return start();
    }

    @Test
    public void listShowsEveryRecording() throws Exception {
        Activity activity = recordingsTab("a.m4a", "b.m4a");
        waitFor(() -> rows(activity) == 2);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.layout_placeholder).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_delete).getVisibility());
    }

    @Test
    public void deleteRemovesTheFileAndTheRowOnlyWhenConfirmed() throws Exception {
        Activity activity = recordingsTab("a.m4a");
        File file = new File(app.getFilesDir(), "a.m4a");
        // Deletion here starts from a button inside the row, not from a long press as on the notes
        // tab.
        row(activity, 0).findViewById(R.id.tv_delete).performClick();
        answerDialog(android.R.id.button2);
        // Declining must leave both the file and its row in place.
        assertTrue(file.exists());
        assertEquals(1, background(() -> db().luyinDao().query()).size());

        row(activity, 0).findViewById(R.id.tv_delete).performClick();
        answerDialog(android.R.id.button1);
        waitFor(() -> rows(activity) == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_placeholder).getVisibility());
        assertFalse(file.exists());
        assertEquals(0, background(() -> db().luyinDao().query()).size());
    }

    @Test
    public void newRecordingIsMovedToTheMusicFolderAndListed() throws Exception {
        // RECORD_AUDIO is already granted, so the permission request answers at once without
        // asking the user.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity activity = recordingsTab();
        click(activity.findViewById(R.id.iv_add));
        LuyinActivity recorder = open(activity, LuyinActivity.class);
        click(recorder.findViewById(R.id.bt_record));
        // The looper moves three seconds between starting and stopping, which is why the saved
        // duration must be at least 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        click(recorder.findViewById(R.id.bt_record));
        click(recorder.findViewById(R.id.bt_save));
        waitFor(recorder::isFinishing);
        main.pause().resume();
        waitFor(() -> rows(activity) == 1);
        Luyin saved = background(() -> db().luyinDao().query()).get(0);
        // The stored path must lie directly in FileManager's luyinDir, showing that the file was
        // moved there.
        assertEquals(FileManager.getInstance(app).luyinDir(), new File(saved.path).getParentFile());
        assertTrue(new File(saved.path).exists());
        assertTrue(saved.duration >= 3000 && saved.date > 0);
    }

    @Test
    public void tappedRecordingPlaysItsFile() throws Exception {
        Activity activity = recordingsTab("a.m4a");
        DataSource source = DataSource.toDataSource(new File(app.getFilesDir(), "a.m4a").getPath());
        // MediaInfo(1000, 0) gives that path a 1000 ms duration and no preparation delay, so the
        // shadow player can prepare it.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(1000, 0));
        // A one-element array lets the listener lambda hand back the shadow of the player that the
        // app creates.
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        click(row(activity, 0));
        click(open(activity, LuyinActivity.class).findViewById(R.id.bt_play));
        assertEquals(source, player[0].getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
    }
}
