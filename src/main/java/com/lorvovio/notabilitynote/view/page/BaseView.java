/*
 * Marker interface with no methods, for views a BasePresenter drives.
 */
package com.lorvovio.notabilitynote.view.page;

public interface BaseView {
}
