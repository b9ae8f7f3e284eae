/*
 * Sets up app-wide state when the process starts. It publishes itself and its context through
 * static accessors, records the resumed activity, and initializes the fragment, image, share,
 * web-core and push libraries, running the web-core and push setup on a worker pool. An incoming
 * push message takes one of two paths. When the app is in the foreground and no dialog is open, it
 * becomes a dialog on the current activity; otherwise it becomes a status-bar notification.
 * Opening the message from either path routes its extras to a target activity. The volatile
 * dialogShowing flag is shared between the push thread that sets it and the UI thread that clears
 * it.
 */
package com.quadalio.xingfushu;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.quadalio.xingfushu.activity.PublicDetailActivity;
import com.quadalio.xingfushu.activity.SpecialColumnActivity;
import com.quadalio.xingfushu.activity.SpecialTopicActivity;
import com.quadalio.xingfushu.activity.StartActivity;
import com.quadalio.xingfushu.activity.WebviewActivity;
import com.quadalio.xingfushu.dialog.UmengDialog;
import com.quadalio.xingfushu.entity.BaseSettingEntity;
import com.quadalio.xingfushu.manager.TopActivityManager;
import com.quadalio.xingfushu.utils.AppUtils;
import com.quadalio.xingfushu.utils.LogUtils;
import com.quadalio.xingfushu.utils.SettingsPrefs;
import com.quadalio.xingfushu.utils.StringUtils;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import me.yokeyword.fragmentation.helper.ExceptionHandler;

public class MyApplication extends Application {

    /**
     * Broadcast once push registration finishes; the same action is sent on success and on
     * failure.
     */
    public static final String CALLBACK_RECEIVER_ACTION = "callback_receiver_action";

    private PushAgent pushAgent;
    /**
     * Volatile because getNotification writes it on the push callback thread while the dialog code
     * reads and clears it on the UI thread.
     */
    private volatile boolean dialogShowing = false;
    /**
     * Set only by the dialog's view button, so the dismiss listener can tell opening a message
     * apart from cancelling it.
     */
    private boolean viewButtonClicked = false;

    /**
     * Both statics stay null until onCreate runs, so the accessors must not be used before the
     * application is created.
     */
    private static Context appContext;
    private static MyApplication instance;


