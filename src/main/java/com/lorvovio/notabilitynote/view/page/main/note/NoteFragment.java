/*
 * Shows the saved notes in a vertical list and lets the user open, delete or start one, handing
 * all data work to a NoteFragmentPresenter. initView wires the adapter callbacks and binds the
 * presenter; each onResume asks the presenter to reload, and the presenter answers through
 * showData on the main thread. Deletion goes through a confirmation dialog before it reaches the
 * presenter, and starting a note first needs both calendar permissions. dropView in onDestroyView
 * detaches the fragment, so results that arrive afterwards are dropped.
 */
package com.lorvovio.notabilitynote.view.page.main.note;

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
import com.lorvovio.notabilitynote.data.entity.Biji;
import com.lorvovio.notabilitynote.util.FontManager;
import com.lorvovio.notabilitynote.view.adapter.BijiAdapter;
import com.lorvovio.notabilitynote.view.page.BaseFragment;
import com.lorvovio.notabilitynote.view.page.biji.BijiActivity;

import java.util.List;

public class NoteFragment extends BaseFragment implements NoteFragmentContract.View {
    private static final String TAG = "NoteFragment";
    /**
     * Set in initView; the lifecycle methods below call it without a null check, so initView has
     * to run before them.
     */
    private NoteFragmentContract.Presenter presenter;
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

    private BijiAdapter adapter;

    @Override
    protected void initView() {
        presenter = new NoteFragmentPresenter(getActivity());
        adapter = new BijiAdapter(requireContext(), new BijiAdapter.Callback() {
            @Override
            public void onSelect(int position, Biji obj) {
                Intent intent = new Intent(requireContext(), BijiActivity.class);
                // The tapped note travels as the "biji" extra, so BijiActivity opens with that
                // note; putExtra requires Biji to be Serializable or Parcelable.
                intent.putExtra("biji", obj);
                startActivity(intent);
            }

            @Override
            public void onLongSelect(int position, Biji obj) {
                // A long press only asks for confirmation: the note is deleted only when the
                // positive button is pressed, and the negative button just closes the dialog.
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

        // The presenter needs this view before resumeView delivers, since its onNext drops the
        // list while the view is null.
        presenter.takeView(this, getArguments());
        VTBEventMgr.getInstance().statEventBanner(getActivity() , container);
    }

    @Override
    protected int onSetLayoutId() {
        return R.layout.fragment_si;
    }

    @Override
    public void onDestroyView() {
        // Detached before super, so a query that finishes after the views are gone finds a null
        // view and skips showData.
        presenter.dropView();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("basecore" , "NoteFragment");
        // Reloads on each resume, so the list reflects changes made while another screen was in
        // front.
        presenter.resumeView();
        VTBEventMgr.getInstance().statEventTab(getActivity(), EventStatConstant.PAGE_TAB3);
    }

    @Override
    public void onPause() {
        presenter.pauseView();
        super.onPause();
    }

    @Override
    public void showData(List<Biji> list) {
        adapter.setData(list);
        Log.d(TAG, "showData size:" + list.size());
        // Example: an empty list shows the placeholder and hides the delete label, while three
        // notes hide the placeholder and show the label. INVISIBLE keeps the hidden view's space
        // in the layout.
        if (list.isEmpty()) {
            layout_placeholder.setVisibility(View.VISIBLE);
            tv_delete.setVisibility(View.INVISIBLE);
        } else {
            layout_placeholder.setVisibility(View.INVISIBLE);
            tv_delete.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.iv_add})
    public void onViewClicked() {
        // Both calendar permissions must be granted, and if any is refused nothing happens. After
        // the event manager calls eventFinish, BijiActivity opens without the "biji" extra that
        // the tap path passes.
        PermissionManager.requestPermissions(NoteFragment.this, new PermissionManager.PermissionListener() {
            @Override
            public void requestResult(boolean isAllGranted) {
                if (isAllGranted) {
                    VTBEventMgr.getInstance().statEventCommon(getActivity(), new VTBEventMgr.EventCallback() {
                        @Override
                        public void eventFinish() {
                            startActivity(new Intent(getActivity(), BijiActivity.class));
                        }
                    });
                }
            }
        }, Manifest.permission.WRITE_CALENDAR,Manifest.permission.READ_CALENDAR);
    }
}
