/*
 * Shows saved audio recordings in a list and lets the user open, delete or start a recording,
 * leaving data work to an AudioNoteFragmentPresenter. initView builds the adapter and binds the
 * presenter; each onResume triggers a reload that comes back through showData and showInfo on the
 * main thread. Deleting asks for confirmation first, and starting a recording needs the
 * record-audio permission. Activity results are forwarded to the presenter, and dropView in
 * onDestroyView stops later results from reaching the views.
 */
package com.lorvovio.notabilitynote.view.page.main.yuyin;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.viterbi.basecore.EventStatConstant;
import com.viterbi.basecore.VTBEventMgr;
import com.viterbibi.module_common.utils.PermissionManager;
import com.lorvovio.notabilitynote.R;
import com.lorvovio.notabilitynote.data.entity.Luyin;
import com.lorvovio.notabilitynote.util.FontManager;
import com.lorvovio.notabilitynote.util.MathUtil;
import com.lorvovio.notabilitynote.view.adapter.LuyinAdapter;
import com.lorvovio.notabilitynote.view.page.BaseFragment;
import com.lorvovio.notabilitynote.view.page.luyin.LuyinActivity;

import java.util.List;

public class AudioNoteFragment extends BaseFragment implements AudioNoteFragmentContract.View {
    private static final String TAG = "AudioNoteFragment";
    /**
     * Set in initView and called without null checks by the lifecycle methods, which therefore
     * depend on initView having run.
     */
    private AudioNoteFragmentContract.Presenter presenter;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.layout_placeholder)
    ConstraintLayout layout_placeholder;
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.tv_delete)
    TextView tv_delete;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_top)
    TextView tv_top;

    private LuyinAdapter adapter;

    @Override
    protected void initView() {
        presenter = new AudioNoteFragmentPresenter(getActivity());
        adapter = new LuyinAdapter(getActivity(), new LuyinAdapter.Callback() {
            @Override
            public void onSelect(int position, Luyin obj) {
                Intent intent = new Intent(getActivity(), LuyinActivity.class);
                // The selected recording is passed as the "luyin" extra, so Luyin must be
                // Serializable or Parcelable.
                intent.putExtra("luyin", obj);
                startActivity(intent);
            }

            @Override
            public void onDelete(int position, Luyin obj) {
                // Deletion here is triggered by the adapter's onDelete callback, and it still
                // happens only after the positive button is pressed.
                AlertDialog dialog = new AlertDialog.Builder(getActivity())
                        .setTitle("警告")
                        .setMessage("是否确定删除")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                presenter.delete(obj);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                dialog.show();
                dialog.getWindow().setGravity(Gravity.CENTER);
            }
        });
        //recyclerview的数据显示
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        FontManager.getInstance().setTextViewFontTypeWithAssets(getContext().getAssets(), tv_title, "fonts/FZZDHJW.TTF");
        FontManager.getInstance().setTextViewFontTypeWithAssets(getContext().getAssets(), tv_top, "fonts/FZZDHJW.TTF");
        // The view must be bound before resumeView delivers, because the presenter drops results
        // while its view is null.
        presenter.takeView(this, getArguments());
        VTBEventMgr.getInstance().statEventBanner(getActivity() , container);
    }

    @Override
    protected int onSetLayoutId() {
        return R.layout.fragment_ke;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super.onDestroyView, so a late query result skips showData and showInfo
        // instead of touching released views.
        presenter.dropView();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume keeps the list current after another screen was in front.
        presenter.resumeView();
        VTBEventMgr.getInstance().statEventTab(getActivity(), EventStatConstant.PAGE_TAB2);
    }

    @Override
    public void onPause() {
        presenter.pauseView();
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passed on after the superclass sees it, so the presenter gets every result this fragment
        // receives.
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showData(List<Luyin> list) {
        adapter.setData(list);
        Log.d(TAG, "showData size:" + list.size());
        // An empty list makes the placeholder visible and the delete label invisible but still
        // taking space; any entries reverse both.
        if (list.isEmpty()) {
            layout_placeholder.setVisibility(View.VISIBLE);
            tv_delete.setVisibility(View.INVISIBLE);
        } else {
            layout_placeholder.setVisibility(View.INVISIBLE);
            tv_delete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showInfo(int num, long totalSize) {
        // Bytes become megabytes by dividing twice by 1024, so 3,145,728 bytes gives 3.0. The
        // result then goes to MathUtil.getSignificantFigures with 4 as its second argument.
        double size = totalSize * 1.0 / 1024 / 1024;//mb
        double f = MathUtil.getSignificantFigures(size, 4);
    }

    @OnClick({R.id.iv_add})
    public void onViewClicked() {
        // RECORD_AUDIO must be granted before anything happens. Once the event manager calls
        // eventFinish, LuyinActivity opens without the "luyin" extra that the tap path passes.
        PermissionManager.requestPermissions(AudioNoteFragment.this, new PermissionManager.PermissionListener() {
            @Override
            public void requestResult(boolean isAllGranted) {
                if (isAllGranted) {
                    VTBEventMgr.getInstance().statEventCommon(getActivity(), new VTBEventMgr.EventCallback() {
                        @Override
                        public void eventFinish() {
                            startActivity(new Intent(getActivity(), LuyinActivity.class));
                        }
                    });
                }
            }
        }, Manifest.permission.RECORD_AUDIO);
    }
}
