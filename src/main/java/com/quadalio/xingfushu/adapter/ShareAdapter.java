/*
 * Lists the share targets in ShareDialog. setShareContent stores the content and the dialog's
 * handler. Each row's tap first posts MSG_SHOW_PROGRESS to that handler, then builds a fresh
 * ShareHelper from the stored content and calls the share method chosen by the row's position.
 * ViewHolder is package-visible and is also used by ManagerAdapter.
 */
package com.quadalio.xingfushu.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadalio.xingfushu.R;
import com.quadalio.xingfushu.dialog.ShareDialog;
import com.quadalio.xingfushu.utils.ShareHelper;

/**
 * The platforms of ShareDialog in a row. A tap shares the content kept by setShareContent to that
 * platform through ShareHelper.
 */
public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ViewHolder> {

    /**
     * Row labels. Index i goes with ICONS[i] and with case i in onBindViewHolder, so all three
     * must change together.
     */
    private static final String[] NAMES = {"微信", "朋友圈", "微博", "QQ", "QQ空间"};
    private static final int[] ICONS = {R.mipmap.icon_share_weixin, R.mipmap.icon_share_circle,
            R.mipmap.icon_share_weibo, R.mipmap.icon_share_qq, R.mipmap.icon_share_qzone};

    private Context context;
    private String title;
    private String desc;
    private String link;
    private String image;
    private String extra;
    /**
     * Null until setShareContent runs; a tap before that fails on sendEmptyMessage.
     */
    private Handler handler;

    public ShareAdapter(Context context) {
        this.context = context;
    }

    /**
     * extra is the title used for the WeChat circle; handler gets ShareDialog's messages.
     */
    public void setShareContent(String title, String desc, String link, String image, String extra, Handler handler) {
        this.title = title;
        this.desc = desc;
        this.link = link;
        this.image = image;
        this.extra = extra;
        this.handler = handler;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_share, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tv_name.setText(NAMES[position]);
        holder.iv_icon.setImageResource(ICONS[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(ShareDialog.MSG_SHOW_PROGRESS);
                // ShareHelper takes link before desc, unlike setShareContent, which takes desc
                // first.
                ShareHelper helper = new ShareHelper(context, title, link, desc, image, extra, handler);
                switch (position) {
                    case 0:
                        helper.shareToWeixin();
                        break;
                    case 1:
                        helper.shareToWeixinCircle();
                        break;
                    case 2:
                        helper.shareToWeibo();
                        break;
                    case 3:
                        helper.shareToQq();
                        break;
                    // Position 4, the last row, and any larger index end up here.
                    default:
                        helper.shareToQzone();
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count comes from NAMES, so ICONS must be at least as long.
        return NAMES.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_icon;
        TextView tv_name;

        ViewHolder(View itemView) {
            super(itemView);
            // Both views are looked up in item_share; ManagerAdapter relies on the same ids.
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
