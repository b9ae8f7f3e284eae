/*
 * Shows a list of EntrInfoEntity titles, one tappable cell each and no footer, and reports the
 * tapped cell's position to an OnTitleClickListener. setTitles replaces the whole list and redraws
 * it. Before a tap reaches the listener, it passes a one-second debounce whose timestamp all cells
 * share.
 */
package com.quadalio.xingfushu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quadalio.xingfushu.R;
import com.quadalio.xingfushu.entity.EntrInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class TopTitleAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<EntrInfoEntity> titles;

    private OnTitleClickListener listener;

    public TopTitleAdapter(Context context) {
        this.titles = new ArrayList<>();
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one view type, so every holder is a ViewHolder and the cast in
        // onBindViewHolder holds.
        View view = LayoutInflater.from(context).inflate(R.layout.item_top_title, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tv_title.setText(titles.get(position).getName());
        // The click listener goes on ll_title, not on itemView.
        viewHolder.ll_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (! isFastClick())
                    listener.onTitleClick(position);
            }
        });

    }

    /**
     * Last tap time in milliseconds, shared by all cells. Any tap within 1000 ms of the previous
     * one is dropped, and each tap resets the stamp.
     */
    long lastClickTime = 0;

    private boolean isFastClick() {
        long time = System.currentTimeMillis();
        long deltaTime = time - lastClickTime;
        lastClickTime = time;
        return (deltaTime <= 1000);
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    /**
     * Clears and refills the same list object, then redraws every cell.
     */
    public void setTitles(List<EntrInfoEntity> titles) {
        this.titles.clear();
        this.titles.addAll(titles);
        notifyDataSetChanged();
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.listener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.ll_title)
        LinearLayout ll_title;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnTitleClickListener {
        void onTitleClick(int position);
    }
}
