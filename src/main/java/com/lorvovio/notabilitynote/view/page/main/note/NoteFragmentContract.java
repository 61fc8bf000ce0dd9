/*
 * Pairs the note list view, which receives lists only through showData, with a presenter base that
 * adds delete to the BasePresenter lifecycle.
 */
package com.lorvovio.notabilitynote.view.page.main.note;

import android.content.Context;

import com.lorvovio.notabilitynote.data.entity.Biji;
import com.lorvovio.notabilitynote.view.page.BasePresenter;
import com.lorvovio.notabilitynote.view.page.BaseView;

import java.util.List;

public interface NoteFragmentContract {
    interface View extends BaseView {
        void showData(List<Biji> list);
    }

    abstract class Presenter extends BasePresenter<View> {

        public Presenter(Context context) {
            super(context);
        }

        /**
         * Package-private, so only this package can call it.
         */
        abstract void delete(Biji b);
    }
}
