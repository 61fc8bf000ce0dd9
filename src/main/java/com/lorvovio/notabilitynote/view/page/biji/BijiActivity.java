/*
 * Edits one note, or creates one when the intent carries no "biji" extra, with a title, content
 * and an optional reminder time. The reminder is picked with a date dialog and then a time dialog,
 * and is held in noticeDate until save. Saving writes through BijiDao on an io thread, updating an
 * existing note or inserting a new one with its creation time and, if a reminder is set, a
 * calendar event; the activity finishes once the write succeeds.
 */
package com.lorvovio.notabilitynote.view.page.biji;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.format.DateFormat;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvovio.notabilitynote.R;
import com.lorvovio.notabilitynote.data.entity.Biji;
import com.lorvovio.notabilitynote.data.source.database.BijiDao;
import com.lorvovio.notabilitynote.data.source.database.MyDatabase;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Calendar;
import java.util.TimeZone;

public class BijiActivity extends AppCompatActivity {
    @BindView(R.id.et_title)
    EditText et_title;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.tv_notice)
    TextView tv_notice;

    // The note being edited, or null for a new one.
    private Biji biji;
    /**
     * Reminder time being edited, in milliseconds; 0 means none, and showNotice and the save path
     * treat only values above 0 as a set reminder.
     */
    private long noticeDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biji);
        ButterKnife.bind(this);
        // A note passed in keeps its id, which update later uses to pick the row to overwrite;
        // without the extra a new note is created at save.
        biji = (Biji) getIntent().getSerializableExtra("biji");
        if (biji != null) {
            et_title.setText(biji.title);
            et_content.setText(biji.content);
            noticeDate = biji.noticeDate;
        }
        showNotice();
    }

    private void showNotice() {
        // Formats a set reminder as year-month-day and 24-hour hour:minute in the device's time
        // zone; 0 shows the not-set text.
        tv_notice.setText("提醒时间：" + (noticeDate > 0 ? DateFormat.format("yyyy-MM-dd HH:mm", noticeDate) : "未设置"));
    }

    @OnClick(R.id.tv_notice)
    public void onNoticeClicked() {
        // The date is picked first, then the time of day.
        Calendar calendar = Calendar.getInstance();
        // Both dialogs start at the saved reminder when there is one, otherwise at the current
        // time.
        if (noticeDate > 0) {
            calendar.setTimeInMillis(noticeDate);
        }
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Only the date changes here; noticeDate is written only in onTimeSet, so
                // cancelling the time dialog leaves the reminder as it was.
                calendar.set(year, month, dayOfMonth);
                new TimePickerDialog(BijiActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        noticeDate = calendar.getTimeInMillis();
                        showNotice();
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @OnClick(R.id.bt_save)
    public void onSaveClicked() {
        // An existing note is reused so its id and createDate carry into the update; only a new
        // note gets a fresh Biji.
        Biji note = biji != null ? biji : new Biji();
        note.title = et_title.getText().toString();
        note.content = et_content.getText().toString();
        note.noticeDate = noticeDate;
        Observable.just(note)
                .map(new Function<Biji, Biji>() {
                    @Override
                    public Biji apply(Biji b) throws Exception {
                        // This map runs on an io thread because of subscribeOn, which keeps the
                        // database and calendar work off the main thread.
                        BijiDao bijiDao = MyDatabase.getInstance(BijiActivity.this).bijiDao();
                        if (biji != null) {
                            bijiDao.update(b);
                        } else {
                            b.createDate = System.currentTimeMillis();
                            bijiDao.insert(b);
                            // A calendar event is added only for a new note with a reminder, on
                            // the same io thread, after the insert.
                            if (b.noticeDate > 0) {
                                addCalendarEvent(b);
                            }
                        }
                        return b;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Biji>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Biji b) {
                        // finish runs on the main thread after the write; if the map throws,
                        // onError is called instead and the activity stays open.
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

    // The reminder goes into the first calendar on the device, under the note's title, which is
    // how NoteFragmentPresenter finds it again to delete it.
    private void addCalendarEvent(Biji b) {
        // Only the calendars' _ID column is read and the first row's id is taken; with no calendar
        // the note is saved without an event.
        Cursor cursor = getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null);
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.moveToFirst()) {
                ContentValues values = new ContentValues();
                values.put(CalendarContract.Events.CALENDAR_ID, cursor.getLong(0));
                values.put(CalendarContract.Events.TITLE, b.title);
                values.put(CalendarContract.Events.DESCRIPTION, b.content);
                values.put(CalendarContract.Events.DTSTART, b.noticeDate);
                // Start and end are the same instant, giving a zero-length event at the reminder
                // time, in the device's default time zone.
                values.put(CalendarContract.Events.DTEND, b.noticeDate);
                values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
            }
        } finally {
            cursor.close();
        }
    }
}
