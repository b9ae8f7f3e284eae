/*
 * Receives calls from a page loaded in the WebView and turns them into app actions: posting
 * EventBus events that subscribers elsewhere use to change the UI, starting activities, or
 * finishing the hosting Activity. Every entry point except viewImages first passes the page's
 * current URL through isInWhiteList. That method extracts the host with getHost and matches it
 * against the allow_domain setting held by MyApplication. A page outside that list gets no effect
 * at all. Most methods wrap their work in a catch-all that only prints the stack trace, so a
 * failure never reaches the page.
 */
package com.quadalio.xingfushu.js;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.quadalio.xingfushu.MyApplication;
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

import java.net.MalformedURLException;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;

public class QfH5JsScope {

    /**
     * IF：refresh
     * App更改Webview显示隐藏状态
     * @param isHide 是否隐藏
     */
    public static void refresh(WebView view,int isHide){
        // Unlike the other entry points this method has no try/catch, so an exception from the
        // domain check or from reload reaches the caller. isHide 1 hides the placeholder, 0
        // reloads the page, and any other value does nothing.
        if (isInWhiteList(view.getUrl())) {
            if (isHide==1){
//        //隐藏占位模块
                EventBus.getDefault().post(new HidePlaceholderEvent());
            }else if (isHide==0){
                view.reload();
            }
        }
    }

    /**
     * 判断是否在白名单里面
     *
     * @return 是否permission
     */
    private static boolean isInWhiteList(String url) {
        // Starting from an empty string and appending keeps host a non-null String even when
        // getHost throws, in which case it stays empty.
        String host = "";
        try{
            host += getHost(url);
        }catch (Exception e){
            e.printStackTrace();
        }
        if (StringUtils.containsAnyKeyword(host, MyApplication.getInstance().getBaseSettingEntity().getAllow_domain())) {
            return true;
        }
        return false;
    }

