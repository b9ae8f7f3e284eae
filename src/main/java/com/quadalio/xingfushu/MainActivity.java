/*
 * Hosts the root fragment screen and, when created, starts two background jobs. One is an
 * asynchronous request for base settings, whose result is stored on the application object. The
 * other is a message to a static handler that binds this device to an alias group on the push
 * agent. Back presses exit only when repeated within two seconds. On destroy, the pending settings
 * request is cancelled and the share API is released. Activity results are forwarded to that share
 * API.
 */
package com.quadalio.xingfushu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.quadalio.xingfushu.api.XingfuApi;
import com.quadalio.xingfushu.entity.BaseSettingEntity;
import com.quadalio.xingfushu.fragment.MainFragment;
import com.quadalio.xingfushu.net.BaseCallEntity;
import com.quadalio.xingfushu.net.MyCallback;
import com.quadalio.xingfushu.net.RetrofitUtils;
import com.quadalio.xingfushu.utils.DeviceUtils;
import com.quadalio.xingfushu.utils.JsonParams;
import com.quadalio.xingfushu.utils.LogUtils;
import com.quadalio.xingfushu.wedgit.DefaultHorizontalAnimator;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.socialize.UMShareAPI;

import java.lang.ref.WeakReference;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import retrofit2.Call;
import retrofit2.Response;

public class MainActivity extends SupportActivity {
    /**
     * Window in milliseconds within which a second back press closes the activity.
     */
    private static final long BACK_PRESS_INTERVAL = 2000;

    /**
     * Starts at 0, so the first back press always falls outside the window and only shows the
     * hint.
     */
    private long lastBackPressTime = 0;
    /**
     * Kept in a field so onDestroy can cancel the request if it is still running.
     */
    private Call<BaseCallEntity<BaseSettingEntity>> retrofitCall;
    /**
     * Created in a field initializer, so its no-arg Handler constructor binds it to the looper of
     * the thread building the activity, which is the main thread.
     */
    private MainHandler aliasHandler = new MainHandler(this);

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_base);
        PushAgent.getInstance(this).onAppStart();
        // A non-null bundle means the activity is being recreated and the fragment manager
        // restores the root fragment itself; loading it again would stack a duplicate.
        if (bundle == null) {
            loadRootFragment(R.id.fl_container, MainFragment.newInstance());
        }
        scheduleAliasBind();
        loadBaseSetting();

    }

    /**
     * Static, with only a weak reference to the activity, so a queued message does not keep a
     * finished activity in memory; messages that arrive after collection are dropped.
     */
    static class MainHandler extends Handler {
        //持有弱引用MainActivity,GC回收时会被回收掉.
        private WeakReference<MainActivity> activityRef;

        public MainHandler(MainActivity activity) {
            activityRef = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1578:
                        // the alias you set for user.
                        MyApplication.getInstance().getmPushAgent().addAlias(Math.abs(DeviceUtils.getDeviceIdHashCode() % 10) + "", "groupid", new UTrack.ICallBack() {
                            @Override
                            public void onMessage(boolean isSuccess, String message) {
                                if (!isSuccess && message != null) {
                                    LogUtils.logInfo("addAlias--->" + message);
                                }
                            }
                        });
                        LogUtils.logInfo("绑定分组alias==》", "Imei余数为=》" + Math.abs(DeviceUtils.getDeviceIdHashCode() % 10));
                        break;

                    default:
                        break;
                }
            }

        }
    }


    private void scheduleAliasBind() {
        // The message is queued on the main looper, so the alias binding runs after onCreate
        // returns rather than inside it.
        aliasHandler.sendEmptyMessage(1578);
    }

    private void loadBaseSetting() {
        // The request sends empty JSON params plus device info and runs asynchronously; its
        // callbacks deliver the result later.
        retrofitCall = RetrofitUtils.creatApi(XingfuApi.class).getBaseSetting(JsonParams.buildEmptyParams(), JsonParams.buildDeviceInfo());
        retrofitCall.enqueue(new MyCallback<BaseCallEntity<BaseSettingEntity>>() {
            @Override
            public void onSucOther(Response<BaseCallEntity<BaseSettingEntity>> response) {

            }

            @Override
            public void onSuc(Response<BaseCallEntity<BaseSettingEntity>> response) {
                // Assumes a non-null body. On failure nothing is stored, and the application
                // getter keeps handing out a default settings entity.
                MyApplication.getInstance().setBaseSettingEntity(response.body().data);
            }

            @Override
            public void onFail(String error) {

            }
        });
    }

    @Override
    protected FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }

    @Override
    public void onBackPressedSupport() {
        // Example: a press at t=10000 stores the time and shows the hint. A press at 11500 is 1500
        // ms later, under 2000, so the activity finishes. A press at 12500 would be 2500 ms later,
        // so it would only reset the time and show the hint again.
        if (System.currentTimeMillis() - lastBackPressTime < BACK_PRESS_INTERVAL) {
            finish();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(this, getResources().getString(R.string.press_again), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (retrofitCall != null) {
            // Cancelling stops the network request so no response is processed after the activity
            // is gone.
            retrofitCall.cancel();
        }
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share API needs the result of the share or login screen it launched to finish that
        // flow.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
