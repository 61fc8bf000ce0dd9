package com.lorvovio.notabilitynote;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.CalendarContract.Events;
import android.view.View;

import com.lorvovio.notabilitynote.data.entity.Biji;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.util.Arrays;

public class NotesTest extends AppTestBase {

    private Activity notesTab(String... titles) throws Exception {
        background(() -> {
            for (String title : titles) {
                Biji biji = new Biji();
                biji.title = title;
                db().bijiDao().insert(biji);
            }
            return null;
        });
        Activity activity = start();
        tab(activity, R.id.tv_tab_biji);
        return activity;
    }

    private int events(String title) {
        try (Cursor cursor = app.getContentResolver().query(Events.CONTENT_URI, null, "title = ?", new String[]{title}, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void listShowsEveryNote() throws Exception {
        Activity activity = notesTab("a", "b");
        waitFor(() -> rows(activity) == 2);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.layout_placeholder).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_delete).getVisibility());
    }

    @Test
    public void deleteRemovesTheNoteAndItsCalendarEventsOnlyWhenConfirmed() throws Exception {
        for (String title : new String[]{"a", "a", "b"}) {
            ContentValues event = new ContentValues();
            event.put(Events.TITLE, title);
            app.getContentResolver().insert(Events.CONTENT_URI, event);
        }
        Activity activity = notesTab("a");
        row(activity, 0).performLongClick();
        answerDialog(BUTTON_NEGATIVE);
        waitFor(() -> true);
        assertEquals(2, events("a"));
        assertEquals(1, background(() -> db().bijiDao().query()).size());

        row(activity, 0).performLongClick();
        answerDialog(BUTTON_POSITIVE);
        waitFor(() -> rows(activity) == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_placeholder).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_delete).getVisibility());
        assertEquals(0, events("a"));
        assertEquals(1, events("b"));
        assertEquals(0, background(() -> db().bijiDao().query()).size());
    }

    @Test
    public void refusedPermissionsOpenNothing() throws Exception {
        Activity activity = start();
        for (int tab : new int[]{R.id.tv_tab_yuyin, R.id.tv_tab_biji}) {
            tab(activity, tab);
            activity.findViewById(R.id.iv_add).performClick();
            PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            shadowOf(activity).getNextStartedActivity(); // Robolectric's permission screen
            int[] refused = new int[request.requestedPermissions.length];
            Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused);
            waitFor(() -> true);
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }
}
