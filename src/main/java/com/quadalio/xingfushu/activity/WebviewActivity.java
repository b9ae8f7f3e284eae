/*
 * Shows a web page in a swipe-back screen with a title bar, pull-to-refresh, a share button and a
 * JavaScript bridge. onCreate reads the launch extras in initData, sets up the web view in
 * initWebView and wires the back and share buttons. Every load goes through loadCurrentUrl and the
 * shared url field: the first load, a pull-to-refresh and a clicked link. Pages reach back through
 * the H5ChromeClient bridge and EventBus: ShareInfoEvent fills the share fields,
 * SharePlatformEvent shares them, and PageTitleEvent sets the title only when its tag matches
 * webViewTag. onDestroy unregisters, destroys the web view and cancels pending handler messages
 * and the visit-count call.
 */
package com.quadalio.xingfushu.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.quadalio.xingfushu.MainActivity;
import com.quadalio.xingfushu.MyApplication;
import com.quadalio.xingfushu.R;
import com.quadalio.xingfushu.config.AppConfig;
import com.quadalio.xingfushu.model.PageTitleEvent;
import com.quadalio.xingfushu.model.ShareInfoEvent;
import com.quadalio.xingfushu.model.SharePlatformEvent;
import com.quadalio.xingfushu.dialog.ShareDialog;
import com.quadalio.xingfushu.entity.ResultEntity;
import com.quadalio.xingfushu.js.InjectedWapChromeClient;
import com.quadalio.xingfushu.js.JsWapCallback;
import com.quadalio.xingfushu.js.QfWapH5JsScope;
import com.quadalio.xingfushu.net.BaseCallEntity;
import com.quadalio.xingfushu.utils.AppUtils;
import com.quadalio.xingfushu.utils.ShareHelper;
import com.quadalio.xingfushu.utils.StatusBarUtils;
import com.quadalio.xingfushu.utils.LogUtils;
import com.quadalio.xingfushu.utils.StringUtils;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.StoreHouseHeader;

import java.net.MalformedURLException;
import java.net.URL;

import me.yokeyword.fragmentation_swipeback.SwipeBackActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * Receives share and title events, so it stays registered with EventBus from onCreate until
 * onDestroy.
 */
