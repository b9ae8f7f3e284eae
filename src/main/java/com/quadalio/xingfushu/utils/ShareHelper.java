/*
 * Shares one web link, with a title, a description and a thumbnail loaded from imageUrl, to the
 * QQ, QZONE, WEIXIN, WEIXIN_CIRCLE or SINA platform through the UMeng social SDK. Each shareTo*
 * method builds a UMWeb, starts a ShareAction on the activity for its platform and attaches the
 * single shareListener. That listener reports the outcome to the caller's Handler with ShareDialog
 * messages and shows a toast.
 */
package com.quadalio.xingfushu.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.quadalio.xingfushu.dialog.ShareDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareHelper {

    private Activity activity;
    private String title;
    private String targetUrl;
    private String description;
    private String imageUrl;
    private String wxCircleTitle;
    private Context context;
    private Handler handler;

    public ShareHelper(Context context, String title, String targetUrl, String description,
        String imageUrl, String wxCircleTitle, Handler handler) {
        this.context = context;
        this.title = title;
        this.targetUrl = targetUrl;
        this.description = description;
        this.imageUrl = imageUrl;
        this.wxCircleTitle = wxCircleTitle;
        // The cast needs an Activity; any other Context throws ClassCastException here, and
        // context and activity then hold the same object.
        this.activity = (Activity) context;
        this.handler = handler;
    }

    /**
     * Every outcome sends MSG_HIDE_PROGRESS and then MSG_DISMISS to the handler, in that order, before
     * showing its toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {


            // onStart only calls the empty LogUtils, so the handler hears nothing until an outcome
            // arrives.
            LogUtils.logInfo("分享开始的回调");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

           LogUtils.logInfo("分享成功");
            handler.sendEmptyMessage(ShareDialog.MSG_HIDE_PROGRESS);
            handler.sendEmptyMessage(ShareDialog.MSG_DISMISS);

            Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                // The throwable's message goes to the platform log under the tag throw; unlike the
                // other outcomes, the toast uses LENGTH_SHORT.
                Log.e("throw", "throw:" + t.getMessage());
            }
            handler.sendEmptyMessage(ShareDialog.MSG_HIDE_PROGRESS);
            handler.sendEmptyMessage(ShareDialog.MSG_DISMISS);
            Toast.makeText(context, "分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            LogUtils.logInfo( "取消分享");
            handler.sendEmptyMessage(ShareDialog.MSG_HIDE_PROGRESS);
            handler.sendEmptyMessage(ShareDialog.MSG_DISMISS);
            Toast.makeText(context, "分享取消了", Toast.LENGTH_LONG).show();

        }
    };

    public void shareToQq() {
        try {
            // The UMImage built from imageUrl becomes the link's thumbnail. If building or
            // starting the share throws, the exception is only printed, and the handler gets no
            // message from this method.
            UMImage image = new UMImage(activity, imageUrl);//网络图片

            UMWeb web = new UMWeb(targetUrl);
            web.setTitle(title);//标题
            web.setThumb(image);  //缩略图
            web.setDescription(description);//描述

            new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ)
                .withMedia(web)
                .setCallback(shareListener).share();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void shareToQzone() {
        try {
            UMImage image = new UMImage(activity, imageUrl);//网络图片

            UMWeb web = new UMWeb(targetUrl);
            web.setTitle(title);//标题
            web.setThumb(image);  //缩略图
            web.setDescription(description);//描述
            // Same content as shareToQq; only the platform, QZONE, differs.
            new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE)
                .withMedia(web)
                .setCallback(shareListener).share();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void shareToWeixin() {
        try {
            UMImage image = new UMImage(activity, imageUrl);//网络图片

            UMWeb web = new UMWeb(targetUrl);
            web.setTitle(title);//标题
            web.setThumb(image);  //缩略图
            web.setDescription(description);//描述
            new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(web)
                .setCallback(shareListener).share();
            // This sends MSG_HIDE_PROGRESS right after starting the share, before any callback. The
            // handler therefore gets it in addition to the listener's two messages.
            handler.sendEmptyMessage(ShareDialog.MSG_HIDE_PROGRESS);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void shareToWeixinCircle() {
        try {
            UMImage image = new UMImage(activity, imageUrl);//网络图片

            UMWeb web = new UMWeb(targetUrl);
            // A blank wxCircleTitle falls back to title, so only the WEIXIN_CIRCLE share can carry
            // its own headline.
            if (StringUtils.isBlank(wxCircleTitle)) {
                web.setTitle(title);//标题
            } else {
                web.setTitle(wxCircleTitle);//标题
            }
            web.setThumb(image);  //缩略图
            web.setDescription(description);//描述

            new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(web)
                .setCallback(shareListener).share();
            // Sends the same early MSG_HIDE_PROGRESS as shareToWeixin, ahead of the listener's own
            // messages.
            handler.sendEmptyMessage(ShareDialog.MSG_HIDE_PROGRESS);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void shareToWeibo() {
        try {
            UMImage image = new UMImage(activity, imageUrl);//网络图片

            UMWeb web = new UMWeb(targetUrl);
            web.setTitle(title);//标题
            web.setThumb(image);  //缩略图
            web.setDescription(description);//描述

            // Unlike the two WEIXIN methods, this sends no MSG_HIDE_PROGRESS before the callback.
            new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA)
                .withMedia(web)
                .setCallback(shareListener).share();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
