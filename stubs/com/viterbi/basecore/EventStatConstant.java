/*
 * Stand-in for the page names of the statistics service (see VTBEventMgr), which no registry serves.
 */
package com.viterbi.basecore;

public class EventStatConstant {
    public static final String PAGE_TAB2 = "page_tab2";
    public static final String PAGE_TAB3 = "page_tab3";
}
