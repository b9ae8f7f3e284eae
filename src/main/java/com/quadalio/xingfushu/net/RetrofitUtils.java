/*
 * Builds one shared Retrofit, on first use, that turns service interfaces into API clients backed
 * by an OkHttpClient set up here. Both creat* methods lock the class, create the Retrofit on their
 * first call from AppConfig.BASE_URL, a scalars then a Gson converter and the client from
 * getHttpClient, and then return proxies from that one instance. The client adds device and app
 * headers to each request, then applies a cache policy that forces cached answers while
 * NetworkUtils reports no network, and rewrites the response Cache-Control header depending on
 * connectivity.
 */
package com.quadalio.xingfushu.net;

import com.quadalio.xingfushu.MyApplication;
import com.quadalio.xingfushu.config.AppConfig;
import com.quadalio.xingfushu.utils.AppUtils;
import com.quadalio.xingfushu.utils.DeviceUtils;
import com.quadalio.xingfushu.utils.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.CacheControl;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.Retrofit;

public class RetrofitUtils {

    /**
     * Built lazily under the class lock and reused by both creat* methods; once it is set it is
     * not rebuilt, so the base URL and client chosen on the first call stay in effect.
     */
    private static Retrofit retrofit;
    private static OkHttpClient.Builder okhttpBuilder;
    private static HttpLoggingInterceptor interceptor;


    /**
     * The class lock stops two threads racing on first use from building two Retrofit instances.
     * Converter order matters: Retrofit asks the scalars factory first, so String and primitive
     * bodies travel as plain text, and other types fall through to Gson.
     */
    public static <S> S creatApi(Class<S> service) {
        synchronized (RetrofitUtils.class) {
            if (retrofit == null) {
                retrofit = new Retrofit.Builder()
                        .baseUrl(AppConfig.BASE_URL)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                        .client(getHttpClient())
                        .build();
            }
            return retrofit.create(service);
        }
    }

    /**
     * Shares the lazily built instance with creatApi, configured with AppConfig.BASE_URL;
     * whichever of the two runs first builds it, and both return proxies from that one Retrofit.
     */
    public static <S> S creatApiNoBaseUrl(Class<S> service) {
        synchronized (RetrofitUtils.class) {
            if (retrofit == null) {
                retrofit = new Retrofit.Builder()
                        .baseUrl(AppConfig.BASE_URL)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                        .client(getHttpClient())
                        .build();
            }
            return retrofit.create(service);
        }
    }

    /**
     * Called only while the caller already holds the class lock. Java monitors are reentrant, so
     * the nested synchronized block cannot deadlock. The builder is configured once, and later
     * calls only run okhttpBuilder.build() on it.
     */
    private static OkHttpClient getHttpClient() {
        synchronized (RetrofitUtils.class) {
            if (okhttpBuilder == null) {
                okhttpBuilder = new OkHttpClient.Builder();
                okhttpBuilder.connectTimeout(30L, TimeUnit.SECONDS);
                okhttpBuilder.readTimeout(30L, TimeUnit.SECONDS);
                okhttpBuilder.writeTimeout(30L, TimeUnit.SECONDS);
                okhttpBuilder.retryOnConnectionFailure(true);
                //添加interceptor
                okhttpBuilder.addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        Request request = chain.request();
                        // header() replaces any existing value for the name instead of adding a
                        // second one. The "" + prefix turns a null from a helper into the text
                        // "null", so each header gets a non-null string. getDeviceModel declares
                        // UnsupportedEncodingException, a subclass of IOException, so the throws
                        // clause here covers it.
                        request = request.newBuilder()
                                .header("Content-Type", "application/json;charset=UTF-8")
                                .header("Device-platform", "2")
                                .header("Device-imei", "" + DeviceUtils.getDeviceId())
                                .header("Device-imsi", "" + DeviceUtils.getImsi())
                                .header("Device-token", "" + DeviceUtils.getImei())
                                .header("Device-system", "" + DeviceUtils.getDeviceModel())
                                .header("Device-systemver", "" + DeviceUtils.getSdkVersion())
                                .header("Device-network", "" + NetworkUtils.getNetworkTypeCode())
                                .header("App-ver", "" + AppUtils.getVersionCode(MyApplication.getmContext()))
                                .build();
                        return chain.proceed(request);
                    }
                });
                //设置缓存的机制
                File cacheFile = new File(MyApplication.getmContext()
                        .getExternalCacheDir(), "XingfushuCache");          //创建缓存的实体
                okhttp3.Cache cache = new okhttp3.Cache(cacheFile, 50 * 1024 * 1024);           //50M
                //创建拦截器
                Interceptor cacheInterceptor = new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        Request request = chain.request();
                        // The request is rebuilt with FORCE_CACHE only when isNetworkAvailable reports
                        // false; otherwise it passes through unchanged.
                        if (!NetworkUtils.isNetworkAvailable()) {
                            // With FORCE_CACHE, OkHttp answers only from its cache and returns a
                            // 504 response when nothing suitable is stored, so the request does
                            // not reach the network.
                            request = request
                                    .newBuilder()
                                    .cacheControl(CacheControl.FORCE_CACHE)
                                    .build();
                        }
                        // Connectivity is checked again after the call returns, so the
                        // Cache-Control rewrite follows the state at that moment, which can differ
                        // from the check that chose FORCE_CACHE.
                        Response response = chain.proceed(request);
                        if (NetworkUtils.isNetworkAvailable()) {
                            //有网络的时候
                            int maxAge = 0;               //在线情况下，想要缓存时间   单位：秒
                            response = response.newBuilder()
                                    .header(
                                            "Cache-Control",
                                            "public, max-age=" + maxAge
                                    )
                                    .removeHeader("Xingfushu")             //删除头信息
                                    .build();
                        } else {
                            //无网络的时候
                            int maxStale = 2419200;          //禁网情况下，想要缓存时间   单位：秒
                            // 2419200 seconds is 28 days (2419200 / 86400); the response then
                            // reads public, only-if-cached, max-stale=2419200, and any nyn header
                            // is removed.
                            response = response.newBuilder()
                                    .header(
                                            "Cache-Control",
                                            "public, only-if-cached, max-stale=" + maxStale
                                    )
                                    .removeHeader("nyn")             //删除头信息
                                    .build();
                        }
                        return response;
                    }
                };
                // The cache interceptor is added after the header interceptor, so it sees the
                // request that already carries the device headers.
                okhttpBuilder
                        .cache(cache)
                        .addInterceptor(cacheInterceptor);
            }
            return okhttpBuilder.build();
        }
    }
}
