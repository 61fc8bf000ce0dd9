package com.lorvovio.notabilitynote.view.page.main.yuyin;

import android.content.Context;

import com.lorvovio.notabilitynote.data.entity.Luyin;
import com.lorvovio.notabilitynote.view.page.BasePresenter;
import com.lorvovio.notabilitynote.view.page.BaseView;

import java.util.List;

/**
 * Declares the recordings screen's view, which receives the list and also a count with a total
 * size, and a presenter base that adds delete to BasePresenter.
 */
public interface AudioNoteFragmentContract {
    interface View extends BaseView {
        void showData(List<Luyin> list);

        void showInfo(int num, long totalSize);
    }

    abstract class Presenter extends BasePresenter<View> {

        public Presenter(Context context) {
            super(context);
        }

        /**
         * Callable only within this package.
         */
        abstract void delete(Luyin l);
    }
}
