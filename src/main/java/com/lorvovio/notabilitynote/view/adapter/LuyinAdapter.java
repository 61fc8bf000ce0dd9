/*
 * Shows Luyin recordings in a RecyclerView, one item_luyin row each with name and length, and
 * reports a tap on the row or on its delete text to the Callback. setData swaps in a new list and
 * redraws all rows.
 */
package com.lorvovio.notabilitynote.view.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvovio.notabilitynote.R;
import com.lorvovio.notabilitynote.data.entity.Luyin;

import java.util.ArrayList;
import java.util.List;

public class LuyinAdapter extends RecyclerView.Adapter<LuyinAdapter.ViewHolder> {

    public interface Callback {
        void onSelect(int position, Luyin obj);

        void onDelete(int position, Luyin obj);
    }

    private final Context context;
    private final Callback callback;
    private List<Luyin> list = new ArrayList<>();

    public LuyinAdapter(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setData(List<Luyin> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_luyin, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Luyin luyin = list.get(position);
        holder.tv_name.setText(luyin.name);
        // duration is in milliseconds and formatElapsedTime takes seconds, so 125400 ms becomes
        // 125 s and shows as 02:05; the leftover 400 ms are dropped.
        holder.tv_duration.setText(DateUtils.formatElapsedTime(luyin.duration / 1000));
        // Both listeners take the holder's position when clicked, not the position at binding, so
        // a row that has moved reports where it is now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSelect(holder.getAdapterPosition(), luyin);
            }
        });
        // A tap on the delete text goes only to onDelete; the row's own click listener does not
        // receive it.
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onDelete(holder.getAdapterPosition(), luyin);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_duration)
        TextView tv_duration;
        @BindView(R.id.tv_delete)
        TextView tv_delete;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
