/*
 * Shows a list of Biji notes in a RecyclerView, one item_biji row each with title and content, and
 * passes taps and long presses on a row to the Callback given at construction. setData replaces
 * the whole list and redraws every row.
 */
package com.lorvovio.notabilitynote.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvovio.notabilitynote.R;
import com.lorvovio.notabilitynote.data.entity.Biji;

import java.util.ArrayList;
import java.util.List;

public class BijiAdapter extends RecyclerView.Adapter<BijiAdapter.ViewHolder> {

    public interface Callback {
        void onSelect(int position, Biji obj);

        void onLongSelect(int position, Biji obj);
    }

    private final Context context;
    private final Callback callback;
    /**
     * Starts empty so getItemCount is 0 before setData; setData keeps the list it is given, so
     * that list must not be null.
     */
    private List<Biji> list = new ArrayList<>();

    public BijiAdapter(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setData(List<Biji> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_biji, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Biji biji = list.get(position);
        holder.tv_title.setText(biji.title);
        holder.tv_content.setText(biji.content);
        // Listeners read the holder's adapter position at click time, since the row may have moved
        // after binding; the Biji passed is the one bound here.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSelect(holder.getAdapterPosition(), biji);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                callback.onLongSelect(holder.getAdapterPosition(), biji);
                // Returning true consumes the long press, so it doesn't also fire the click
                // listener.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_content)
        TextView tv_content;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
