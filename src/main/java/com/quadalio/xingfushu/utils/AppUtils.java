/*
 * Gathers Android helpers: unit conversions from display metrics, mapping an ad type to a screen,
 * posting a visit count, reading the app version code, choosing a random placeholder for a
 * SimpleDraweeView and checking foreground state. addVisitCount ties the network pieces together
 * by taking its request bodies from JsonParams and its API proxy from RetrofitUtils.creatApi.
 */
package com.quadalio.xingfushu.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quadalio.xingfushu.activity.PublicDetailActivity;
import com.quadalio.xingfushu.activity.SpecialColumnActivity;
import com.quadalio.xingfushu.activity.SpecialTopicActivity;
import com.quadalio.xingfushu.activity.WebviewActivity;
import com.quadalio.xingfushu.api.XingfuApi;
import com.quadalio.xingfushu.entity.ResultEntity;
import com.quadalio.xingfushu.net.BaseCallEntity;
import com.quadalio.xingfushu.net.MyCallback;
import com.quadalio.xingfushu.net.RetrofitUtils;

import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Response;

public class AppUtils {
    /**
     * dp转化成px
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28. For negative input the cast truncates toward zero,
        // so -10 dp gives -27.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px转成dp
     */
    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 100 px at density 3 gives 33.33 + 0.5, truncated to 33.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * sp转化成px
     */
    public static int spToPx(Context context, float spValue) {
        // scaledDensity includes the user's font size setting, so this differs from dpToPx when
        // that setting is not the default.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static void startActivityByType(Context context, int ad_type, int fid, String buttonName,
                                            String url) {
        // Any exception from building or starting the intent, such as no matching activity, is
        // printed and swallowed, so the caller gets no sign that navigation failed.
        try {
            Intent intent = null;
            // Types 1 and 2 pass fid as "fid", type 10 passes it as "wid", and type 3 passes only
            // url; any other type leaves intent null, so nothing starts.
            switch (ad_type) {
                case 1: // 专栏
                    intent = new Intent(context, SpecialColumnActivity.class);
                    intent.putExtra("fid", fid);
                    break;
                case 2: // 专题
                    intent = new Intent(context, SpecialTopicActivity.class);
                    intent.putExtra("fid", fid);
                    break;
                case 3: // 外链
                    intent = new Intent(context, WebviewActivity.class);
                    intent.putExtra("url", url);
                    break;
                case 10:
                    intent = new Intent(context, PublicDetailActivity.class);
                    intent.putExtra("wid", fid);
                    break;
            }
            if (intent != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Call<BaseCallEntity<ResultEntity>> addVisitCount(final Context context, int nid) {

        // The first argument is the nid wrapped under "params" by JsonParams, and the second is
        // the flat device info JSON.
        Call<BaseCallEntity<ResultEntity>> call =
            RetrofitUtils.creatApi(XingfuApi.class).addNewsView(JsonParams.buildNidParams(nid),
                JsonParams.buildDeviceInfo());
        // enqueue runs the call asynchronously, and the Call is returned so the caller can cancel
        // it; the toasts hold on to context until a callback runs.
        call.enqueue(new MyCallback<BaseCallEntity<ResultEntity>>() {
            @Override
            public void onSuc(Response<BaseCallEntity<ResultEntity>> response) {
                // A result of 1 only reaches LogUtils, whose methods are empty, so success has no
                // visible effect.
                if(response.body().data.getResult()==1){
                    LogUtils.logInfo("增加访问量成功");
                }
            }

            @Override
            public void onSucOther(Response<BaseCallEntity<ResultEntity>> response) {
                Toast.makeText(context, response.message(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFail(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        });
        return call;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 功能描述：返回应用程序版本号。
     * 
     * @param ctx
     * @return versionCode
     */
    public static int getVersionCode(Context ctx) {
        return getPackageInfo(ctx).versionCode;
    }

    /**
     * Returns null when the package lookup throws; the exception is printed rather than passed on.
     */
    private static PackageInfo getPackageInfo(Context ctx) {

        PackageInfo pi = null;

        try {

            PackageManager pm = ctx.getPackageManager();

            pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_CONFIGURATIONS);

            return pi;

        } catch (Exception e) {

            e.printStackTrace();

        }

        return pi;

    }

    public static void setRandomPlaceholder(Context context, SimpleDraweeView draweeView,String imgUrl) {

        GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
        Random random = new Random();

        // nextInt(7) picks an index from 0 to 6, so UiConstants.colorDrawables needs at least
        // seven entries; the same drawable serves as both placeholder and failure image.
        Drawable drawable = UiConstants.colorDrawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(drawable);
        hierarchy.setFailureImage(drawable);
        draweeView.setImageURI(imgUrl);
    }

    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null process list gives false, as does finding the app's process at any importance
        // other than IMPORTANCE_FOREGROUND.
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(context.getPackageName())) {
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        //前台状态
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
