/*
 * Robolectric tests of WebviewActivity and its JS bridge. open launches the page with the extras a
 * push message carries, then reaches the system WebView inside the wrapper view for its shadow and
 * chrome client, which the tests call by hand as a browser would. prompt sends the JSON message
 * the injected QFH5 object sends and returns the answer from the JsPromptResult. shared reads the
 * private fields of the latest share dialog. idle advances the main looper's clock so posted and
 * delayed work runs.
 */
package com.quadalio.xingfushu.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quadalio.xingfushu.MainActivity;
import com.quadalio.xingfushu.MyApplication;
import com.quadalio.xingfushu.R;
import com.quadalio.xingfushu.TestApp;
import com.quadalio.xingfushu.TestSupport;
import com.quadalio.xingfushu.activity.WebviewActivity;
import com.quadalio.xingfushu.api.XingfuApi;
import com.quadalio.xingfushu.dialog.ShareDialog;
import com.quadalio.xingfushu.js.JsWapCallJava;
import com.quadalio.xingfushu.js.QfH5JsScope;
import com.quadalio.xingfushu.model.BrowserButtonVisibilityEvent;
import com.quadalio.xingfushu.model.HidePlaceholderEvent;
import com.quadalio.xingfushu.model.MenuVisibilityEvent;
import com.quadalio.xingfushu.model.OpenShareDialogEvent;
import com.quadalio.xingfushu.model.ShareButtonVisibilityEvent;
import com.quadalio.xingfushu.net.RetrofitUtils;
import com.quadalio.xingfushu.utils.JsonParams;
import com.tencent.smtt.sdk.WebView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.quadalio.xingfushu.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.getField;
import static org.robolectric.Shadows.shadowOf;

