/*
 * Checks how the app handles push messages by calling the message handler and the
 * notification-click handler it registered on the PushAgent, much as the push service would.
 * setForeground fakes the running-process list. In front on MainActivity, getNotification returns
 * null and shows a dialog instead, whose confirm button opens the screen picked by the message's
 * type extra. Otherwise it returns a Notification whose layout follows builder_id. nextStarted
 * checks that each started activity has FLAG_ACTIVITY_NEW_TASK and the expected isGoToMain. The
 * last test checks that MyApplication's switches reach both the agent and SettingsPrefs.
 */
package com.quadalio.xingfushu;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quadalio.xingfushu.activity.PublicDetailActivity;
import com.quadalio.xingfushu.activity.SpecialColumnActivity;
import com.quadalio.xingfushu.activity.SpecialTopicActivity;
import com.quadalio.xingfushu.activity.StartActivity;
import com.quadalio.xingfushu.activity.WebviewActivity;
import com.quadalio.xingfushu.utils.SettingsPrefs;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static com.quadalio.xingfushu.TestSupport.launch;
import static com.quadalio.xingfushu.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push messages: the dialog in front, the notification in the background, opening by type, and
 * the settings. The test plays the push SDK: it hands messages to the handlers the app registered.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Application app;
    private PushAgent agent;
    private UmengMessageHandler handler;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The agent is one per process; this app's handlers are in place once its registration
        // (after setting them) has reported back.
        waitUntil("push registration", () -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> MyApplication.CALLBACK_RECEIVER_ACTION.equals(i.getAction())));
        // The agent is fetched only after registration is done, so getMessageHandler already
        // returns the app's own handler.
        agent = PushAgent.getInstance(app);
        handler = agent.getMessageHandler();
        assertNotNull(handler);
    }

    private void setForeground(boolean front) {
        // One process entry with IMPORTANCE_FOREGROUND marks the app as in front; an empty list
        // marks it as in the background.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), 1, new String[]{app.getPackageName()});
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(front ? Collections.singletonList(info) : Collections.emptyList());
    }

    /**
     * Builds a message with the given type and tid extras; builder_id 1 leads to the custom
     * notification layout and 0 to the plain one (see the background test). The url and need_ajax
     * extras are always the same.
     */
    private static UMessage message(String title, String text, int builderId, String type, String tid) {
        UMessage msg = new UMessage();
        msg.title = title;
        msg.text = text;
        msg.ticker = title;
        msg.builder_id = builderId;
        msg.extra.put("type", type);
        msg.extra.put("tid", tid);
        msg.extra.put("url", "https://news.example/a/7.html");
        msg.extra.put("need_ajax", "1");
        return msg;
    }

    private Dialog deliverForDialog(UMessage msg) {
        // A null notification shows the dialog route was taken; the dialog only appears once the
        // main looper has run.
        assertNull(handler.getNotification(app, msg));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private Intent nextStarted(Class<?> cls, boolean goToMain) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The default passed in is the opposite of what is expected, so a missing isGoToMain extra
        // fails the check.
        assertEquals(goToMain, intent.getBooleanExtra("isGoToMain", !goToMain));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return intent;
    }

    @Test
    public void inFrontAMessageShowsTheDialogAndViewOpensItsScreen() {
        setForeground(true);
        launch(MainActivity.class, null);
        Class<?>[] screens = {SpecialColumnActivity.class, SpecialTopicActivity.class, WebviewActivity.class};
        // Types 1, 2 and 3 open SpecialColumnActivity, SpecialTopicActivity and WebviewActivity
        // with tid as fid; type 3 also carries the url and need_ajax as the int 1.
        for (int type = 1; type <= 3; type++) {
            Dialog dialog = deliverForDialog(message("标题" + type, "内容" + type, 1, "" + type, "4"));
            assertEquals("标题" + type, ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
            assertEquals("内容" + type, ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
            dialog.findViewById(R.id.btn_sure).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            Intent intent = nextStarted(screens[type - 1], false);
            assertEquals(4, intent.getIntExtra("fid", 0));
            if (type == 3) {
                assertEquals("https://news.example/a/7.html", intent.getStringExtra("url"));
                assertEquals(1, intent.getIntExtra("is_need_ajax", 0));
            }
        }
        // Type 10 opens PublicDetailActivity with tid 103 as wid; a blank title still gets a
        // dialog because the text is set.
        deliverForDialog(message("", "只有内容", 0, "10", "103")).findViewById(R.id.btn_sure).performClick();
        assertEquals(103, nextStarted(PublicDetailActivity.class, false).getIntExtra("wid", 0));
    }

    @Test
    public void cancelClosesTheDialogAndBlankOrQueuedMessagesShowNone() {
        setForeground(true);
        launch(MainActivity.class, null);
        Dialog dialog = deliverForDialog(message("标题", "", 1, "1", "2"));
        // While the dialog is up, another message goes to the status bar.
        assertNotNull(handler.getNotification(app, message("第二条", "内容", 0, "1", "3")));
        dialog.findViewById(R.id.btn_cancel).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Cancel only dismisses: no activity is started.
        assertNull(shadowOf(app).getNextStartedActivity());

        // The dismissal frees the dialog route again; a message with neither title nor text shows
        // no dialog.
        assertNull(handler.getNotification(app, message("", "", 1, "1", "2")));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The latest dialog is still the dismissed one, so the blank message created no new
        // dialog.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertFalse(dialog.isShowing());
        deliverForDialog(message("再来一条", "内容", 1, "1", "2"));
    }

    @Test
    public void inFrontOnTheStartScreenAMessageBecomesANotification() {
        setForeground(true);
        launch(StartActivity.class, null);
        // On StartActivity a message becomes a notification even with the app in front.
        assertNotNull(handler.getNotification(app, message("标题", "内容", 0, "1", "2")));
    }

    @Test
    public void inTheBackgroundMessagesBecomeNotificationsAndATapOpensWithGoToMain() {
        setForeground(false);
        launch(MainActivity.class, null);
        // Builder id 1 gives a notification with RemoteViews on notification_view; apply inflates
        // it so that the title and text can be read.
        Notification custom = handler.getNotification(app, message("标题", "内容", 1, "10", "105"));
        assertEquals(R.layout.notification_view, custom.contentView.getLayoutId());
        View view = custom.contentView.apply(app, null);
        assertEquals("标题", ((TextView) view.findViewById(R.id.notification_title)).getText().toString());
        assertEquals("内容", ((TextView) view.findViewById(R.id.notification_text)).getText().toString());

        // Builder id 0 gives a standard notification whose title and text are in its extras; in
        // the background no dialog is shown at all.
        Notification plain = handler.getNotification(app, message("标题2", "内容2", 0, "10", "105"));
        assertEquals("标题2", plain.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("内容2", plain.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNull(ShadowDialog.getLatestDialog());

        // A tap on a notification goes through dealWithCustomAction and opens the detail screen
        // with isGoToMain true.
        agent.getNotificationClickHandler().dealWithCustomAction(app, message("标题", "内容", 1, "10", "105"));
        assertEquals(105, nextStarted(PublicDetailActivity.class, true).getIntExtra("wid", 0));
    }

    @Test
    public void settingsSwitchThePushAgentAndAreKept() {
        MyApplication application = (MyApplication) app;
        SettingsPrefs prefs = SettingsPrefs.getInstance();
        // Turning notifications off and on switches the agent itself.
        application.enableNotification(false);
        assertFalse(agent.isEnabled());
        application.enableNotification(true);
        assertTrue(agent.isEnabled());

        // The sound switch sets the agent's play-sound value to 2 when off and 1 when on, and
        // stores the choice in SettingsPrefs; the vibrate switch below works the same way.
        application.enableNotificationSound(false);
        assertEquals(2, agent.getNotificationPlaySound());
        assertFalse(prefs.isSoundEnabled());
        application.enableNotificationSound(true);
        assertEquals(1, agent.getNotificationPlaySound());
        assertTrue(prefs.isSoundEnabled());

        application.enableNotificationVibrate(false);
        assertEquals(2, agent.getNotificationPlayVibrate());
        assertFalse(prefs.isVibrateEnabled());
        application.enableNotificationVibrate(true);
        assertEquals(1, agent.getNotificationPlayVibrate());
        assertTrue(prefs.isVibrateEnabled());
    }
}