public class WebviewActivity extends SwipeBackActivity {
    @BindView(R.id.rotate_header_web_view_frame)
    PtrClassicFrameLayout rotate_header_web_view_frame;

    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Holds either an http/file address or raw HTML; loadCurrentUrl, link handling, onPageFinished
     * and the share fallback all read it.
     */
    private String url;
    /**
     * The share fields are filled by ShareInfoEvent; on a more-button click, blank ones fall back
     * to the title, url and base settings.
     */
    private String shareTitle;
    private String shareUrl;
    private String shareImage;
    private String shareDesc;
    /**
     * Set by ShareInfoEvent and used only to report an unknown share platform back to the page.
     */
    private JsWapCallback jsCallback;
    private boolean shareEnabled = false;
    private int needAjax;//是否需要ajax,1表示需要，其他不需要
    private int categoryId;
    /**
     * Parsed from a QFADMIN_ marker in the url, 0 when none can be parsed, and passed to
     * ShareDialog.shareWith.
     */
    private int newsId;
    /**
     * Started only when needAjax is 1 and cancelled in onDestroy.
     */
    private Call<BaseCallEntity<ResultEntity>> ajaxCall;
    /**
     * Start time followed by the url; PageTitleEvent is applied only when its tag equals this, so
     * titles meant for other web views are ignored.
     */
    private String webViewTag;
    private ProgressDialog progressDialog;
    private boolean goToMain;
    /**
     * Pending file-chooser callback, set by openFileChooser and answered and cleared once in
     * onActivityResult.
     */
    private ValueCallback<Uri> uploadFile;

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rel_root)
    LinearLayout rel_root;

    /**
     * True until the first onPageFinished; it makes the first http/file load immediate and later
     * ones wait 500 ms.
     */
    private boolean isFirstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        StatusBarUtils.transparencyBar(this);
        StatusBarUtils.StatusBarLightMode(this);
        PushAgent.getInstance(this).onAppStart();
        // Binding must come before initData, which configures rotate_header_web_view_frame and
        // would otherwise see null.
        ButterKnife.bind(this);

        // The guard prevents a second registration, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // initData must run first because initWebView uses url for the tag and the first load.
        initData();

        initWebView();

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With isGoToMain set, the main screen is started before this one finishes, so
                // back never leaves the user with no screen.
                if (!goToMain) {
                    finish();
                } else {
                    Intent intent = new Intent(WebviewActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    WebviewActivity.this.startActivity(intent);
                    finish();
                }
            }
        });
        findViewById(R.id.iv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fallbacks are written into the fields, so a value chosen on the first click is
                // kept for later clicks unless a ShareInfoEvent replaces it.
                if (StringUtils.isBlank(shareTitle)) {
                    shareTitle = tv_title.getText().toString();
                }

                if (StringUtils.isBlank(shareUrl)) {
                    shareUrl = url;
                }

                if (StringUtils.isBlank(shareDesc) && !StringUtils.isBlank(MyApplication.getInstance().getBaseSettingEntity().getShare_desc())) {
                    shareDesc = MyApplication.getInstance().getBaseSettingEntity().getShare_desc();
                }

                if (StringUtils.isBlank(shareImage) && !StringUtils.isBlank(MyApplication.getInstance().getBaseSettingEntity().getShare_img())) {
                    shareImage = MyApplication.getInstance().getBaseSettingEntity().getShare_img();
                }

                new ShareDialog(WebviewActivity.this, shareTitle, shareUrl, shareDesc, shareImage, null, true).shareWith(newsId);
            }
        });
        // uiHandler shows and hides this dialog during a platform share, so it must exist before
        // any SharePlatformEvent arrives.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("请稍候...");

        if (needAjax == 1) {
            ajaxCall = AppUtils.addVisitCount(this, categoryId);
        }
    }

    private void initData() {
        // Missing extras give -1 for both numbers, which never triggers the visit count.
        needAjax = getIntent().getIntExtra("is_need_ajax", -1);
        categoryId = getIntent().getIntExtra("fid", -1);
        url = getIntent().getExtras().getString("url");
        goToMain = getIntent().getBooleanExtra("isGoToMain", false);
        // Any failure leaves url empty, and loadCurrentUrl then loads nothing.
        try {
            if (!StringUtils.isBlank(url)) {
                parseNewsId(url);
            } else {
                url = "";
            }
        } catch (Exception e) {
            url = "";
        }
        progressBar = (ProgressBar) findViewById(R.id.progressbar);

        //为了加载刷新
        StoreHouseHeader header = new StoreHouseHeader(this);
        header.setPadding(0, AppUtils.dpToPx(this, 20.0F), 0, AppUtils.dpToPx(this, 20.0F));
        header.initWithString(getResources().getString(R.string.post_string));
        rotate_header_web_view_frame.setDurationToCloseHeader(500);
        rotate_header_web_view_frame.setHeaderView(header);
        rotate_header_web_view_frame.addPtrUIHandler(header);
        rotate_header_web_view_frame.setLastUpdateTimeRelateObject(this);
        rotate_header_web_view_frame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh starts only when the page is scrolled to the top (scrollY 0 or
                // 1), so a downward drag elsewhere scrolls the page instead.
                return webView.getView().getScrollY() <= 1;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //重新加载
                loadCurrentUrl();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void parseNewsId(String url) {
        try {
            // Takes the text from the first QFADMIN_ and strips both markers:
            // "...?id=QFADMIN_123_QFADMIN" becomes "123", giving 123. No marker makes
            // substring(-1) throw, and trailing text such as "123&a=1" fails the parse; both give
            // 0.
            newsId = Integer.valueOf(url.substring(url.indexOf("QFADMIN_")).replace("QFADMIN_", "").replace("_QFADMIN", "").trim());
        } catch (Exception e) {
            LogUtils.logInfo("新闻ID获取失败");
            newsId = 0;
        }
    }

    private void initWebView() {
        // The time prefix keeps tags distinct even when two screens open the same url.
        webViewTag = System.currentTimeMillis() + url;
        webView = (WebView) findViewById(R.id.x5_webview);
        webView.setTag(webViewTag);
        // 开启WebView调试
        webView.setWebContentsDebuggingEnabled(true);
        final WebSettings webSettings = webView.getSettings();

        LogUtils.logInfo("initWebview", "系统UA==》" + webSettings.getUserAgentString());
        // The device marker is appended to the stock user agent string, not substituted for it.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + ";" + AppConfig.USER_AGENT_DEVICE);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(false);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setAppCachePath(this.getDir("appcache", MODE_PRIVATE).getPath());
        webSettings.setDatabasePath(this.getDir("databases", MODE_PRIVATE).getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // H5缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Only http links (https also matches "http") are taken, by storing them in url
                // and reloading through loadCurrentUrl; returning true in every case means the web
                // view never follows a link itself, so other schemes are dropped.
                if (url.startsWith("http") || url.startsWith("https")) {
                    WebviewActivity.this.url = url;
                    loadCurrentUrl();
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // From now on, loads through loadCurrentUrl are delayed.
                isFirstLoad = false;
                String urlHost = "";
                try {
                    // Uses the activity's url field, not the finished page's url parameter; raw
                    // HTML has no host and gives an empty string.
                    urlHost = urlHost + getHost(WebviewActivity.this.url);
                } catch (Exception e) {
                    e.printStackTrace();
                    urlHost = "";
                }
                rotate_header_web_view_frame.refreshComplete();
                // Only pages whose host contains one of the allowed domain keywords are sent the
                // ready call.
                if (StringUtils.containsAnyKeyword(urlHost, MyApplication.getInstance().getBaseSettingEntity().getAllow_domain())) {
                    callH5Ready(true);
                } else {
                    callH5Ready(false);
                }
            }
        });
        // Installs the bridge under the tag "QFH5", with QfWapH5JsScope as the scope class.
        webView.setWebChromeClient(new H5ChromeClient("QFH5", QfWapH5JsScope.class));
        loadCurrentUrl();
    }

    private void loadCurrentUrl() {
        try {
            if (!StringUtils.isBlank(url)) {
                if (url.startsWith("http") || url.startsWith("https") || url.startsWith("file")) {
                    if (isFirstLoad) {
                        webView.loadUrl("" + url);
                    } else {
                        webView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The delayed tasks check for null because onDestroy clears
                                // webView before they may run.
                                if (webView != null) {
                                    webView.loadUrl("" + url);
                                }
                            }
                        }, 500);
                    }
                } else {
                    webView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (webView != null) {
                                webView.loadData(url, "text/html; charset=UTF-8", null);
                            }
                        }
                    }, 300);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送h5ready标识给h5
     */
    private void callH5Ready(boolean isOfficial) {
        // Non-allowed pages get nothing; allowed pages get QFH5ready() after 300 ms, and only if
        // the page defines it.
        if (isOfficial) {
            try {
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (webView != null) {
                            webView.loadUrl("javascript:if(typeof(QFH5ready) != \"undefined\"){QFH5ready();}");
                        }
                    }
                }, 300);
            } catch (Exception e) {
            }
        }
    }


    /**
     * Returns the host part, or an empty string when url is not a valid URL, such as raw HTML or
     * an empty string.
     */
    private String getHost(String url) {
        URL netUrl;
        String host = "";
        try {
            netUrl = new URL(url);
            host = netUrl.getHost(); // 获取主机
        } catch (MalformedURLException e) {
            e.printStackTrace();
            host = "";
        }
        return host;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 is the page's file chooser: it gets the picked file, or null when none was.
        if (requestCode == 0 && uploadFile != null) {
            uploadFile.onReceiveValue(resultCode == RESULT_OK && data != null ? data.getData() : null);
            uploadFile = null;
        }

        /** 友盟分享 **/
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows fullscreen video by swapping views and opens the file chooser; it forces window.open
     * into the same web view, draws the progress bar and short titles, and shows alerts as native
     * dialogs.
     */
    public class H5ChromeClient extends InjectedWapChromeClient {
        View customView; //全屏时的View
        View customViewContainer; //全屏前被替换下的WebView
        IX5WebChromeClient.CustomViewCallback customViewCallback;

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            view.getSettings().setJavaScriptEnabled(true);
            view.getSettings().setSupportMultipleWindows(false);
            view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            // The same web view is handed back as the new window, so content opened as a new
            // window loads in place instead of in another view.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(view);
            resultMsg.sendToTarget();
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            WebView webView = (WebView) findViewById(R.id.x5_webview);

            // Replaces the web view in its parent with the fullscreen view, and keeps the web view
            // so onHideCustomView can put it back.
            ViewGroup videoContainer = (ViewGroup) webView.getParent();
            videoContainer.removeView(webView);
            videoContainer.addView(view);

            customView = view;
            customViewContainer = webView;
            customViewCallback = callback;
        }

        @Override
        public void onHideCustomView() {
            // The callback is told only once; it is cleared so a repeat hide does not notify it
            // again.
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }
            if (customView != null) {
                ViewGroup videoContainer = (ViewGroup) customView.getParent();
                videoContainer.removeView(customView);
                videoContainer.addView(customViewContainer);
            }
        }

        public H5ChromeClient(String jsBridgeTag, Class scopeClass) {
            super(jsBridgeTag, scopeClass);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            Log.i("ChromeClient", "openFileChooser enter");
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            // Request code 0 is the one onActivityResult answers uploadFile for.
            startActivityForResult(Intent.createChooser(intent, "choose files"), 0);
            uploadFile = valueCallback;
        }

        @Override
        public void onProgressChanged(WebView webView, int progress) {
            try {
                if (progressBar != null) {
                    // The bar is stepped, never proportional: 30 shows 80, 85 shows 90, and 95
                    // shows 100.
                    if (progress <= 80) {
                        progressBar.setProgress(80);
                    } else if (progress <= 90) {
                        progressBar.setProgress(90);
                    } else {
                        progressBar.setProgress(100);
                    }
                }
                // Only an exact 100 hides the bar and ends any pull-to-refresh.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                    rotate_header_web_view_frame.refreshComplete();
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
                // Only a reported value of exactly 50 triggers tell_client_params(), 300 ms later;
                // a load whose progress skips 50 never calls it.
                if (progress == 50) {
                    WebviewActivity.this.webView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (WebviewActivity.this.webView != null) {
                                WebviewActivity.this.webView.loadUrl("javascript:tell_client_params()");
                            }
                        }
                    }, 300);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onProgressChanged(webView, progress);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            if (!StringUtils.isBlank(title)) {
                // Long titles are cut to 10 characters plus "...": a 15-character title shows its
                // first 10 and then the dots.
                if (title.length() <= 10) {
                    tv_title.setText(title);
                } else {
                    tv_title.setText(title.substring(0, 10) + "...");
                }
                LogUtils.logInfo("设置标题：" + tv_title.getText().toString());
            }
        }

        @Override
        public boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult jsResult) {
            return super.onJsBeforeUnload(webView, url, message, jsResult);
        }

        @Override
        public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
            return super.onJsConfirm(webView, url, message, jsResult);
        }

        @Override
        public boolean onJsAlert(WebView webView, String url, String message, final JsResult result) {
            // The dialog cannot be cancelled, so the page's alert is always released through
            // confirm() when the single button is pressed.
            AlertDialog.Builder builder = new AlertDialog.Builder(WebviewActivity.this).setTitle("提示").setMessage(message).setPositiveButton("好",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    });
            builder.setCancelable(false);
            builder.create();
            builder.show();
            // Returning true tells the web view the alert is handled here, so no default dialog
            // appears.
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
            return super.onJsPrompt(webView, url, message, defaultValue, jsPromptResult);
        }
    }


    /**
     * 按平台编号分享当前页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final SharePlatformEvent event) {
        int platform = event.getPlatform();

        // Concatenating with "" turns any null share field into the text "null".
        final ShareHelper shareHelper = new ShareHelper(this, "" + shareTitle, "" + shareUrl, "" + shareDesc, "" + shareImage, null, uiHandler);
        // The progress dialog is shown before the platform is checked; the default branch hides it
        // again.
        uiHandler.sendEmptyMessage(ShareDialog.MSG_SHOW_PROGRESS);
        // Platforms 1 to 5 map in order to the five ShareHelper methods; any other number is
        // reported to the page as an error.
        switch (platform) {
            case 1:
                shareHelper.shareToWeixinCircle();
                break;
            case 2:
                shareHelper.shareToWeixin();
                break;
            case 3:
                shareHelper.shareToWeibo();
                break;
            case 4:
                shareHelper.shareToQq();
                break;
            case 5:
                shareHelper.shareToQzone();
                break;
            default:
                uiHandler.sendEmptyMessage(ShareDialog.MSG_HIDE_PROGRESS);
                try {
                    JSONObject object = new JSONObject();
                    object.put("error", "分享平台错误，platforum:" + platform + "不存在");
                    if (jsCallback != null) {
                        // The page gets "0" and an error object only when a ShareInfoEvent has
                        // supplied a callback; otherwise the bad platform is silently ignored.
                        jsCallback.apply("0", object);
                    }
                } catch (JsWapCallback.JsCallbackException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShareInfoEvent event) {
        jsCallback = event.getJsCallback();
        // These fields are replaced on every event, including nulls, which become "null".
        shareTitle = "" + event.getTitle();
        shareUrl = "" + event.getUrl();
        shareImage = "" + event.getImageUrl();
        shareDesc = "" + event.getDescription();
        shareEnabled = event.isShareEnabled();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PageTitleEvent titleEvent) {
        // Title events from other web views carry other tags and are skipped; a blank title clears
        // the bar.
        if (webViewTag.equals(titleEvent.getWebViewTag())) {
            if (StringUtils.isBlank(titleEvent.getTitle())) {
                tv_title.setText("");
            } else {
                tv_title.setText(titleEvent.getTitle());
            }
            LogUtils.logInfo("onEvent设置标题：" + titleEvent.getTitle());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        // The web view is hidden, emptied and destroyed before it is detached; setting it to null
        // then makes the pending delayed loads do nothing.
        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
            webView.destroy();

            rel_root.removeView(webView);
            webView = null;
        }
        UMShareAPI.get(this).release();
        if (rotate_header_web_view_frame != null) {
            rotate_header_web_view_frame = null;
        }
        if (uiHandler != null) {
            // Drops any pending show or hide message, so the progress dialog is not touched after
            // destruction.
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (ajaxCall != null) {
            ajaxCall.cancel();
            ajaxCall = null;
        }

    }

    /**
     * Created when the activity is constructed on the main thread, so it runs on the main looper;
     * returning false leaves the message unconsumed after the dialog is updated.
     */
    private Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case ShareDialog.MSG_SHOW_PROGRESS:
                    progressDialog.show();
                    break;
                case ShareDialog.MSG_HIDE_PROGRESS:
                    progressDialog.dismiss();
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so that MobclickAgent sees each period when the screen is visible.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
