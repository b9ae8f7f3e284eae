/*
 * Robolectric tests against the test server in TestApp.SERVER. They open the web page of news 3 in
 * WebviewActivity, open the share dialog from the more button, and drive its share and cancel
 * paths. For a device bound as admin, they also drive ManagerActivity end to end: status radios,
 * position list, start-time picker and tag dialog, then save and reopen. The server keeps admins
 * and settings for the whole run, so the @After method clears them. Dialogs are fetched through
 * ShadowDialog, and the main looper is idled after clicks so posted work runs.
 */
package com.quadalio.xingfushu.web;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.quadalio.xingfushu.MyApplication;
import com.quadalio.xingfushu.R;
import com.quadalio.xingfushu.TestApp;
import com.quadalio.xingfushu.TestSupport;
import com.quadalio.xingfushu.activity.ManagerActivity;
import com.quadalio.xingfushu.activity.WebviewActivity;
import com.quadalio.xingfushu.api.XingfuApi;
import com.quadalio.xingfushu.dialog.DateTimePicker;
import com.quadalio.xingfushu.dialog.ShareDialog;
import com.quadalio.xingfushu.net.RetrofitUtils;
import com.quadalio.xingfushu.utils.JsonParams;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collection;
import java.util.Map;

import static com.quadalio.xingfushu.TestSupport.waitForText;
import static com.quadalio.xingfushu.TestSupport.waitUntil;
import static com.quadalio.xingfushu.web.WebPageTest.NEWS3;
import static com.quadalio.xingfushu.web.WebPageTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share dialog and helper, and the admin panel an admin device opens from it. */
@RunWith(RobolectricTestRunner.class)
public class ShareAdminTest {

    /**
     * Set by openShareDialog; the tests read the activities it started.
     */
    private WebviewActivity page;


    /** The server keeps bound devices and saved settings for the whole run: drop them. */
    @After
    public void forgetAdmin() {
        // Without this, a device bound in one test would keep the manager row visible in later
        // tests, while the share test expects it GONE.
        ReflectionHelpers.<Collection<?>>getField(TestApp.SERVER, "admins").clear();
        ReflectionHelpers.<Map<?, ?>>getField(TestApp.SERVER, "settings").clear();
    }

