/*
 * Shows a ranked list in a RecyclerView with one extra footer row after the items. getItemCount
 * adds that footer only when the list is non-empty, and getItemViewType marks the last position as
 * the footer (type 0) and every earlier one as an item (type 1); onCreateViewHolder and
 * onBindViewHolder switch on that split. setFooterState puts the footer in one of three states:
 * loading, no more or load again. setItems replaces the data, appendItems adds a page, and tapping
 * a row opens a detail screen by its wid.
 */
package com.quadalio.xingfushu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quadalio.xingfushu.R;
import com.quadalio.xingfushu.activity.PublicDetailActivity;
import com.quadalio.xingfushu.entity.RankInfoEntity;
import com.quadalio.xingfushu.utils.AppUtils;
import com.quadalio.xingfushu.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜Adatper
 */
public class RankAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Footer state: 1 loading, 2 no more, 3 load again. Any other value matches no case, so the
     * footer views keep whatever visibility they were last given.
     */
    private int footerState = 1;
    /**
     * Row data: the item at index i is shown at adapter position i, and the footer sits at
     * position items.size().
     */
    private List<RankInfoEntity.DataEntity> items;


    public RankAdapter(Context context) {
        this.items = new ArrayList<>();
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // view type 1: item, 0: footer
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_rank, parent, false);
            // Scales the inflated view's dimensions with the AutoLayout helper before the holder
            // uses it.
            com.zhy.autolayout.utils.AutoUtils.autoSize(view);
            viewHolder = new RankAdapter.ViewHolder(view);
        } else if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_footer, parent, false);
            com.zhy.autolayout.utils.AutoUtils.autoSize(view);
            viewHolder = new FooterViewHolder(view);
        }


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            switch (footerState) {
                case 1: // loading
                    footerHolder.progressBar.setVisibility(View.VISIBLE);
                    footerHolder.tvAgain.setVisibility(View.GONE);
                    footerHolder.tvNoMore.setVisibility(View.GONE);
                    break;
                case 2: // no more
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.tvAgain.setVisibility(View.GONE);
                    footerHolder.tvNoMore.setVisibility(View.VISIBLE);
                    break;
                case 3: // load again
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.tvAgain.setVisibility(View.VISIBLE);
                    footerHolder.tvNoMore.setVisibility(View.GONE);
                    break;
            }
        } else {
            // Items occupy positions 0 to size-1, so position indexes the list directly.
            final RankInfoEntity.DataEntity item = items.get(position);
            if (holder instanceof ViewHolder) {
                ViewHolder itemHolder = (ViewHolder) holder;
                // Concatenating with an empty string turns the floor number into text, because an
                // int passed to setText is read as a string resource id.
                itemHolder.tv_num.setText("" + item.getFloor());
                itemHolder.tv_title.setText(item.getName());
                itemHolder.tv_follow.setText(item.getFollow());
                AppUtils.setRandomPlaceholder(context, itemHolder.sdv_image,item.getLogo());
                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A wid of 0 gets no detail screen; the row's name is shown in a long
                        // toast instead.
                        if (item.getWid() != 0) {
                            Intent intent = new Intent(context, PublicDetailActivity.class);
                            intent.putExtra("wid",item.getWid());
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context,item.getName(),Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }

    }

    @Override
    public int getItemCount() {
        // For example, 10 items give 11 rows, the last being the footer. When ListUtils.isNotEmpty
        // reports the list empty, there are no rows at all, not even the footer.
        return ListUtils.isNotEmpty(items) ? (items.size() + 1) : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 items the count is 11, so position 10 is the footer (0) and positions 0 to 9 are
        // items (1).
        return position + 1 == getItemCount() ? 0 : 1;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_num)
        TextView tv_num;
        @BindView(R.id.sdv_image)
        SimpleDraweeView sdv_image;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_follow)
        TextView tv_follow;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Refills the existing list object rather than swapping it, then redraws every row.
     */
    public void setItems(List<RankInfoEntity.DataEntity> items) {
        if (this.items != null) {
            this.items.clear();
        }
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.addAll(items);
        notifyDataSetChanged();

    }

    public void appendItems(List<RankInfoEntity.DataEntity> items) {
        // The new rows start at the old size, which was the footer's slot.
        int start = this.items.size();
        this.items.addAll(items);
        // Only the inserted range is announced: 10 old items plus 5 new ones insert positions 10
        // to 14 and push the footer from 10 to 15.
        notifyItemRangeInserted(start, items.size());


    }

    public void setFooterState(int state) {
        this.footerState = state;
        // The footer is the last row, so only that row is rebound, which reapplies the visibility
        // switch in onBindViewHolder.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Footer views are looked up by id directly; footerState toggles tvNoMore, tvAgain and
     * progressBar.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView tvNoMore;
        TextView tvAgain;
        ProgressBar progressBar;
        LinearLayout llFooter;

        public FooterViewHolder(View itemView) {
            super(itemView);
            tvNoMore = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            tvAgain = (TextView) itemView.findViewById(R.id.tv_footer_again);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            llFooter = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }

}
