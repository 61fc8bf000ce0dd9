package com.lorvovio.notabilitynote;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.lorvovio.notabilitynote.data.entity.Luyin;

import org.junit.Test;

import java.io.File;

public class RecordingsTest extends AppTestBase {

    private Activity recordingsTab(String... names) throws Exception {
        background(() -> {
            for (String name : names) {
                File file = new File(app.getFilesDir(), name);
                file.createNewFile();
                Luyin luyin = new Luyin();
                luyin.name = name;
                luyin.path = file.getPath();
                db().luyinDao().insert(luyin);
            }
            return null;
        });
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
        row(activity, 0).findViewById(R.id.tv_delete).performClick();
        answerDialog(BUTTON_NEGATIVE);
        waitFor(() -> true);
        assertTrue(file.exists());
        assertEquals(1, background(() -> db().luyinDao().query()).size());

        row(activity, 0).findViewById(R.id.tv_delete).performClick();
        answerDialog(BUTTON_POSITIVE);
        waitFor(() -> rows(activity) == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_placeholder).getVisibility());
        assertFalse(file.exists());
        assertEquals(0, background(() -> db().luyinDao().query()).size());
    }
}
