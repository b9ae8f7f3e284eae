/*
 * Feeds a paged list of NewsInfoEntity items to a RecyclerView. Each item gets one of five row
 * layouts, and a footer row at the end shows loading, no-more or retry. getItemViewType derives a
 * view type from each item's show type, adjusted by its attachment count. onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills in the highlighted title, source, push
 * time and up to three attachment images. setData, addData, appendData and clearData change the
 * item list and refresh all rows, while setFooterState redraws only the footer; row taps and
 * footer retries go to two separate listeners.
 */
package com.quadalio.xingfushu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadalio.xingfushu.R;
import com.quadalio.xingfushu.entity.NewsInfoEntity;
import com.quadalio.xingfushu.utils.ListUtils;
import com.quadalio.xingfushu.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeInfoAdapter extends RecyclerView.Adapter {

	private LayoutInflater inflater;
	private Context context;
	// 底部状态：1 加载中，2 没有更多，3 加载失败
	private int footerState = 1;
	private List<NewsInfoEntity> items = new ArrayList<NewsInfoEntity>();
	/**
	 * Holds the keyword last passed to setData or addData. Every row's title is highlighted with
	 * it at bind time, so a new keyword restyles rows already on screen once they rebind.
	 */
	private String keyword;

	public HomeInfoAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	// 类型：0 无图，1 单图，2 视频，3 大图，4 三图，1000 底部
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		if (viewType == 0) {
			View view = inflater.inflate(R.layout.item_content_text, parent, false);
			com.zhy.autolayout.utils.AutoUtils.autoSize(view);
			holder = new HomeNoImageViewHolder(view);
		} else if (viewType == 1) {
			View view = inflater.inflate(R.layout.item_content, parent, false);
			com.zhy.autolayout.utils.AutoUtils.autoSize(view);
			holder = new HomeOneImageViewHolder(view);
		} else if (viewType == 3) {
			View view = inflater.inflate(R.layout.item_content_long, parent, false);
			com.zhy.autolayout.utils.AutoUtils.autoSize(view);
			holder = new HomeOneLongImageViewHolder(view);
		} else if (viewType == 4) {
			View view = inflater.inflate(R.layout.item_three_image, parent, false);
			com.zhy.autolayout.utils.AutoUtils.autoSize(view);
			holder = new HomeThreeImageViewHolder(view);
		} else if (viewType == 2) {
			View view = inflater.inflate(R.layout.item_content_vedio_long, parent, false);
			com.zhy.autolayout.utils.AutoUtils.autoSize(view);
			holder = new HomeVedioViewHolder(view);
		} else if (viewType == 1000) {
			View view = inflater.inflate(R.layout.item_footer, parent, false);
			com.zhy.autolayout.utils.AutoUtils.autoSize(view);
			holder = new FooterViewHolder(view); // 底部加载更多
		}
		return holder;

	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
		// The footer is drawn from footerState alone and has no entry in items.
		if (viewHolder instanceof FooterViewHolder) {
			FooterViewHolder holder = (FooterViewHolder) viewHolder;
			// For example, after setFooterState(3) only the retry text is visible, and tapping it
			// calls retryListener.
			switch (footerState) {
			case 1:
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.againText.setVisibility(View.GONE);
				holder.noMoreText.setVisibility(View.GONE);
				break;
			case 2:
				holder.progressBar.setVisibility(View.GONE);
				holder.againText.setVisibility(View.GONE);
				holder.noMoreText.setVisibility(View.VISIBLE);
				break;
			case 3:
				holder.progressBar.setVisibility(View.GONE);
				holder.againText.setVisibility(View.VISIBLE);
				holder.noMoreText.setVisibility(View.GONE);
				break;
			}
			// The retry handler is attached in every state, but the text is visible only in state
			// 3, so it can be tapped only then.
			holder.againText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (retryListener != null) {
						retryListener.onRetry();
					}
				}
			});
		} else {
			// Content rows report taps through itemClickListener, which must already be set, and
			// are filtered by the same one-second check as every other row.
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!isDoubleClick()) {
						itemClickListener.onItemClick(position);
					}

				}
			});
			// Every position reaching this branch is below items.size(), since the only extra
			// position is the footer handled above.
			NewsInfoEntity entity = items.get(position);
			if (viewHolder instanceof HomeNoImageViewHolder) {
				HomeNoImageViewHolder holder = (HomeNoImageViewHolder) viewHolder;
				holder.tv_content.setText(StringUtils.highlightKeyword(keyword, entity.getTitle(), context));
				holder.tv_from.setText(entity.getSource());
				holder.tv_time.setText(entity.getPush_at());

			} else if (viewHolder instanceof HomeOneImageViewHolder) {
				HomeOneImageViewHolder holder = (HomeOneImageViewHolder) viewHolder;
				holder.tv_content.setText(StringUtils.highlightKeyword(keyword, entity.getTitle(), context));
				holder.tv_from.setText(entity.getSource());
				holder.tv_time.setText(entity.getPush_at());
				String url = "";
				// Only the first attachment is shown. With no attachments, the image view is given
				// the empty string.
				if (ListUtils.isNotEmpty(entity.getAttaches())) {
					url += entity.getAttaches().get(0).getUrl();
				}
				holder.sdv_image.setImageURI(url);

			} else if (viewHolder instanceof HomeThreeImageViewHolder) {
				HomeThreeImageViewHolder holder = (HomeThreeImageViewHolder) viewHolder;
				holder.tv_content.setText(StringUtils.highlightKeyword(keyword, entity.getTitle(), context));
				holder.tv_from.setText(entity.getSource());
				holder.tv_time.setText(entity.getPush_at());
				String url1 = "";
				String url2 = "";
				String url3 = "";
				// The first three attachments fill the images. With fewer than three, all three
				// views get the empty string.
				if (ListUtils.isNotEmpty(entity.getAttaches()) && entity.getAttaches().size() >= 3) {
					url1 += entity.getAttaches().get(0).getUrl();
					url2 += entity.getAttaches().get(1).getUrl();
					url3 += entity.getAttaches().get(2).getUrl();
				}
				holder.sdv_image1.setImageURI(url1);
				holder.sdv_image2.setImageURI(url2);
				holder.sdv_image3.setImageURI(url3);

			} else if (viewHolder instanceof HomeOneLongImageViewHolder) {
				HomeOneLongImageViewHolder holder = (HomeOneLongImageViewHolder) viewHolder;
				holder.tv_content.setText(StringUtils.highlightKeyword(keyword, entity.getTitle(), context));
				holder.tv_from.setText(entity.getSource());
				holder.tv_time.setText(entity.getPush_at());
				String url = "";
				if (ListUtils.isNotEmpty(entity.getAttaches())) {
					// As in the single-image row, the first attachment's URL is used when there is
					// one.
					url += entity.getAttaches().get(0).getUrl();
				}
				holder.sdv_image.setImageURI(url);

			} else if (viewHolder instanceof HomeVedioViewHolder) {
				HomeVedioViewHolder holder = (HomeVedioViewHolder) viewHolder;
				holder.tv_content.setText(StringUtils.highlightKeyword(keyword, entity.getTitle(), context));
				holder.tv_from.setText(entity.getSource());
				holder.tv_time.setText(entity.getPush_at());
				String url = "";
				if (ListUtils.isNotEmpty(entity.getAttaches())) {
					// The video row shows an image the same way: the first attachment's URL, or
					// the empty string when there are none.
					url += entity.getAttaches().get(0).getUrl();
				}
				holder.sdv_image.setImageURI(url);

			}
		}
	}

	/**
	 * Shared by all content rows, so two taps on different rows within a second count as a repeat.
	 */
	long lastClickTime = 0;

	// 两次点击间隔不超过 1 秒视为重复点击
	private boolean isDoubleClick() {
		long curTime = System.currentTimeMillis();
		long deltaTime = curTime - lastClickTime;
		// Updated even on rejected taps. With taps 0.8 seconds apart, only the first one gets
		// through.
		lastClickTime = curTime;
		if (deltaTime <= 1000) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public int getItemCount() {

		// An empty list gives zero rows, so the footer appears only once there is at least one
		// item. For example, 20 items give 21 rows, the last being the footer.
		return ListUtils.isNotEmpty(items) ? items.size() + 1 : 0;
	}

	@Override
	public int getItemViewType(int position) {

		// The last position is always the footer: with 21 rows, position 20 returns 1000.
		if (position + 1 == getItemCount()) {
			return 1000;
		} else {
			NewsInfoEntity entity = items.get(position);

			int showType = entity.getShow_type();
			List<NewsInfoEntity.Attaches> attachList = entity.getAttaches();
			// 无图类型但带有附件时，按图片数量改为单图或三图
			if (showType == 0) {
				// For example, show type 0 with 2 attachments becomes 1, and with 5 attachments
				// becomes 4. Any other show type is returned unchanged, even when the item carries
				// attachments.
				if (ListUtils.isNotEmpty(attachList)) {
					int size = attachList.size();
					if (size > 0 && size < 3) {
						showType = 1;
					} else if (size >= 3) {
						showType = 4;
					}
				}
			}

			return showType;
		}
	}

	/**
	 * Replaces both the items and the keyword. newslist must be non-null because addAll is called
	 * on it.
	 */
	public void setData(List<NewsInfoEntity> newslist, String keyword) {
		this.keyword = keyword;
		if (items != null) {
			items.clear();
		}
		if (items == null) {
			items = new ArrayList<NewsInfoEntity>();
		}

		items.addAll(newslist);
		notifyDataSetChanged();
	}

	/**
	 * Appends to the current items while replacing the keyword, so earlier rows take the new
	 * highlighting when they rebind.
	 */
	public void addData(List<NewsInfoEntity> newslist, String keyword) {
		this.keyword = keyword;
		if (items == null) {
			items = new ArrayList<NewsInfoEntity>();
		}
		items.addAll(newslist);

		notifyDataSetChanged();
	}

	/**
	 * Emptying the list also removes the footer, because getItemCount returns zero for an empty
	 * list.
	 */
	public void clearData() {
		if (items != null) {
			items.clear();
		}
		notifyDataSetChanged();
	}

	/**
	 * 追加分页数据
	 */
	public void appendData(List<NewsInfoEntity> newslist) {
		// Unlike addData, this keeps the previous keyword.
		items.addAll(newslist);
		notifyDataSetChanged();
	}

	// 点击底部“重新加载”时回调
	public interface OnRetryListener {
		public void onRetry();
	}

	private OnRetryListener retryListener;

	public void setOnRetryListener(OnRetryListener retryListener) {
		this.retryListener = retryListener;
	}

	/**
	 * Only the footer, at getItemCount() - 1, is redrawn. The values 1, 2 and 3 are the states
	 * onBindViewHolder handles.
	 */
	public void setFooterState(int footerState) {
		this.footerState = footerState;
		notifyItemChanged(getItemCount() - 1);
	}

	// 主无图
	static class HomeNoImageViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.tv_content)
		TextView tv_content;
		@BindView(R.id.tv_time)
		TextView tv_time;
		@BindView(R.id.tv_from)
		TextView tv_from;

		public HomeNoImageViewHolder(View v) {
			super(v);
			ButterKnife.bind(this, v);

		}
	}

	/**
	 * Holder for view type 1, which also covers show-type-0 items with one or two attachments.
	 */
	static class HomeOneImageViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.sdv_image)
		SimpleDraweeView sdv_image;
		@BindView(R.id.tv_time)
		TextView tv_time;
		@BindView(R.id.tv_content)
		TextView tv_content;
		@BindView(R.id.tv_from)
		TextView tv_from;

		public HomeOneImageViewHolder(View v) {
			super(v);
			ButterKnife.bind(this, v);

		}
	}

	// 三张图
	static class HomeThreeImageViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.sdv_image1)
		SimpleDraweeView sdv_image1;
		@BindView(R.id.sdv_image2)
		SimpleDraweeView sdv_image2;
		@BindView(R.id.sdv_image3)
		SimpleDraweeView sdv_image3;
		@BindView(R.id.tv_time)
		TextView tv_time;
		@BindView(R.id.tv_content)
		TextView tv_content;
		@BindView(R.id.tv_from)
		TextView tv_from;

		public HomeThreeImageViewHolder(View v) {
			super(v);
			ButterKnife.bind(this, v);

		}
	}

	// 一张大图
	static class HomeOneLongImageViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.sdv_image)
		SimpleDraweeView sdv_image;
		@BindView(R.id.tv_time)
		TextView tv_time;
		@BindView(R.id.tv_content)
		TextView tv_content;
		@BindView(R.id.tv_from)
		TextView tv_from;

		public HomeOneLongImageViewHolder(View v) {
			super(v);
			ButterKnife.bind(this, v);

		}
	}

	/**
	 * Holder for view type 2; it is filled exactly like the single-image and large-image rows.
	 */
	static class HomeVedioViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.sdv_image)
		SimpleDraweeView sdv_image;
		@BindView(R.id.tv_time)
		TextView tv_time;
		@BindView(R.id.tv_content)
		TextView tv_content;
		@BindView(R.id.tv_from)
		TextView tv_from;

		public HomeVedioViewHolder(View v) {
			super(v);
			ButterKnife.bind(this, v);

		}
	}

	/**
	 * Finds its views with findViewById rather than with ButterKnife annotations.
	 */
	static class FooterViewHolder extends RecyclerView.ViewHolder {
		TextView noMoreText;
		TextView againText;
		ProgressBar progressBar;
		LinearLayout footerLayout;

		public FooterViewHolder(View v) {
			super(v);
			noMoreText = (TextView) v.findViewById(R.id.tv_footer_nomore);
			againText = (TextView) v.findViewById(R.id.tv_footer_again);
			progressBar = (ProgressBar) v.findViewById(R.id.pro_footer);
			footerLayout = (LinearLayout) v.findViewById(R.id.ll_footer);
		}
	}

	/**
	 * Read without a null check in the content-row click handler, so it must be set before any row
	 * is tapped.
	 */
	private OnItemClickListener itemClickListener;

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public interface OnItemClickListener {
		void onItemClick(int position);
	}

}
