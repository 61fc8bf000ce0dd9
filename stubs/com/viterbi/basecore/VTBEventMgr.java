/*
 * Stand-in for the ad and statistics service of com.viterbi.basecore, which no registry serves:
 * banners and tab statistics do nothing, and statEventCommon calls eventFinish back at once.
 */
package com.viterbi.basecore;

import android.app.Activity;
import android.view.ViewGroup;

public class VTBEventMgr {

    public interface EventCallback {
        void eventFinish();
    }

    private static final VTBEventMgr instance = new VTBEventMgr();

    public static VTBEventMgr getInstance() {
        return instance;
    }

    public void statEventBanner(Activity activity, ViewGroup container) {
    }

    public void statEventTab(Activity activity, String page) {
    }

    public void statEventCommon(Activity activity, EventCallback callback) {
        callback.eventFinish();
    }
}
