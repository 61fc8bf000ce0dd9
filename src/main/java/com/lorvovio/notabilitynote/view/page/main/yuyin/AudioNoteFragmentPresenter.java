/*
 * Loads and deletes recordings for the recordings screen, doing file and database work on an IO
 * thread and handing results to the attached view on the main thread. After each load or delete it
 * sends the list to showData, then the count and summed byte size to showInfo. takeView and
 * dropView set and clear the view reference that onNext checks, so results that arrive without a
 * view are dropped.
 */
package com.lorvovio.notabilitynote.view.page.main.yuyin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lorvovio.notabilitynote.data.entity.Luyin;
import com.lorvovio.notabilitynote.util.FileUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class AudioNoteFragmentPresenter extends AudioNoteFragmentContract.Presenter {
    private static final String TAG = "AudioNoteFragmentPresenter";
    /**
     * Null before takeView and after dropView; onNext checks it before each delivery.
     */
    private AudioNoteFragmentContract.View view;

    public AudioNoteFragmentPresenter(Context context) {
        super(context);
    }

    @Override
    public void takeView(AudioNoteFragmentContract.View view, Bundle args) {
        this.view = view;
    }

    @Override
    public void dropView() {
        this.view = null;
    }

    @Override
    public void resumeView() {
        // just(1) only triggers the pipeline once; the map body runs luyinDao.query on the IO
        // scheduler.
        Observable.just(1)
                .map(new Function<Integer, List<Luyin>>() {
                    @Override
                    public List<Luyin> apply(Integer integer) throws Exception {
                        return luyinDao.query();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Luyin>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<Luyin> luyins) {
                        if (view != null) {
                            view.showData(luyins);
                            // Sizes are summed into a long on the main thread; for example,
                            // entries of 1,048,576 and 2,097,152 give showInfo(2, 3145728).
                            long totalSize = 0;
                            for (int i = 0; i < luyins.size(); i++) {
                                totalSize += luyins.get(i).size;
                            }
                            view.showInfo(luyins.size(), totalSize);
                        }
                    }

                    // A failed load is swallowed, leaving the current list on screen.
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
    public void delete(Luyin l) {
        // The audio file is deleted before its row, and then the list is re-queried, all in order
        // inside one map on the IO thread. An exception from any step skips the rest and reaches
        // onError, so if the file delete throws, the row stays.
        Observable.just(1)
                .map(new Function<Integer, List<Luyin>>() {
                    @Override
                    public List<Luyin> apply(Integer integer) throws Exception {
                        //删除文件
                        FileUtil.deleteFile(new File(l.path));
                        luyinDao.delete(l.id);
                        return luyinDao.query();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Luyin>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<Luyin> luyins) {
                        if (view != null) {
                            view.showData(luyins);
                            long totalSize = 0;
                            for (int i = 0; i < luyins.size(); i++) {
                                totalSize += luyins.get(i).size;
                            }
                            view.showInfo(luyins.size(), totalSize);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures show a short toast and leave the list as it was last shown.
                        Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

}
