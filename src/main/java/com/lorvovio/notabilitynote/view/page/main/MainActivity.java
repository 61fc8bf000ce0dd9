/*
 * Hosts two tabs that swap what fills R.id.fl_content. onCreate binds the views, then selects
 * tv_tab_yuyin so AudioNoteFragment shows first. Each tab click flips both tabs' selected state
 * and replaces the content with a newly built fragment.
 */
package com.lorvovio.notabilitynote.view.page.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvovio.notabilitynote.R;
import com.lorvovio.notabilitynote.view.page.main.note.NoteFragment;
import com.lorvovio.notabilitynote.view.page.main.yuyin.AudioNoteFragment;

public class MainActivity extends AppCompatActivity {
    @BindView(R.id.tv_tab_yuyin)
    TextView tv_tab_yuyin;
    @BindView(R.id.tv_tab_biji)
    TextView tv_tab_biji;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must come before the onTabClicked call below, because the tab fields stay null
        // until then.
        ButterKnife.bind(this);
        onTabClicked(tv_tab_yuyin);
    }

    @OnClick({R.id.tv_tab_yuyin, R.id.tv_tab_biji})
    public void onTabClicked(View tab) {
        // Any view other than tv_tab_yuyin counts as the notes tab, so this branch picks
        // NoteFragment.
        boolean yuyin = tab == tv_tab_yuyin;
        tv_tab_yuyin.setSelected(yuyin);
        tv_tab_biji.setSelected(!yuyin);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, yuyin ? new AudioNoteFragment() : new NoteFragment())
                .commit();
    }
}
