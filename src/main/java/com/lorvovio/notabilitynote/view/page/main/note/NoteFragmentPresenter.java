/*
 * Loads and deletes notes for the note list screen, running database work on an IO thread and
 * delivering the fresh list to the attached view on the main thread. takeView and dropView set and
 * clear the view reference that every onNext checks, so results that arrive without a view are
 * discarded. delete first removes calendar events whose title matches the note, then deletes the
 * row and re-queries, so the screen shows the list without it.
 */
package com.lorvovio.notabilitynote.view.page.main.note;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.lorvovio.notabilitynote.data.entity.Biji;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class NoteFragmentPresenter extends NoteFragmentContract.Presenter {
    private static final String TAG = "NoteFragmentPresenter";
    /**
     * The only link to the screen; it is null before takeView and after dropView.
     */
    private NoteFragmentContract.View view;

    public NoteFragmentPresenter(Context context) {
        super(context);
    }

    @Override
    public void takeView(NoteFragmentContract.View view, Bundle args) {
        this.view = view;
    }

    @Override
    public void dropView() {
        this.view = null;
    }

    @Override
    public void resumeView() {
        // just(1) is a one-shot trigger whose value is ignored; map runs bijiDao.query on the IO
        // scheduler.
        Observable.just(1)
                .map(new Function<Integer, List<Biji>>() {
                    @Override
                    public List<Biji> apply(Integer integer) throws Exception {
                        return bijiDao.query();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Biji>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<Biji> bijis) {
                        if (view != null) {
                            view.showData(bijis);
                        }
                    }

                    // A failed query is swallowed here, so the list keeps what it last showed.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void pauseView() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void delete(Biji b) {
        // The calendar entry is removed synchronously on the calling thread, before the background
        // database delete starts. Without calendar permission the events stay and the note still goes.
        try {
            deleteCalendarEvent(b.title);
        } catch (SecurityException e) {
        }
        Observable.just(1)
                .map(new Function<Integer, List<Biji>>() {
                    @Override
                    public List<Biji> apply(Integer integer) throws Exception {
                        // Deleting and re-querying in one map keeps both on the same IO thread in
                        // order, so the query runs only after the delete has returned.
                        bijiDao.delete(b.id);
                        return bijiDao.query();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Biji>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<Biji> bijis) {
                        if (view != null) {
                            view.showData(bijis);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any exception thrown by the delete or the query ends here as a short
                        // toast, and the list is not refreshed.
                        Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }
    /**
     * Scans every event in the calendar provider and deletes each one whose title equals the given
     * title. For example, with two events titled "Exam" and a note titled "Exam", both events are
     * removed. A null or empty title matches nothing, though the cursor is still walked.
     */
    private void deleteCalendarEvent(String title) {
        Cursor eventCursor = context.getContentResolver().query(Uri.parse("content://com.android.calendar/events"), null, null, null, null);
        if (eventCursor == null)//查询返回空值
            return;
        try {
            // getCount guards moveToFirst; an empty cursor leaves nothing to scan.
            if (eventCursor.getCount() > 0) {
                eventCursor.moveToFirst();
                for (; !eventCursor.isAfterLast(); eventCursor.moveToNext()) {
                    String eventTitle = eventCursor.getString(eventCursor.getColumnIndex("title"));

                    if (!TextUtils.isEmpty(title) && title.equals(eventTitle)) {
                        int id = eventCursor.getInt(eventCursor.getColumnIndex("_id"));//取得id
                        Uri deleteUri = ContentUris.withAppendedId(Uri.parse("content://com.android.calendar/events"), id);
                        int rows = context.getContentResolver().delete(deleteUri, null, null);

                        if (rows == -1) {
                            //事件删除失败
                            return;
                        }
                    }
                }
            }
        } finally {
            // The finally block closes the cursor even when a lookup or delete throws.
            if (eventCursor != null) {
                eventCursor.close();
            }
        }
    }

}
