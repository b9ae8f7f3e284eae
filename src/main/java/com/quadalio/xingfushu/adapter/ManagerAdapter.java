/*
 * Shows one extra entry in ShareDialog, reusing the share row layout and ShareAdapter's ViewHolder
 * so it looks like a share target. updateAuthority stores the news id and rebinds. A tap starts
 * ManagerActivity with that id and then posts MSG_DISMISS to the dialog's handler.
 */
package com.quadalio.xingfushu.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadalio.xingfushu.R;
import com.quadalio.xingfushu.activity.ManagerActivity;
import com.quadalio.xingfushu.dialog.ShareDialog;

/**
 * The admin's action in ShareDialog: opens the admin panel for the news item given by
 * updateAuthority and closes the dialog.
 */
public class ManagerAdapter extends RecyclerView.Adapter<ShareAdapter.ViewHolder> {

    private Context context;
    /**
     * The handler given to the constructor; it must not be null, since every tap posts to it.
     */
    private Handler handler;
    /**
     * Read when the row is tapped, not when it is bound; it stays 0 until updateAuthority is
     * called.
     */
    private int newsId;

    public ManagerAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void updateAuthority(int newsId) {
        this.newsId = newsId;
        notifyDataSetChanged();
    }

    @Override
    public ShareAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShareAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_share, parent, false));
    }

    @Override
    public void onBindViewHolder(ShareAdapter.ViewHolder holder, int position) {
        holder.tv_name.setText(R.string.manager);
        holder.iv_icon.setImageResource(R.mipmap.icon_manager);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ManagerActivity.class);
                intent.putExtra("id", newsId);
                context.startActivity(intent);
                handler.sendEmptyMessage(ShareDialog.MSG_DISMISS);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Always exactly one row.
        return 1;
    }
}