    /** Opens the web page of news 3 and its share dialog (the more button). */
    private ShareDialog openShareDialog() throws Exception {
        // Stores the base setting first, as MainActivity does at start.
        WebPageTest.storeBaseSetting();
        page = TestSupport.launch(WebviewActivity.class, new Intent().putExtra("url", NEWS3));
        // The wrapper view holds a system WebView, and its shadow exposes the chrome client the
        // page installed.
        android.webkit.WebView view = (android.webkit.WebView) ((WebView) page.findViewById(R.id.x5_webview)).getView();
        // Gives the page a title before the dialog opens; the shared text below starts with it.
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "本地资讯");
        page.findViewById(R.id.iv_more).performClick();
        // Runs posted work so the dialog is the latest one when it is read.
        idle(0);
        return (ShareDialog) ShadowDialog.getLatestDialog();
    }

    private static void tap(Dialog dialog, int listId, int position) {
        RecyclerView list = dialog.findViewById(listId);
        // A RecyclerView makes no view holders until it is measured and laid out; the width is
        // exactly 1080, and a spec of 0 means UNSPECIFIED height, so every item is laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(0);
    }

    @Test
    public void shareDialogSharesThePageThroughTheChosenPlatform() throws Exception {
        ShareDialog dialog = openShareDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.rl_manager).getVisibility());
        for (String name : new String[] {"微信", "朋友圈", "微博", "QQ", "QQ空间"}) {
            assertTrue(name, TestSupport.findText(dialog.getWindow().getDecorView(), name) != null);
        }
        // With no app for the platform, the first platform fails with a toast; a progress dialog
        // was shown, and no dialog is left showing.
        tap(dialog, R.id.rv_third_share, 0);
        assertEquals("分享失败啦", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));

        // With the platform's app installed, the app gets the title, description and link.
        ComponentName app = new ComponentName("com.tencent.mm", "com.tencent.mm.ShareActivity");
        // Registers an activity that answers ACTION_SEND for text/plain under the package the
        // platform at position 1 targets.
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(MyApplication.getInstance().getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(MyApplication.getInstance().getPackageManager()).addIntentFilterForActivity(app, send);
        dialog = openShareDialog();
        tap(dialog, R.id.rv_third_share, 1);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // The share goes out as ACTION_SEND to that package, with title, description and link on
        // separate lines.
        Intent sent = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND + " com.tencent.mm", sent.getAction() + " " + sent.getPackage());
        assertEquals("本地资讯\n本地资讯，身边的新闻。\n" + NEWS3, sent.getStringExtra(Intent.EXTRA_TEXT));

        dialog = openShareDialog();
        // Cancel only dismisses the dialog.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    private static String text(Activity panel, int id) {
        return ((TextView) panel.findViewById(id)).getText().toString();
    }

    private static int color(Activity panel, int id) {
        return ((TextView) panel.findViewById(id)).getCurrentTextColor();
    }

    private static boolean checked(Activity panel, int id) {
        return ((RadioButton) panel.findViewById(id)).isChecked();
    }

    @Test
    public void adminEditsTheNewsItemOfThePageAndSeesItSavedOnReopening() throws Exception {
        // Fetches an admin token and binds this device through the API directly; status 0 is what
        // the test takes as success, and it makes the manager row visible.
        XingfuApi api = RetrofitUtils.creatApi(XingfuApi.class);
        String token = api.getAdminToken(JsonParams.buildEmptyParams(), JsonParams.buildDeviceInfo()).execute().body().data.getToken();
        assertEquals(0, api.bindAdmin(JsonParams.buildTokenParams(token), JsonParams.buildDeviceInfo()).execute().body().status);
        ShareDialog dialog = openShareDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rl_manager).getVisibility());
        // The first manager item closes the dialog and starts ManagerActivity; the test launches
        // the panel itself with that intent.
        tap(dialog, R.id.rv_manager, 0);
        assertFalse(dialog.isShowing());
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(ManagerActivity.class.getName(), intent.getComponent().getClassName());
        ManagerActivity panel = TestSupport.launch(ManagerActivity.class, intent);
        // The panel fills from the server, so the test waits until the news title shows.
        waitForText(panel, "地铁3号线二期年底试运行 沿线新设8座车站");
        int theme = panel.getResources().getColor(R.color.color_theme);
        assertEquals("城市交通", text(panel, R.id.tv_from));
        // The initial state is review and no, with the start time drawn in color_cccccc.
        assertTrue(checked(panel, R.id.rb_review) && checked(panel, R.id.rb_no));
        assertEquals(panel.getResources().getColor(R.color.color_cccccc), color(panel, R.id.tv_start_time));
        assertEquals("第1条 2019-06-03 07:45 城市观察--交通", text(panel, R.id.tv_position) + " "
                + text(panel, R.id.tv_start_time) + " " + text(panel, R.id.tv_tag_content));

        // Checking pass gives it the theme colour and turns review to color_666666; checking yes
        // turns the start time to color_333333.
        panel.findViewById(R.id.rb_pass).performClick();
        assertEquals(theme, color(panel, R.id.rb_pass));
        assertEquals(panel.getResources().getColor(R.color.color_666666), color(panel, R.id.rb_review));
        panel.findViewById(R.id.rb_yes).performClick();
        assertEquals(panel.getResources().getColor(R.color.color_333333), color(panel, R.id.tv_start_time));

        panel.findViewById(R.id.ll_position).performClick();
        // Index 3 of the position list is the fifth position, and the item click passes position
        // 3.
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.lv_content);
        assertEquals("第5条", items.getItemAtPosition(3));
        items.performItemClick(null, 3, 3);
        idle(0); // ButterKnife takes the next click after the main looper has run
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("第5条", text(panel, R.id.tv_position));

        // DatePicker months are zero-based, so month 6 shows as 07 in the field; hour 9 and minute
        // 30 show as 09:30.
        panel.findViewById(R.id.rl_start_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.datepicker)).updateDate(2019, 6, 1);
        ((TimePicker) picker.findViewById(R.id.timepicker)).setHour(9);
        ((TimePicker) picker.findViewById(R.id.timepicker)).setMinute(30);
        picker.findViewById(R.id.tv_confirm).performClick();
        idle(0);
        assertFalse(picker.isShowing());
        assertEquals("2019-07-01 09:30", text(panel, R.id.tv_start_time));

        // Picking the third column without one of its tags shows a toast naming that column and
        // keeps the dialog open; picking the column's first tag lets confirm close it.
        panel.findViewById(R.id.rl_tags).performClick();
        Dialog tags = ShadowDialog.getLatestDialog();
        ((ViewGroup) tags.findViewById(R.id.ftl_colum)).getChildAt(2).performClick();
        tags.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请选择垃圾分类进行时的热门标签", ShadowToast.getTextOfLatestToast());
        assertTrue(tags.isShowing());
        ((ViewGroup) tags.findViewById(R.id.ftl_tag)).getChildAt(0).performClick();
        tags.findViewById(R.id.btn_confirm).performClick();
        idle(0);
        assertFalse(tags.isShowing());
        // The tags are joined as column--tag, separated by commas, with the existing tag first.
        String tagText = "城市观察--交通,垃圾分类进行时--政策解读";
        assertEquals(tagText, text(panel, R.id.tv_tag_content));

        // The save is asynchronous, so the test waits for the success toast; reopening with the
        // same intent reloads from the server and shows the saved values.
        panel.findViewById(R.id.btn_confirm).performClick();
        waitUntil("修改成功", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        ManagerActivity reopened = TestSupport.launch(ManagerActivity.class, panel.getIntent());
        waitForText(reopened, "第5条");
        assertTrue(checked(reopened, R.id.rb_pass) && checked(reopened, R.id.rb_yes));
        assertEquals("2019-07-01 09:30 " + tagText, text(reopened, R.id.tv_start_time) + " " + text(reopened, R.id.tv_tag_content));
    }

    @Test
    public void aPickerWithoutAStartTimeTakesTheChosenDateOnEveryShowing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView field = new TextView(activity);
        // An empty start time; the first showing is dismissed unused, and the second showing must
        // still write the chosen date into the field.
        DateTimePicker picker = new DateTimePicker(activity, "");
        picker.showPicker(field).dismiss();
        Dialog again = picker.showPicker(field);
        ((DatePicker) again.findViewById(R.id.datepicker)).updateDate(2019, 6, 1);
        again.findViewById(R.id.tv_confirm).performClick();
        // Only the date part is checked, because the time is whatever the picker held.
        assertTrue(field.getText().toString().startsWith("2019-07-01 "));
    }
}
