/*
 * Base for presenters tied to a BaseView: the constructor fetches the shared MyDatabase and keeps
 * its Biji and Luyin DAOs for subclasses, which must handle taking and dropping the view, resume,
 * pause and activity results.
 */
package com.lorvovio.notabilitynote.view.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorvovio.notabilitynote.data.source.database.BijiDao;
import com.lorvovio.notabilitynote.data.source.database.LuyinDao;
import com.lorvovio.notabilitynote.data.source.database.MyDatabase;

public abstract class BasePresenter<V extends BaseView> {
    protected Context context;
    protected BijiDao bijiDao;
    protected LuyinDao luyinDao;

    public BasePresenter(Context context) {
        this.context = context;
        MyDatabase database = MyDatabase.getInstance(context);
        bijiDao = database.bijiDao();
        luyinDao = database.luyinDao();
    }

    public abstract void takeView(V view, Bundle args);

    public abstract void dropView();

    public abstract void resumeView();

    public abstract void pauseView();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