    public static Context getmContext() {
        return appContext;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    private BaseSettingEntity baseSettingEntity;

    public BaseSettingEntity getBaseSettingEntity() {
        // Never returns null. When no settings have loaded, each call returns a new default
        // entity, so changes made to that object are not kept.
        return baseSettingEntity == null ? new BaseSettingEntity() : baseSettingEntity;
    }

    public void setBaseSettingEntity(BaseSettingEntity baseSettingEntity) {
        this.baseSettingEntity = baseSettingEntity;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before any library setup, so callbacks and worker tasks started below can reach
        // the static accessors.
        appContext = this;
        instance = this;

        //注册Activity生命周期监听
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                LogUtils.logInfo("onActivityCreated:" + activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                LogUtils.logInfo("onActivityStarted:" + activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                LogUtils.logInfo("onActivityResumed:" + activity);
                //监听当前上下文，供友盟推送使用
                TopActivityManager.getInstance().setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                LogUtils.logInfo("onActivityPaused:" + activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                LogUtils.logInfo("onActivityStopped:" + activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                LogUtils.logInfo("onActivityDestroyed:" + activity);
            }
        });


        //设置异常回调
        me.yokeyword.fragmentation.Fragmentation.builder()
                .stackViewMode(me.yokeyword.fragmentation.Fragmentation.NONE)
                .debug(BuildConfig.DEBUG)//生产环境建议关闭，debug模式崩溃时恢复App
                .handleException(new ExceptionHandler() {
                    @Override
                    public void onException(Exception e) {
                    }
                })
                .install();

        // The image library must be initialized before any of its views are inflated, so it is set
        // up here on the main thread.
        Fresco.initialize(this);

        // Platform credentials are registered before the share API is first obtained on the next
        // line.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

        UMShareAPI.get(this);

        /* 设置debug模式的开关 */
        Config.DEBUG = BuildConfig.DEBUG;

        MobclickAgent.setDebugMode(true);

        // Four worker threads, of which the two tasks below use two. The web core and push agent
        // therefore start in parallel off the main thread and may finish after the first activity
        // appears.
        Executor pool = Executors.newFixedThreadPool(4);
        pool.execute(new Runnable() {
            @Override
            public void run() {
                initX5Environment();
            }
        });

        // Makes the auto-layout library scale from the actual device screen size.
        com.zhy.autolayout.config.AutoLayoutConifg.getInstance().useDeviceSize();

        //umeng
        pool.execute(new Runnable() {
            @Override
            public void run() {
                initPushAgent();
            }
        });
    }

    /**
     * Lazily obtains the push agent from the application context. It is called both from the
     * worker pool and from MainActivity's handler, which is why it does not assume initPushAgent
     * has run.
     */
    public PushAgent getmPushAgent() {
        if (pushAgent != null) {
            return pushAgent;
        } else {
            pushAgent = PushAgent.getInstance(appContext);
            return pushAgent;
        }
    }

    /**
     * 接入 QB SDK , 并且在 SDK 初始化加载过程中添加预加载回调
     */
    private void initX5Environment() {
        /* 初始化 */
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {

            }

            @Override
            public void onViewInitFinished(boolean is_x5) {
                /* x5 內核初始化完成回调接口，此接口回调并表示已经加载起来了x5，有可能特殊情况下x5内核加载失败，切换到系统内核。 */
                Log.d("0912", " onViewInitFinished is " + is_x5);
            }
        };
        /* 添加监听器 */
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                Log.d("0912", "onDownloadFinish");
            }

            @Override
            public void onInstallFinish(int i) {
                Log.d("0912", "onInstallFinish");
            }

            @Override
            public void onDownloadProgress(int progress) {
                Log.d("0912", "onDownloadProgress:" + progress);
            }
        });
        /* 进行初始化 */
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    /**
     * umeng消息推送
     */

    private void initPushAgent() {
        pushAgent = getmPushAgent();

        pushAgent.setDebugMode(true);
        // Tells the push SDK which package to look up its resources in.
        pushAgent.setResourcePackageName(getResources().getString(R.string.package_name));

        //消息推送相关
        initUmengMessaging();
    }

    private void initUmengMessaging() {
        //友盟消息处理 收到友盟推送
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // Custom messages arrive off the main thread, so the click tracking is posted to
                // the main looper and any exception it throws is only printed.
                new Handler(getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            Log.e("MyApplication", "==============收到友盟消息推送===============");
                            UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

            @Override
            public Notification getNotification(final Context context, final UMessage message) {

                Notification notification;
                // The dialog path needs all four conditions: the app is in the foreground, no
                // dialog is open, a resumed activity is recorded, and that activity is not the
                // start screen. Any failure uses the status bar.
                if (AppUtils.isAppInForeground(context) && !dialogShowing && TopActivityManager.getInstance().getCurrentActivity() != null && !(TopActivityManager.getInstance().getCurrentActivity() instanceof StartActivity)) {
                    //app处于前台&&采用独立的dialog框
                    pushAgent.setNotificaitonOnForeground(false);
                    // Taken here, on the push thread, so that a second message before the dialog
                    // shows goes to the status bar.
                    dialogShowing = true;
                    TopActivityManager.getInstance().getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showUmengDialog(context, message);
                        }
                    });
                    // Returning null together with disabling foreground notifications means no
                    // status-bar entry is made; the dialog replaces it.
                    notification = null;
                } else {
                    pushAgent.setNotificaitonOnForeground(true);
                    // app处于后台&&采用native通知栏
                    switch (message.builder_id) {
                        case 1:
                            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                            RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
                            myNotificationView.setTextViewText(R.id.notification_title, message.title);
                            myNotificationView.setTextViewText(R.id.notification_text, message.text);
                            myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, message));
                            myNotificationView.setImageViewResource(R.id.notification_small_icon, getSmallIconId(context, message));
                            builder.setContent(myNotificationView)
                                    .setContentTitle(message.title)
                                    .setSmallIcon(getSmallIconId(context, message))
                                    .setContentText(message.text)
                                    .setTicker(message.ticker)
                                    .setAutoCancel(true)
                            ;
                            notification = builder.build();
                            // The custom view is assigned again after build so the built
                            // notification uses this layout as its content view.
                            notification.contentView = myNotificationView;
                            break;
                        default:
                            //默认为0，若填写的builder_id并不存在，也使用默认。
                            notification = new NotificationCompat.Builder(context)
                                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.logo_notication))
                                    .setSmallIcon(R.mipmap.logo_notication)
                                    .setContentTitle(message.title)
                                    .setContentText(message.text)
                                    .setTicker(message.ticker)
                                    .setAutoCancel(true)
                                    .build();
                            break;
                    }
                }
                return notification;
            }

        };
        pushAgent.setMessageHandler(messageHandler);

        //友盟消息推送回调
        UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                LogUtils.logInfo("收到友盟推送");
                // Passes true for isGoToMain on this path, while the dialog's view button passes
                // false, so target screens can tell which path opened them.
                handleUmengMessage(context, msg, true);
            }
        };
        pushAgent.setNotificationClickHandler(clickHandler);


        //推送功能总执行
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                LogUtils.logInfo("umeng deviceToken:" + deviceToken);

                //注册成功会返回device token
                Intent intent = new Intent(CALLBACK_RECEIVER_ACTION);
                sendBroadcast(intent);
            }

            @Override
            public void onFailure(String error, String detail) {
                LogUtils.logInfo("umeng onFailure:" + error + ":" + detail);

                Intent intent = new Intent(CALLBACK_RECEIVER_ACTION);
                sendBroadcast(intent);
            }
        });
    }

    /**
     * dialog处理umeng消息
     */
    private void showUmengDialog(final Context context, final UMessage message) {
        // The dialog is built before the null check on the current activity; when that activity is
        // null, no buttons or text are set.
        final UmengDialog dialog = new UmengDialog(TopActivityManager.getInstance().getCurrentActivity());
        if (TopActivityManager.getInstance().getCurrentActivity() != null) {
            dialog.setTitleContent(message.title, message.text);
            dialog.setButtons("查看", "取消", new UmengDialog.OnDialogClickListener() {
                @Override
                public void onSureClick(View v) {
                    dialog.dismiss();
                    try {
                        // Both flags are set before routing. viewButtonClicked stops the dismiss
                        // listener from also reporting the message as dismissed, and any exception
                        // from routing is swallowed here.
                        dialogShowing = false;
                        viewButtonClicked = true;
                        handleUmengMessage(context, message, false);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onCancelClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        //设置dialog是否消失处理
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Runs for every dismissal and resets both flags, so the next message starts from
                // a clean state. Cancel and back count as dismissals for tracking.
                dialogShowing = false;
                if (!viewButtonClicked) {
                    UTrack.getInstance(getApplicationContext()).trackMsgDismissed(message);
                }
                viewButtonClicked = false;
            }
        });
        // needToShowUmengDialog runs first in this condition and sets dialogShowing as a side
        // effect; a dialog that can't be shown clears it again.
        if (needToShowUmengDialog(message) && TopActivityManager.getInstance().getCurrentActivity() != null && !TopActivityManager.getInstance().getCurrentActivity().isFinishing()) {
            dialog.show();
        } else {
            // Clearing the flag here lets later messages open a dialog, since getNotification set
            // it before this method was posted.
            dialogShowing = false;
        }
    }

    /**
     * 具体处理umeng消息
     */
    private void handleUmengMessage(Context context, UMessage message, boolean isGoToMain) {
        LogUtils.logInfo("dealWithUmengMessagemsg:" + message.extra.toString());
        Intent intent = null;
        String tid = null;
        String type = null;
        String url = null;
        String needAjax = null;
        // Keys match case-insensitively. If the same key appears twice in different cases, the
        // entry seen later in iteration overwrites the earlier one.
        for (Map.Entry<String, String> entry : message.extra.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            if (key.equalsIgnoreCase("tid")) {
                tid = value;
            } else if (key.equalsIgnoreCase("type")) {
                type = value;
            } else if (key.equalsIgnoreCase("url")) {
                url = value;
            } else if (key.equalsIgnoreCase("need_ajax")) {
                needAjax = value;
            }
        }

        //判断友盟消息推送跳转页面
        int typeValue = StringUtils.isBlank(type) ? 0 : Integer.valueOf(type);
        int tidValue = StringUtils.isBlank(tid) ? 0 : Integer.valueOf(tid);
        int needAjaxValue = StringUtils.isBlank(needAjax) ? 0 : Integer.valueOf(needAjax);
        // Example: extras {type "3", tid "42", url "u", need_ajax ""} open WebviewActivity with
        // fid 42, is_need_ajax 0 and url "u". Any type other than 1, 2, 3 or 10 opens nothing.
        switch (typeValue) {
            case 1:
                intent = new Intent(context, SpecialColumnActivity.class);
                // The context may be the application rather than an activity, and starting an
                // activity from a non-activity context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("isGoToMain", isGoToMain);
                intent.putExtra("fid", tidValue);
                break;
            case 2:
                intent = new Intent(context, SpecialTopicActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("isGoToMain", isGoToMain);
                intent.putExtra("fid", tidValue);
                break;
            case 3:
                intent = new Intent(context, WebviewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("isGoToMain", isGoToMain);
                intent.putExtra("is_need_ajax", needAjaxValue);
                intent.putExtra("fid", tidValue);
                intent.putExtra("url", url);
                break;
            case 10:
                intent = new Intent(context, PublicDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("isGoToMain", isGoToMain);
                // Type 10 passes the id under "wid" instead of "fid".
                intent.putExtra("wid", tidValue);
                break;

        }
        if (intent != null) {
            context.startActivity(intent);
        }
        // The click is tracked even when no target activity matched.
        UTrack.getInstance(getApplicationContext()).trackMsgClick(message);
    }

    /**
     * 判断是否要用dialog显示消息
     */
    public boolean needToShowUmengDialog(UMessage message) {
        boolean needToShow = false;
        // Title and text must be non-null. The method returns false only when both are empty, and
        // it sets dialogShowing to match its result.
        if (message.title.equals("") && message.text.equals("")) {
            needToShow = false;
            dialogShowing = false;
        } else {
            needToShow = true;
            dialogShowing = true;
        }
        return needToShow;
    }

    /**
     * umeng消息推送启用或禁用
     */
    public void enableNotification(boolean enable) {
        if (enable) {
            // Uses the field directly, so the push agent must already be set by initPushAgent or
            // getmPushAgent, or this throws. Failures are ignored.
            pushAgent.enable(new IUmengCallback() {
                @Override
                public void onSuccess() {
                    LogUtils.logInfo("友盟开启成功");
                }

                @Override
                public void onFailure(String error, String detail) {

                }
            });
        } else {
            pushAgent.disable(new IUmengCallback() {
                @Override
                public void onSuccess() {
                    LogUtils.logInfo("友盟关闭成功");
                }

                @Override
                public void onFailure(String error, String detail) {

                }
            });
        }
    }

    /**
     * 设置通知声音是否开启
     *
     * @param enable true - 开启声音, false - 关闭声音.
     */
    public void enableNotificationSound(boolean enable) {
        // 1 - 开启, 2 - 关闭
        if (enable) {
            // The setting is applied to the push agent first and then saved to preferences, so
            // both stay in step.
            pushAgent.setNotificationPlaySound(1);
        } else {
            pushAgent.setNotificationPlaySound(2);
        }

        SettingsPrefs.getInstance().setSoundEnabled(enable);
    }

    /**
     * 设置通知震动是否开启
     *
     * @param enable true - 开启震动, false - 关闭震动.
     */
    public void enableNotificationVibrate(boolean enable) {
        // 1 - 开启, 2 - 关闭
        if (enable) {
            pushAgent.setNotificationPlayVibrate(1);
        } else {
            pushAgent.setNotificationPlayVibrate(2);
        }
        // Saved to preferences after the push agent is updated, matching enableNotificationSound.
        SettingsPrefs.getInstance().setVibrateEnabled(enable);
    }

}