/** The web page (X5 view on the system WebView) and its JS bridge (QFH5 through prompt). */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    static final String NEWS3 = TestApp.SERVER.baseUrl() + "page/news.html?id=QFADMIN_3_QFADMIN";
    private WebviewActivity page;
    private android.webkit.WebView view;
    private ShadowWebView shadow;
    private WebChromeClient chrome;

    @Before
    public void setUp() throws Exception {
        storeBaseSetting();
    }

    /** What MainActivity does at start: keep home/base-setting in MyApplication. */
    static void storeBaseSetting() throws Exception {
        // A synchronous call to the test server; the data part of the answer is kept in
        // MyApplication.
        MyApplication.getInstance().setBaseSettingEntity(RetrofitUtils.creatApi(XingfuApi.class)
                .getBaseSetting(JsonParams.buildEmptyParams(), JsonParams.buildDeviceInfo()).execute().body().data);
    }

    /** Opens the page as a push message does; the system WebView inside the X5 view gets the calls. */
    private void open(String url, boolean goToMain) {
        Intent intent = new Intent().putExtra("url", url).putExtra("fid", 3)
                .putExtra("is_need_ajax", 1).putExtra("isGoToMain", goToMain);
        page = TestSupport.launch(WebviewActivity.class, intent);
        // Every open reassigns these fields, so the latest page is the one under test.
        view = (android.webkit.WebView) ((WebView) page.findViewById(R.id.x5_webview)).getView();
        shadow = shadowOf(view);
        chrome = shadow.getWebChromeClient();
    }

    static void idle(long ms) {
        // Advances the clock by ms and runs messages due by then; 0 runs only what is already due.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private String title() {
        return ((TextView) page.findViewById(R.id.tv_title)).getText().toString();
    }

    /** What the injected QFH5 object's call() sends through prompt(); returns the page's answer. */
    private String prompt(String method, String types, String args) {
        // The confirm listener does nothing; the answer is read from the result after idle(0), so
        // an answer set from posted work is also seen.
        JsPromptResult result = new JsPromptResult(r -> { });
        String message = "{\"method\":\"" + method + "\",\"types\":[" + types + "],\"args\":[" + args + "]}";
        // onJsPrompt must return true, meaning the page handled the prompt.
        assertTrue(chrome.onJsPrompt(view, NEWS3, message, "", result));
        idle(0);
        return result.getStringResult();
    }

    /** What the share dialog the more button opened got: title, link, description, image. */
    private static List<Object> shared() {
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        // Dismissed so that the next more click opens a fresh dialog.
        dialog.dismiss();
        return Arrays.asList(getField(dialog, "shareTitle"), getField(dialog, "shareLink"),
                getField(dialog, "shareDesc"), getField(dialog, "shareImage"));
    }

    @Test
    public void pageLoadsShowsTitleAndProgressReloadsFollowsLinksSharesAndCountsTheVisit() throws Exception {
        // The count is read before opening; loading the page adds one visit, asynchronously, hence
        // waitUntil.
        int views = TestApp.SERVER.viewCount(3);
        open(NEWS3, false);
        assertEquals(NEWS3, shadow.getLastLoadedUrl());
        waitUntil("the visit", () -> TestApp.SERVER.viewCount(3) == views + 1);

        ProgressBar progress = page.findViewById(R.id.progressbar);
        chrome.onProgressChanged(view, 10);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // Worked: a reported progress of 10 shows the bar at 80, not 10.
        assertEquals(80, progress.getProgress());
        chrome.onReceivedTitle(view, "地铁3号线二期年底试运行 沿线新设8座车站");
        // Worked: the title is cut to its first 10 characters, 地铁3号线二期年底试, followed by "...".
        assertEquals("地铁3号线二期年底试...", title());
        chrome.onReceivedTitle(view, "本地资讯");
        assertEquals("本地资讯", title());
        page.findViewById(R.id.iv_more).performClick();
        // Title and link come from the page; the description and image are the server's values.
        assertEquals(Arrays.asList("本地资讯", NEWS3, "本地资讯，身边的新闻。", TestApp.SERVER.baseUrl() + "img/share.png"), shared());
        chrome.onProgressChanged(view, 100);
        assertEquals(View.GONE, progress.getVisibility());
        shadow.getWebViewClient().onPageFinished(view, NEWS3);

        PtrFrameLayout frame = page.findViewById(R.id.rotate_header_web_view_frame);
        // The pull handler is read by reflection; it allows a refresh at the top, and the reload
        // of the same url lands within 600 ms.
        in.srain.cube.views.ptr.PtrHandler pull = ReflectionHelpers.getField(frame, "mPtrHandler");
        assertTrue(pull.checkCanDoRefresh(frame, frame.getContentView(), frame.getHeaderView()));
        pull.onRefreshBegin(frame);
        idle(600);
        assertEquals(NEWS3, shadow.getLastLoadedUrl());

        String link = TestApp.SERVER.baseUrl() + "page/more.html";
        // A link on the server's host is taken over by the client (true) and loaded into the view
        // within 600 ms.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, link));
        idle(600);
        assertEquals(link, shadow.getLastLoadedUrl());

        // With isGoToMain false, back finishes the page without starting anything.
        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void aFilePickedForThePageReachesIt() throws Exception {
        open(NEWS3, false);
        List<Uri> got = new ArrayList<>();
        // The three-argument openFileChooser is looked up on the concrete client class, and the
        // chooser's result comes back through the activity's result to the callback.
        Method openFileChooser = chrome.getClass().getMethod("openFileChooser", ValueCallback.class, String.class, String.class);
        openFileChooser.setAccessible(true);
        openFileChooser.invoke(chrome, (ValueCallback<Uri>) got::add, "*/*", "");
        Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://files/1")));
        assertEquals(Arrays.asList(Uri.parse("content://files/1")), got);
    }

    @Test
    public void backOpensMainFirstWhenAskedTo() {
        open(NEWS3, true);
        page.findViewById(R.id.iv_back).performClick();
        Intent main = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    /** Collects the classes of the events the bridge posts. */
    public static class Events {
        /**
         * Records, in order, the class of every event posted while registered.
         */
        final List<Class<?>> got = new ArrayList<>();

        @Subscribe
        public void on(Object event) {
            got.add(event.getClass());
        }
    }

    @Test
    public void pageCallsReachTheScopeThroughPrompt() throws Exception {
        open(NEWS3, false);
        // At progress 50 the page loads the preload script, which has one function for each scope
        // method.
        chrome.onProgressChanged(view, 50);
        assertTrue(shadow.getLastLoadedUrl().startsWith("javascript:(function(){"));
        assertTrue(shadow.getLastLoadedUrl().contains("o.setShareInfo=function(){return call('setShareInfo',arguments);};"));

        // setTitle answers 200 with a null result and sets the title bar.
        assertEquals("{\"code\":200,\"result\":null}", prompt("setTitle", "\"string\"", "\"页面标题\""));
        assertEquals("页面标题", title());

        prompt("setShareInfo", "\"string\",\"string\",\"string\",\"string\",\"function\"",
                "\"分享标题\",\"http://img.example/a.png\",\"分享描述\",\"http://news.example/a\",0");
        page.findViewById(R.id.iv_more).performClick();
        assertEquals(Arrays.asList("分享标题", "http://news.example/a", "分享描述", "http://img.example/a.png"), shared());

        // The function argument 0 becomes callback id 0; platform 9 does not exist, so the error
        // object goes back through QFH5.callback.
        prompt("openShare", "\"number\"", "9");
        assertEquals("javascript:QFH5.callback(0,true,\"0\",{\"error\":\"分享平台错误，platforum:9不存在\"});",
                shadow.getLastLoadedUrl());
        // Platform 2 with no app installed fails with the same toast as in ShareAdminTest.
        prompt("openShare", "\"number\"", "2");
        assertEquals("分享失败啦", ShadowToast.getTextOfLatestToast());

        Events events = new Events();
        EventBus.getDefault().register(events);
        // Each of these five calls posts one event, in this order.
        prompt("setMenu", "\"number\"", "1");
        prompt("setSharable", "\"number\"", "1");
        prompt("setOutOpen", "\"number\"", "0");
        prompt("openShareDialog", "", "");
        prompt("refresh", "\"number\"", "1");
        assertEquals(Arrays.asList(MenuVisibilityEvent.class, ShareButtonVisibilityEvent.class,
                BrowserButtonVisibilityEvent.class, OpenShareDialogEvent.class, HidePlaceholderEvent.class),
                events.got);
        // refresh with 0 reloads the view instead of posting an event.
        prompt("refresh", "\"number\"", "0");
        assertEquals(1, shadow.getReloadInvocations());
        prompt("close", "", "");
        assertTrue(page.isFinishing());
    }

    @Test
    public void onlyPagesOfAnAllowedDomainGetQfh5readyAndTheCheckedScope() throws Exception {
        open(NEWS3, false);
        shadow.getWebViewClient().onPageFinished(view, NEWS3);
        // After the page finishes, the QFH5ready call is loaded within 400 ms.
        idle(400);
        assertEquals("javascript:if(typeof(QFH5ready) != \"undefined\"){QFH5ready();}", shadow.getLastLoadedUrl());
        // Uses the real QfH5JsScope; setTitle is called once with the view's history on NEWS3 and
        // once on localhost, and the title stays NEWS3, so the scope ignored the localhost call.
        JsWapCallJava checked = new JsWapCallJava("QFH5", QfH5JsScope.class);
        for (String url : new String[] {NEWS3, "http://localhost/page.html"}) {
            // Robolectric's WebView takes a javascript: url as its page; a device keeps the page's.
            shadow.pushEntryToHistory(url);
            checked.call((WebView) page.findViewById(R.id.x5_webview),
                    "{\"method\":\"setTitle\",\"types\":[\"string\"],\"args\":[\"" + url + "\"]}");
        }
        idle(0);
        assertEquals(NEWS3, title());

        // The same page on localhost gets no QFH5ready call, so the last loaded url is still the
        // page itself.
        String other = NEWS3.replace("127.0.0.1", "localhost");
        open(other, false);
        shadow.getWebViewClient().onPageFinished(view, other);
        idle(400);
        assertEquals(other, shadow.getLastLoadedUrl());
    }
}
