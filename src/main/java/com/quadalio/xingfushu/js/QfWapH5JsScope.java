/*
 * Offers the same bridge calls as QfH5JsScope but with no domain check, so whatever page is loaded
 * in the WebView can post the UI events, set share info or close the hosting Activity. Each method
 * posts an EventBus event for subscribers elsewhere, reloads the view, or finishes the Activity.
 * Most of them swallow exceptions by printing them. viewImages takes an org.json JSONArray here
 * and does nothing.
 */
package com.quadalio.xingfushu.js;

import android.app.Activity;

import com.quadalio.xingfushu.model.BrowserButtonVisibilityEvent;
import com.quadalio.xingfushu.model.HidePlaceholderEvent;
import com.quadalio.xingfushu.model.MenuVisibilityEvent;
import com.quadalio.xingfushu.model.OpenShareDialogEvent;
import com.quadalio.xingfushu.model.PageTitleEvent;
import com.quadalio.xingfushu.model.ShareButtonVisibilityEvent;
import com.quadalio.xingfushu.model.ShareInfoEvent;
import com.quadalio.xingfushu.model.SharePlatformEvent;
import com.quadalio.xingfushu.utils.LogUtils;
import com.quadalio.xingfushu.utils.StringUtils;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class QfWapH5JsScope {

    /**
     * IF：refresh
     * App更改Webview显示隐藏状态
     * @param isHide 是否隐藏
     */
    public static void refresh(WebView view,int isHide){
        // There is no try/catch, so an exception from reload reaches the caller. 1 posts
        // HidePlaceholderEvent, 0 reloads, and any other value is ignored.
        if (isHide==1){
//        //隐藏占位模块
            EventBus.getDefault().post(new HidePlaceholderEvent());
        }else if (isHide==0){
            view.reload();
        }
    }

    public static void openShare(WebView view,int platform) {
        try{
                LogUtils.logInfo("openShare","platform: "+platform);
                EventBus.getDefault().post(new SharePlatformEvent(platform));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void openShareDialog(WebView view) {
        try{
            EventBus.getDefault().post(new OpenShareDialogEvent());
            LogUtils.logInfo("openShareDialog","收到openShareDialog");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 图片预览
     * @param index 从index图片开始浏览
     * @param urlStrs 图片数组
     */
    public static void viewImages(WebView view, int index, JSONArray urlStrs){
    }

    public static void setShareInfo(WebView view, String title,String image,String description,String url,JsWapCallback callback) {
        try {
            // The callback becomes permanent even when the validation below fails and nothing is
            // posted.
            callback.setPermanent(true);//当前回调函数永久有效
            // All four fields must be non-blank. A single blank one, such as an empty image, means
            // nothing is posted and only a log line is written.
            if (!StringUtils.isBlank(title) && !StringUtils.isBlank(image)
                    && !StringUtils.isBlank(description) && !StringUtils.isBlank(url)) {
                ShareInfoEvent shareInfoEvent = new ShareInfoEvent(title, image,
                        description, url);
                shareInfoEvent.setFromJs(true);
                shareInfoEvent.setCallback(callback);
                EventBus.getDefault().post(shareInfoEvent);

                LogUtils.logInfo("setShareInfo","设置分享信息");
                LogUtils.logInfo("setShareInfo","title"+title+"\nimage"+image+"\ndescription"+description+"\nurl"+url);
            }
            else {
                LogUtils.logInfo("setShareInfo","参数不能为空哦……");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setMenu(WebView view, int status) {
        try {
//        隐藏WebView右上角菜单按钮
            if (status == 1) {
                EventBus.getDefault().post(new MenuVisibilityEvent(status));
                LogUtils.logInfo("setMenu","隐藏WebView右上角菜单按钮");
//            不隐藏WebView右上角菜单按钮
            } else {
                EventBus.getDefault().post(new MenuVisibilityEvent(status));
                LogUtils.logInfo("setMenu","不隐藏WebView右上角菜单按钮");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void setSharable(WebView view,int status) {
        try {
//        设置是否可以分享
            if (status == 1) {
                EventBus.getDefault().post(new ShareButtonVisibilityEvent(status));
                LogUtils.logInfo("setSharable","隐藏分享按钮（同时隐藏复制链接地址按钮）");
            } else {
                EventBus.getDefault().post(new ShareButtonVisibilityEvent(status));
                LogUtils.logInfo("setSharable","不隐藏分享按钮（同时显示复制链接地址按钮）");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void setOutOpen(WebView view,int status) {
        try {
//        设置打开第三方browser按钮是否可见
            if (status == 1) {
                EventBus.getDefault().post(new BrowserButtonVisibilityEvent(status));
                LogUtils.logInfo("setOutOpen","隐藏外部浏览器打开按钮）");
            } else {
                EventBus.getDefault().post(new BrowserButtonVisibilityEvent(status));
                LogUtils.logInfo("setOutOpen","不隐藏外部浏览器打开按钮");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void close(WebView view) {
        try {
            // Only an Activity context can be finished, and any other context makes close a no-op.
            if (view.getContext() instanceof Activity) {
                ((Activity)view.getContext()).finish();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void setTitle(WebView view, String title) {
        try {
            LogUtils.logInfo("QfWapH5JsScope","收到setTitle");
            if (!StringUtils.isBlank(title)) {
//        设置页面标题
                PageTitleEvent titleEvent = new PageTitleEvent("" + title);
                // A non-String tag throws ClassCastException here, which is caught below, so no
                // title event is sent.
                titleEvent.setWebViewTag((String)view.getTag());
                EventBus.getDefault().post(titleEvent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
