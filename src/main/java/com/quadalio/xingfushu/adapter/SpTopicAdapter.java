/*
 * Shows SpTopicEntity.DataEntity entries in a RecyclerView followed by one footer row. The last
 * position is the footer (type 0), earlier ones are entries (type 1), and an empty list gives no
 * rows at all. Each entry shows its name, image, time and an HTML-rendered source line, and a tap
 * hands its type, target id and url to AppUtils.startActivityByType. setItems replaces the data,
 * appendItems adds to it, and setFooterState switches the footer between loading, no more and load
 * again.
 */
package com.quadalio.xingfushu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.quadalio.xingfushu.entity.SpTopicEntity;
import com.quadalio.xingfushu.utils.AppUtils;
import com.quadalio.xingfushu.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class SpTopicAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Footer state: 1 loading, 2 no more, 3 load again. Values outside these match no case and
     * leave the footer as it was last bound.
     */
    private int footerState = 1;
    private List<SpTopicEntity.DataEntity> items;

    public SpTopicAdapter(Context context) {
        this.items = new ArrayList<>();
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // view type 1: item, 0: footer
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_sp_topic, parent, false);
            // Scales the inflated view's dimensions with the AutoLayout helper, as is done for the
            // footer below.
            com.zhy.autolayout.utils.AutoUtils.autoSize(view);
            viewHolder = new ViewHolder(view);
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
            // Entries fill positions 0 to size-1, so position indexes the list directly.
            final SpTopicEntity.DataEntity item = items.get(position);
            if (holder instanceof ViewHolder) {
                ViewHolder itemHolder = (ViewHolder) holder;
                // String concatenation always yields a String here; a null name shows as the text
                // "null".
                itemHolder.tv_content.setText("" + item.getName());
                AppUtils.setRandomPlaceholder(context,itemHolder.sdv_image,item.getImg());
                itemHolder.tv_time.setText(item.getTime());
                // The source string is parsed as HTML, so its markup shows as styled text rather
                // than raw tags.
                itemHolder.tv_follow.setText(Html.fromHtml(item.getSource()));
                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       // Passes null as the name argument. There is no debounce in this adapter,
                       // so each tap starts the activity.
                       AppUtils.startActivityByType(context,item.getType(),item.getTarget_id(),null,item.getUrl());
                    }
                });
            }
        }

    }



    @Override
    public int getItemCount() {
        // For example, 8 entries give 9 rows with the footer at position 8. An empty list gives 0
        // rows.
        return ListUtils.isNotEmpty(items) ? (items.size() + 1) : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // With 8 entries the count is 9, so position 8 is the footer (0) and positions 0 to 7 are
        // entries (1).
        return position + 1 == getItemCount() ? 0 : 1;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.sdv_image)
        SimpleDraweeView sdv_image;
        @BindView(R.id.tv_follow)
        TextView tv_follow;
        @BindView(R.id.tv_content)
        TextView tv_content;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Refills the same list object with the new entries and redraws every row.
     */
    public void setItems(List<SpTopicEntity.DataEntity> items) {
        if (this.items != null) {
            this.items.clear();
        }
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.addAll(items);
        notifyDataSetChanged();

    }

    public void appendItems(List<SpTopicEntity.DataEntity> items) {
        this.items.addAll(items);
        // Redraws every row after the append, including the footer, which moves to the new last
        // position.
        notifyDataSetChanged();

    }

    public void setFooterState(int state) {
        this.footerState = state;
        // Rebinds just the last row, which is the footer while the list is non-empty.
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
