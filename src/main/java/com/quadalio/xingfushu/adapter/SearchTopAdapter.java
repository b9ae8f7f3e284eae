/*
 * Lists search-result forums in a RecyclerView with a trailing footer row whose look follows
 * footerState. Rows are told apart by position: getItemViewType gives TYPE_FOOTER to the last
 * position and TYPE_ITEM to the rest, and the footer exists only when forums is non-empty.
 * addForums appends and clearForums empties, and each redraws the whole list. After a one-second
 * debounce, a tapped row reports its position to the OnItemClickListener set by the caller.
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
import com.quadalio.xingfushu.entity.SearchEntity;
import com.quadalio.xingfushu.utils.AppUtils;
import com.quadalio.xingfushu.utils.ListUtils;
import com.quadalio.xingfushu.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchTopAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Footer state: 1 loading, 2 no more, 3 load again. The footer here has no text views, only a
     * progress bar and the height of its container.
     */
    private int footerState = 1;

    private OnItemClickListener itemClickListener;

    private OnLoadMoreListener loadMoreListener;

    private List<SearchEntity.Forum> forums;

    /**
     * The values only need to differ and match between getItemViewType and onCreateViewHolder.
     */
    private static final int TYPE_ITEM = 1002;
    private static final int TYPE_FOOTER = 1000;


    public SearchTopAdapter(Context context) {

        this.context = context;
        forums = new ArrayList<SearchEntity.Forum>();
        inflater = LayoutInflater.from(this.context);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_ITEM) {
            // Item rows are not passed through the AutoLayout resize that the footer gets.
            viewHolder = new ViewHolder(inflater.inflate(R.layout.layout_search_top, parent, false));
        } else if (viewType == TYPE_FOOTER) {
            View view = inflater.inflate(R.layout.item_top_footer, parent, false);
            com.zhy.autolayout.utils.AutoUtils.autoSize(view);
            viewHolder = new FooterViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof FooterViewHolder) {
            final FooterViewHolder footerHolder = (FooterViewHolder) holder;
            switch (footerState) {
                case 1: // loading: the footer's height comes back after a collapse
                    footerHolder.progressBar.setVisibility(View.VISIBLE);
                    // Restores WRAP_CONTENT on the same params object and requests layout, undoing
                    // a zero height that state 2 left on this footer holder or a recycled one.
                    footerHolder.llFooter.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    footerHolder.llFooter.requestLayout();
                    break;
                // Case 3 only toggles the progress bar and leaves the height as it is.
                case 2: // no more: collapse the footer
                    footerHolder.progressBar.setVisibility(View.GONE);
                    // The zero height is applied in a posted Runnable, after the current bind
                    // finishes, and setLayoutParams triggers the relayout. The cast requires that
                    // the container carries RecyclerView.LayoutParams, which holds when it is the
                    // row's root view.
                    footerHolder.llFooter.post(new Runnable() {
                        @Override
                        public void run() {
                            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) footerHolder.llFooter.getLayoutParams();
                            layoutParams.height = 0;
                            footerHolder.llFooter.setLayoutParams(layoutParams);
                        }
                    });
                    break;
                case 3: // load again
                    footerHolder.progressBar.setVisibility(View.GONE);
                    break;
            }
        } else if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // position indexes forums directly because the footer always comes after the last
            // forum.
            final SearchEntity.Forum forum = forums.get(position);
            // An image is loaded only when the forum has a non-blank icon string.
            if (! StringUtils.isBlank(forum.getIcon()))
                AppUtils.setRandomPlaceholder(context,viewHolder.sdv_image, forum.getIcon());
            viewHolder.tv_desc.setText(forum.getDesc());
            viewHolder.tv_name.setText(forum.getName());
            viewHolder.tv_follow.setText(forum.getFollow_num());
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (! isFastClick())
                        itemClickListener.onItemClick(position);
                }
            });

        }

    }

    /**
     * Shared by all rows: a tap on any row within 1000 ms of the previous tap is ignored, and
     * every tap, ignored or not, restarts the window.
     */
    long lastClickTime = 0;

    private boolean isFastClick() {
        long time = System.currentTimeMillis();
        long deltaTime = time - lastClickTime;
        lastClickTime = time;
        return deltaTime <= 1000;
    }

    /**
     * Appends to the current results; clearForums is what starts over. Every row, footer included,
     * is redrawn.
     */
    public void addForums(List<SearchEntity.Forum> forums) {
        this.forums.addAll(forums);
        notifyDataSetChanged();
    }

    public void clearForums () {
        forums.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // For example, 3 forums give 4 rows: positions 0 to 2 are forums and 3 is the footer. No
        // forums give 0 rows and no footer.
        return ListUtils.isNotEmpty(forums) ? forums.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {

        return (position + 1) == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
    }

    public void setFooterState(int state) {
        this.footerState = state;
        // Rebinds only the last row, which is the footer whenever the list is non-empty.
        notifyItemChanged(getItemCount() - 1);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.sdv_image)
        SimpleDraweeView sdv_image;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_desc)
        TextView tv_desc;
        @BindView(R.id.tv_follow)
        TextView tv_follow;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;
        LinearLayout llFooter;

        public FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            llFooter = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }

    /**
     * Receives the adapter position of the tapped forum row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }



    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
