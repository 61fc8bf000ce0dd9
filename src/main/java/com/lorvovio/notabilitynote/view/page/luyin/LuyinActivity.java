/*
 * Records a new audio clip or plays back a saved one, depending on whether the intent carries a
 * "luyin" extra. Recording writes AAC audio in MPEG-4 to a temp file and times it with the
 * elapsed-time clock; save stops any running recording, moves the file into luyinDir and inserts a
 * Luyin row on an io thread before finishing. Viewing a saved clip locks the name, hides recording
 * and saving, and prepares a MediaPlayer on the stored path.
 */
package com.lorvovio.notabilitynote.view.page.luyin;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvovio.notabilitynote.R;
import com.lorvovio.notabilitynote.data.entity.Luyin;
import com.lorvovio.notabilitynote.data.source.database.MyDatabase;
import com.lorvovio.notabilitynote.data.source.file.FileManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class LuyinActivity extends AppCompatActivity {
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.bt_record)
    Button bt_record;
    @BindView(R.id.bt_save)
    Button bt_save;
    @BindView(R.id.bt_play)
    Button bt_play;

    /**
     * Non-null exactly while recording, so the record and save buttons and onDestroy use it as the
     * recording flag.
     */
    private MediaRecorder recorder;
    private MediaPlayer player;
    // The last recording, in FileManager.luyinTempDir() until it is saved.
    private File file;
    /**
     * startTime and duration come from elapsedRealtime, which wall-clock changes don't affect;
     * duration is stop time minus start time in milliseconds.
     */
    private long startTime;
    private long duration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luyin);
        ButterKnife.bind(this);
        Luyin luyin = (Luyin) getIntent().getSerializableExtra("luyin");
        // No extra means a new recording: the play button is hidden and player stays null.
        if (luyin == null) {
            bt_play.setVisibility(View.GONE);
            return;
        }
        et_name.setText(luyin.name);
        et_name.setEnabled(false);
        bt_record.setVisibility(View.GONE);
        bt_save.setVisibility(View.GONE);
        player = new MediaPlayer();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                bt_play.setText("播放");
            }
        });
        try {
            // prepare runs synchronously here; if the path can't be read, the play button is
            // disabled.
            player.setDataSource(luyin.path);
            player.prepare();
        } catch (IOException e) {
            bt_play.setEnabled(false);
        }
    }

    @OnClick(R.id.bt_play)
    public void onPlayClicked() {
        // Pauses or starts the same prepared player, so playback resumes where it paused; the
        // completion listener resets the label when the clip ends.
        if (player.isPlaying()) {
            player.pause();
            bt_play.setText("播放");
        } else {
            player.start();
            bt_play.setText("暂停");
        }
    }

    @OnClick(R.id.bt_record)
    public void onRecordClicked() {
        if (recorder != null) {
            stopRecording();
            return;
        }
        try {
            // Each recording gets a new temp file that replaces file, so only the latest recording
            // can be saved.
            file = File.createTempFile("luyin", ".m4a", FileManager.getInstance(this).luyinTempDir());
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            startTime = SystemClock.elapsedRealtime();
            bt_record.setText("停止录音");
        } catch (IOException e) {
            // An IOException while creating the file or setting up the recorder clears file, so a
            // later save returns early.
            file = null;
        }
    }

    private void stopRecording() {
        // stop finishes the file; duration is then measured, e.g. a start at 10000 ms and a stop
        // at 75000 ms gives 65000 ms.
        recorder.stop();
        recorder.release();
        recorder = null;
        duration = SystemClock.elapsedRealtime() - startTime;
        bt_record.setText("开始录音");
    }

    @OnClick(R.id.bt_save)
    public void onSaveClicked() {
        // Saving while recording stops first, so duration and the file are final before the move.
        if (recorder != null) {
            stopRecording();
        }
        if (file == null) {
            return;
        }
        String name = et_name.getText().toString();
        Observable.just(file)
                .map(new Function<File, Luyin>() {
                    @Override
                    public Luyin apply(File recorded) throws Exception {
                        // The target keeps the temp file's generated name inside luyinDir, and an
                        // empty name field falls back to that file name.
                        File target = new File(FileManager.getInstance(LuyinActivity.this).luyinDir(), recorded.getName());
                        // Files.move copies where the cache and the music folder lie on different
                        // file systems, which renameTo can't.
                        Files.move(recorded.toPath(), target.toPath());
                        Luyin luyin = new Luyin();
                        luyin.name = TextUtils.isEmpty(name) ? target.getName() : name;
                        luyin.path = target.getAbsolutePath();
                        luyin.duration = duration;
                        luyin.size = target.length();
                        luyin.date = System.currentTimeMillis();
                        MyDatabase.getInstance(LuyinActivity.this).luyinDao().insert(luyin);
                        return luyin;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Luyin>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Luyin luyin) {
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Releases whichever of recorder and player exists; a recording still running is released
        // without stop.
        if (recorder != null) {
            recorder.release();
        }
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }
}
