/*
 * Starts the launcher activity and waits until the audio tab's fragment fills the content frame.
 * It then clicks the notes tab and the audio tab in turn, waiting each time for the matching
 * fragment type. Tab selection is checked through isSelected.
 */
package com.lorvovio.notabilitynote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorvovio.notabilitynote.view.page.main.note.NoteFragment;
import com.lorvovio.notabilitynote.view.page.main.yuyin.AudioNoteFragment;

import org.junit.Test;

/** The start: README's start command runs this. */
public class AppStartTest extends AppTestBase {

    /**
     * Reads the fragment that currently sits in R.id.fl_content, the container that MainActivity
     * replaces on each tab click.
     */
    private static Fragment shown(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    @Test
    public void startsWithTheRecordingsTabAndSwitchesTabs() throws Exception {
        Activity activity = start();
        waitFor(() -> shown(activity) instanceof AudioNoteFragment);
        assertEquals("语音", ((TextView) activity.findViewById(R.id.tv_tab_yuyin)).getText());
        System.out.println("Started " + activity.getClass().getName() + " with tabs 语音 and 笔记, showing "
                + ((TextView) activity.findViewById(R.id.tv_top)).getText());

        // performClick is called bare here. The following waitFor runs the main looper so that the
        // committed transaction takes effect.
        activity.findViewById(R.id.tv_tab_biji).performClick();
        waitFor(() -> shown(activity) instanceof NoteFragment);
        // The clicked tab must report selected, as onTabClicked sets it.
        assertTrue(activity.findViewById(R.id.tv_tab_biji).isSelected());

        activity.findViewById(R.id.tv_tab_yuyin).performClick();
        waitFor(() -> shown(activity) instanceof AudioNoteFragment);
    }
}
