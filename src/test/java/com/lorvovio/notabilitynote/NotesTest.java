/*
 * Drives the notes tab end to end. notesTab stores Biji rows on the background thread, then
 * launches the app and switches tabs. The tests check the list, delete confirmation with calendar
 * cleanup, refused permissions, and creating and editing notes through BijiActivity. Calendar
 * events are inserted and counted through the content resolver, whose provider enforces the
 * calendar permissions, so those tests grant them on the application first.
 */
package com.lorvovio.notabilitynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.CalendarContract.Events;
import android.view.View;
import android.widget.EditText;

import com.lorvovio.notabilitynote.data.entity.Biji;
import com.lorvovio.notabilitynote.view.page.biji.BijiActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.util.Arrays;

public class NotesTest extends AppTestBase {

    /**
     * Rows are stored before start, so they already exist when the tab first shows. Each title
     * becomes its own Biji, so repeated titles give repeated rows.
     */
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
        // click idles the main looper, so the switch to NoteFragment has taken effect before the
        // caller looks for rows.
        click(activity.findViewById(R.id.tv_tab_biji));
        return activity;
    }

    private int events(String title) {
        return events("title = ?", title);
    }

    /**
     * Counts matching rows of the events table. The provider demands READ_CALENDAR for queries, so
     * callers must have granted it.
     */
    private int events(String selection, String... args) {
        try (Cursor cursor = app.getContentResolver().query(Events.CONTENT_URI, null, selection, args, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void listShowsEveryNote() throws Exception {
        Activity activity = notesTab("a", "b");
        waitFor(() -> rows(activity) == 2);
        // With rows present the placeholder is hidden and the delete control is shown; the delete
        // test checks the reverse once the list empties.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.layout_placeholder).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_delete).getVisibility());
    }

    @Test
    public void deleteRemovesTheNoteAndItsCalendarEventsOnlyWhenConfirmed() throws Exception {
        // Granted before the inserts, because the provider enforces WRITE_CALENDAR on insert and
        // READ_CALENDAR on query.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // Two events titled a and one titled b. After note a is deleted, the counts must be 0 and
        // 1, showing that every matching event is removed and no other.
        for (String title : new String[]{"a", "a", "b"}) {
            ContentValues event = new ContentValues();
            event.put(Events.TITLE, title);
            app.getContentResolver().insert(Events.CONTENT_URI, event);
        }
        Activity activity = notesTab("a");
        row(activity, 0).performLongClick();
        // button2 declines, so both a events and the single note must remain.
        answerDialog(android.R.id.button2);
        assertEquals(2, events("a"));
        assertEquals(1, background(() -> db().bijiDao().query()).size());

        row(activity, 0).performLongClick();
        // This time the deletion is confirmed. It completes asynchronously, so the row count is
        // polled before the other checks.
        answerDialog(android.R.id.button1);
        waitFor(() -> rows(activity) == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_placeholder).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_delete).getVisibility());
        assertEquals(0, events("a"));
        assertEquals(1, events("b"));
        assertEquals(0, background(() -> db().bijiDao().query()).size());
    }

    @Test
    public void deleteWithoutCalendarPermissionStillRemovesTheNote() throws Exception {
        // No calendar permission is granted here, yet the note must still be deleted.
        Activity activity = notesTab("a");
        row(activity, 0).performLongClick();
        answerDialog(android.R.id.button1);
        waitFor(() -> rows(activity) == 0);
        assertEquals(0, background(() -> db().bijiDao().query()).size());
    }

    @Test
    public void refusedPermissionsOpenNothing() throws Exception {
        // No permission is granted, so on each tab the add button must ask for permissions and
        // must open nothing after a refusal.
        Activity activity = start();
        for (int tab : new int[]{R.id.tv_tab_yuyin, R.id.tv_tab_biji}) {
            click(activity.findViewById(tab));
            click(activity.findViewById(R.id.iv_add));
            PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            shadowOf(activity).getNextStartedActivity(); // Robolectric's permission screen
            // Builds a denial for every requested permission, as Android reports after a refusal,
            // and delivers it straight to the activity.
            int[] refused = new int[request.requestedPermissions.length];
            Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused);
                // The permission screen was already taken off the queue above, so any other
                // started activity would mean the add action went ahead.
                assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void newNoteIsSavedWithItsReminderInTheCalendar() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        Activity activity = notesTab();
        click(activity.findViewById(R.id.iv_add));
        BijiActivity editor = open(activity, BijiActivity.class);
        ((EditText) editor.findViewById(R.id.et_title)).setText("t");
        ((EditText) editor.findViewById(R.id.et_content)).setText("c");
        // tv_notice opens the reminder dialogs; the two button1 answers accept them in turn.
        click(editor.findViewById(R.id.tv_notice));
        answerDialog(android.R.id.button1);
        answerDialog(android.R.id.button1);
        click(editor.findViewById(R.id.bt_save));
        // Saving completes off the main thread, so the test polls until the editor finishes.
        waitFor(editor::isFinishing);
        // Pausing and resuming the main activity mimics returning from the editor, after which the
        // list is expected to show the new note.
        main.pause().resume();
        waitFor(() -> "t".equals(String.valueOf(firstRowText(activity, R.id.tv_title))));
        Biji saved = background(() -> db().bijiDao().query()).get(0);
        assertEquals("c", saved.content);
        // The reminder must be exactly one event whose dtstart equals the note's noticeDate,
        // passed as a string selection argument.
        assertEquals(1, events("title = ? AND dtstart = ?", "t", String.valueOf(saved.noticeDate)));
    }

    @Test
    public void tappedNoteIsEditedInItsOwnRow() throws Exception {
        Activity activity = notesTab("a");
        // Tapping a row must open the editor already filled with that note's title.
        click(row(activity, 0));
        BijiActivity editor = open(activity, BijiActivity.class);
        EditText title = editor.findViewById(R.id.et_title);
        assertEquals("a", title.getText().toString());
        title.setText("b");
        click(editor.findViewById(R.id.bt_save));
        waitFor(editor::isFinishing);
        main.pause().resume();
        waitFor(() -> "b".equals(String.valueOf(firstRowText(activity, R.id.tv_title))));
        // Still one row after saving, so the edit changed the existing note instead of adding
        // another.
        assertEquals(1, background(() -> db().bijiDao().query()).size());
    }
}
