/*
 * Gives fragments one creation order: inflate the layout the subclass names, bind its ButterKnife
 * views, then call initView, so initView can already use the bound views.
 */
package com.lorvovio.notabilitynote.view.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(onSetLayoutId(), container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    protected abstract int onSetLayoutId();

    protected abstract void initView();
}
