package com.quadalio.xingfushu.net;

import com.quadalio.xingfushu.MyApplication;
import com.quadalio.xingfushu.utils.AppUtils;
import com.quadalio.xingfushu.utils.DeviceUtils;
import com.quadalio.xingfushu.utils.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.ab;
import okhttp3.d;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.u;
import okhttp3.x;
import okhttp3.z;

import retrofit2.a.b.c;
import retrofit2.m;

/**
 * Holds one shared instance per process. Every read or write of the static fields below happens
 * inside the class lock.
 */
public class RetrofitUtils {

    private static m retrofit;
    private static x.a okhttpBuilder;
    private static HttpLoggingInterceptor interceptor;


    /**
     * Builds the shared instance on the first call and reuses it for every later service. The base
     * URL and the client chosen on that first call therefore stay fixed for the process.
     */
    public static <S> S creatApi(Class<S> service) {
        synchronized (RetrofitUtils.class) {
            if (retrofit == null) {
                retrofit = new m.a()
                        .a("https://api.example/v1/")
                        .a(c.a())
                        .a(retrofit2.a.a.a.a())
                        .a(getHttpClient())
                        .a();
            }
            return retrofit.a(service);
        }
    }

    public static <S> S creatApiNoBaseUrl(Class<S> service) {
        synchronized (RetrofitUtils.class) {
            if (retrofit == null) {
                retrofit = new m.a()
                        .a(c.a())
                        .a(retrofit2.a.a.a.a())
                        .a(getHttpClient())
                        .a();
            }
            return retrofit.a(service);
        }
    }

    /**
     * Called only while the caller already holds the class lock. Java monitors are reentrant, so
     * the nested synchronized block cannot deadlock. The builder is configured once, and later
     * calls only run okhttpBuilder.c() on it.
     */
    private static x getHttpClient() {
        synchronized (RetrofitUtils.class) {
            if (okhttpBuilder == null) {
                okhttpBuilder = new x.a();
                okhttpBuilder.a(30L, TimeUnit.SECONDS);
                okhttpBuilder.b(30L, TimeUnit.SECONDS);
                okhttpBuilder.c(30L, TimeUnit.SECONDS);
                okhttpBuilder.c(true);
                //添加interceptor
                okhttpBuilder.a(new u() {
                    @Override
                    public ab intercept(u.a chain) throws IOException {
                        // Header values are read again on every request. The "" + prefix turns a
                        // null into the text "null" instead of failing. getDeviceModel's
                        // UnsupportedEncodingException is an IOException, so the throws clause
                        // covers it.
                        z request = chain.a();
                        request = request.f()
                                .a("Content-Type", "application/json;charset=UTF-8")
                                .a("Device-platform", "2")
                                .a("Device-imei", "" + DeviceUtils.getDeviceId2())
                                .a("Device-imsi", "" + DeviceUtils.getImsi())
                                .a("Device-token", "" + DeviceUtils.getImei())
                                .a("Device-system", "" + DeviceUtils.getDeviceModel())
                                .a("Device-systemver", "" + DeviceUtils.getSdkVersion())
                                .a("Device-network", "" + NetworkUtils.getNetworkTypeCode())
                                .a("App-ver", "" + AppUtils.getVersionCode(MyApplication.getmContext()))
                                .d();
                        return chain.a(request);
                    }
                });
                //设置缓存的机制
                File cacheFile = new File(MyApplication.getmContext()
                        .getExternalCacheDir(), "XingfushuCache");          //创建缓存的实体
                // 50 * 1024 * 1024 = 52428800.
                okhttp3.c cache = new okhttp3.c(cacheFile, 50 * 1024 * 1024);           //50M
                //创建拦截器
                u interceptor = new u() {
                    @Override
                    public ab intercept(u.a chain) throws IOException {
                        z request = chain.a();
                        // The request is rebuilt with d.b only when isNetworkAvailable reports
                        // false; otherwise it passes through unchanged.
                        if (!NetworkUtils.isNetworkAvailable()) {
                            request = request
                                    .f()
                                    .a(d.b)
                                    .d();
                        }
                        ab response = chain.a(request);
                        // maxAge is 0 while online. The offline maxStale of 2419200 seconds is 28
                        // × 86400, which is 28 days.
                        if (NetworkUtils.isNetworkAvailable()) {
                            //有网络的时候
                            int maxAge = 0;               //在线情况下，想要缓存时间   单位：秒
                            response.i()
                                    .a(
                                            "Cache-Control",
                                            "public, max-age=" + maxAge
                                    )
                                    .b("Xingfushu")             //删除头信息
                                    .a();
                        } else {
                            //无网络的时候
                            int maxStale = 2419200;          //禁网情况下，想要缓存时间   单位：秒
                            response.i()
                                    .a(
                                            "Cache-Control",
                                            "public, only-if-cached, max-stale=" + maxStale
                                    )
                                    .b("nyn")             //删除头信息
                                    .a();
                        }
                        return response;
                    }
                };
                // Both of these are added after the header-setting interceptor, so that one is
                // registered first.
                okhttpBuilder
                        .a(cache)
                        .a(interceptor);
            }
            return okhttpBuilder.c();
        }
    }
}
