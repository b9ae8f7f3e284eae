/*
 * Shows a list of EntrInfoEntity items as rows made of a title and an image, and reports taps on a
 * row to a listener by position. setItems replaces the list contents and refreshes every row.
 * Binding a row writes the entity's name and passes its icon to AppUtils.setRandomPlaceholder. Row
 * taps go through a one-second repeat filter that all rows share.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadalio.xingfushu.R;
import com.quadalio.xingfushu.entity.EntrInfoEntity;
import com.quadalio.xingfushu.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ColumnAdapter extends RecyclerView.Adapter {

	/**
	 * Owned by the adapter: setItems copies entries into this list rather than keeping the
	 * caller's list.
	 */
	private List<EntrInfoEntity> items = new ArrayList<EntrInfoEntity>();
	private Context context;

	public ColumnAdapter(Context context) {
		this.context = context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_column, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
		ViewHolder holder = (ViewHolder) viewHolder;
		holder.tv_title.setText(items.get(position).getName());
		AppUtils.setRandomPlaceholder(context, holder.sdv_image, items.get(position).getIcon());
		holder.ll_column.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isDoubleClick()) {
					// The listener is called without a null check, so setOnItemClickListener must
					// run before any row is tapped.
					listener.onItemClick(position);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public void setItems(List<EntrInfoEntity> items) {
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.tv_title)
		TextView tv_title;
		@BindView(R.id.sdv_image)
		SimpleDraweeView sdv_image;
		@BindView(R.id.ll_column)
		LinearLayout ll_column;

		public ViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
	}

	private OnItemClickListener listener;

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	/**
	 * A single timestamp covers the whole adapter, so a tap on any row within a second of a tap on
	 * another row is ignored.
	 */
	long lastClickTime = 0;

	// 两次点击间隔不超过 1 秒视为重复点击
	private boolean isDoubleClick() {
		long curTime = System.currentTimeMillis();
		long deltaTime = curTime - lastClickTime;
		// The time is stored even when a tap is rejected. With taps 0.8 seconds apart, only the
		// first one gets through.
		lastClickTime = curTime;
		if (deltaTime <= 1000) {
			return true;
		} else {
			return false;
		}
	}


}