    /**
     * Returns only the host part, without scheme, port or path, or an empty string when the URL
     * cannot be parsed.
     */
    private static String getHost(String url){
        String host = "";
        try {
            URL parsedUrl = new URL(url);
            host=parsedUrl.getHost();//获取主机名（www.baidu.com）
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return host;
    }

    /**
     * Opens url outside the app through an ACTION_VIEW intent. The domain check applies to the
     * calling page's URL, and url itself is not checked. A blank url is only logged.
     */
    public static void outOpen(WebView view, String url) {
        try{
            if (isInWhiteList(view.getUrl())) {
                if (!StringUtils.isBlank(url)) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // If no installed activity can handle the intent, startActivity throws and the
                    // catch below absorbs it.
                    view.getContext().startActivity(intent);
                } else {
                    LogUtils.logInfo("outOpen","参数不能为空哦……");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void openShare(WebView view,int platform) {
        try{
            if(isInWhiteList(view.getUrl())){
                LogUtils.logInfo("openShare","platform: "+platform);
                EventBus.getDefault().post(new SharePlatformEvent(platform));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void openShareDialog(WebView view) {
        try{
            if(isInWhiteList(view.getUrl())) {
                EventBus.getDefault().post(new OpenShareDialogEvent());
                LogUtils.logInfo("openShareDialog","收到openShareDialog");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void openApp(WebView view, String packageName ) {
        try{
            if(isInWhiteList(view.getUrl())) {
                if (!StringUtils.isBlank(packageName)) {
                    Intent intent = new Intent();
                    PackageManager packageManager = view.getContext().getPackageManager();
                    // getLaunchIntentForPackage returns null when the package is not installed or
                    // has no launcher activity, and a short toast is shown in that case.
                    Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
                    if (launchIntent == null) {
                        Toast.makeText(view.getContext(), "App Not Found!", Toast.LENGTH_SHORT).show();
                    } else {
                        // setFlags replaces any flags the launch intent already carried. NEW_TASK
                        // lets the start succeed even when the WebView's context is not an
                        // Activity.
                        launchIntent.setFlags(
                                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                        view.getContext().startActivity(launchIntent);
                    }
                } else {
                    LogUtils.logInfo("openApp", "参数不能为空哦……");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 图片预览
     * @param view WebView
     * @param index 从index图片开始浏览
     * @param urlStrs 图片数组
     */
    public static void viewImages(WebView view, int index, JSONArray urlStrs){
        // Only logs the request: no viewer is opened and no domain check is made. urlStrs must be
        // non-null, since its toString is called.
        LogUtils.logInfo("viewImages","viewImages=》"+index+(urlStrs.toString()));
    }

    public static void setShareInfo(WebView view,String title,String image,String description,String url,JsWapCallback callback) {
        try {
            if (isInWhiteList(view.getUrl())) {
                // The callback is marked permanent before the fields are checked, so it is marked
                // even when all four are blank and no event is posted.
                callback.setPermanent(true);//当前回调函数永久有效
                // At least one of the four fields must be non-blank, and blank ones are passed on
                // unchanged. For example, title "A" with the other three empty is still posted,
                // whereas QfWapH5JsScope requires all four.
                if (!StringUtils.isBlank(title) || !StringUtils.isBlank(image)
                        || !StringUtils.isBlank(description) || !StringUtils.isBlank(url)) {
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
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both branches post MenuVisibilityEvent with the raw status and differ only in the log text,
     * so the subscriber interprets the value. Any status other than 1 takes the second branch.
     */
    public static void setMenu(WebView view, int status) {
        try {
            if (isInWhiteList(view.getUrl())) {
                //        隐藏WebView右上角菜单按钮
                if (status == 1) {
                    EventBus.getDefault().post(new MenuVisibilityEvent(status));
                    LogUtils.logInfo("setMenu","隐藏WebView右上角菜单按钮");
//            不隐藏WebView右上角菜单按钮
                } else {
                    EventBus.getDefault().post(new MenuVisibilityEvent(status));
                    LogUtils.logInfo("setMenu","不隐藏WebView右上角菜单按钮");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Follows the same pass-through pattern as setMenu for the share button. The log texts say the
     * copy-link action follows the same setting.
     */
    public static void setSharable(WebView view,int status) {
        try {
            if (isInWhiteList(view.getUrl())) {
//        设置是否可以分享
                if (status == 1) {
                    EventBus.getDefault().post(new ShareButtonVisibilityEvent(status));
                    LogUtils.logInfo("setSharable","隐藏分享按钮（同时隐藏复制链接地址）");
                } else {
                    EventBus.getDefault().post(new ShareButtonVisibilityEvent(status));
                    LogUtils.logInfo("setSharable","不隐藏分享按钮（同时隐藏复制链接地址）");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Follows the same pass-through pattern for the button that opens the page in an external
     * browser.
     */
    public static void setOutOpen(WebView view,int status) {
        try {
            if (isInWhiteList(view.getUrl())) {
//        设置打开第三方browser按钮是否可见
                if (status == 1) {
                    EventBus.getDefault().post(new BrowserButtonVisibilityEvent(status));
                    LogUtils.logInfo("setOutOpen","隐藏外部浏览器打开按钮）");
                } else {
                    EventBus.getDefault().post(new BrowserButtonVisibilityEvent(status));
                    LogUtils.logInfo("setOutOpen","不隐藏外部浏览器打开按钮");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void close(WebView view) {
        try {
            if (isInWhiteList(view.getUrl())) {
                // The hosting screen is finished only when the WebView was created with an
                // Activity context, and otherwise the call does nothing.
                if (view.getContext() instanceof Activity) {
                    ((Activity)view.getContext()).finish();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void setTitle(WebView view, String title) {
        try{
            if(isInWhiteList(view.getUrl())) {
                LogUtils.logInfo("QfH5JsScope","收到setTitle");
                if (!StringUtils.isBlank(title)) {
//        设置页面标题
                    PageTitleEvent titleEvent = new PageTitleEvent(""+title);
                    // A non-String tag makes this cast throw ClassCastException, which the catch
                    // absorbs so that no title event is posted.
                    titleEvent.setWebViewTag((String)view.getTag());
                    EventBus.getDefault().post(titleEvent);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
