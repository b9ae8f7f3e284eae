/*
 * Checks three helpers by their visible behaviour. The first is how MyCallback turns one call into
 * exactly one of onSuc, onSucOther or onFail, or into nothing once the call is cancelled. The
 * others are how CacheManager keeps the last value written under a key, and how StringUtils
 * matches host keywords, colours each occurrence of a word and treats blank strings. The callback
 * test runs real Retrofit calls through RetrofitUtils against the app's server, then against a
 * server that was started and at once stopped, and then calls onResponse and onFailure by hand.
 * Each test stands alone on Robolectric's application context.
 */
package com.quadalio.xingfushu;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.quadalio.xingfushu.api.XingfuApi;
import com.quadalio.xingfushu.cache.CacheManager;
import com.quadalio.xingfushu.entity.HomeInfoEntity;
import com.quadalio.xingfushu.net.BaseCallEntity;
import com.quadalio.xingfushu.net.MyCallback;
import com.quadalio.xingfushu.net.RetrofitUtils;
import com.quadalio.xingfushu.utils.JsonParams;
import com.quadalio.xingfushu.utils.StringUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import stubserver.XingfuServer;

import static com.quadalio.xingfushu.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules of net.MyCallback, cache.CacheManager and utils.StringUtils. */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

    /**
     * Robolectric's application; CacheManager.get needs it, and highlightKeyword needs it to look
     * up the theme colour.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Writes down which of the three outcomes it was told, with its text. */
    private static class Outcome<T> extends MyCallback<T> {
        /**
         * Stays null until an outcome arrives; outcome() polls it and the cancelled case asserts
         * it never leaves null. Each callback overwrites it, so only the latest outcome is kept.
         */
        String told;

        @Override
        public void onSuc(Response<T> response) {
            told = "suc";
        }

        @Override
        public void onSucOther(Response<T> response) {
            // Casts the body to BaseCallEntity to read its error text, so this recorder only suits
            // calls whose body type is BaseCallEntity, as every call here is; page 0 gives "other
            // 参数错误：page".
            told = "other " + ((BaseCallEntity<?>) response.body()).error;
        }

        @Override
        public void onFail(String msg) {
            told = "fail " + msg;
        }
    }

    /**
     * Enqueues the call, so the answer comes back on Retrofit's callback path and not on the test
     * thread, then polls until one of the three methods has set told and returns that label.
     */
    private static String outcome(Call<BaseCallEntity<HomeInfoEntity>> call) throws Exception {
        final Outcome<BaseCallEntity<HomeInfoEntity>> outcome = new Outcome<>();
        call.enqueue(outcome);
        waitUntil("an outcome", () -> outcome.told != null);
        return outcome.told;
    }

    @Test
    public void myCallbackSortsEachAnswerIntoOneOutcomeAndACancelledCallIntoNone() throws Exception {
        XingfuApi api = RetrofitUtils.creatApi(XingfuApi.class);
        String device = JsonParams.buildDeviceInfo();
        // Page 1 is a normal answer and goes to onSuc; page 0 gets an answer that carries an error
        // text, which MyCallback sends to onSucOther instead of onFail.
        assertEquals("suc", outcome(api.getHomeInfo(JsonParams.buildPageParams(1), device)));
        assertEquals("other 参数错误：page", outcome(api.getHomeInfo(JsonParams.buildPageParams(0), device)));
        assertTrue(new JSONObject(device).has("version"));
        // online, the cache interceptor's header is on what the caller gets
        assertEquals("public, max-age=0", api.getHomeInfo(JsonParams.buildPageParams(1), device).execute().headers().get("Cache-Control"));

        // A server started on any free port and stopped at once leaves a base URL with nothing
        // listening, so the call fails to connect and MyCallback reports its network-failure text.
        XingfuServer gone = XingfuServer.start(0);
        gone.stop();
        // Built directly with only the Gson converter, so only the base URL differs from the API
        // that RetrofitUtils creates.
        XingfuApi unreachable = new Retrofit.Builder().baseUrl(gone.baseUrl())
                .addConverterFactory(GsonConverterFactory.create()).build().create(XingfuApi.class);
        assertEquals("fail 网络连接失败，请稍后重试", outcome(unreachable.getHomeInfo(JsonParams.buildPageParams(1), device)));

        Call<BaseCallEntity<HomeInfoEntity>> call = api.getHomeInfo(JsonParams.buildPageParams(1), device);
        Outcome<BaseCallEntity<HomeInfoEntity>> noBody = new Outcome<>();
        // An HTTP success with a null body still counts as failure, with the text 没有获取到数据.
        noBody.onResponse(call, Response.success((BaseCallEntity<HomeInfoEntity>) null));
        assertEquals("fail 没有获取到数据", noBody.told);

        // Once the call is cancelled, both a delivered response and the "Canceled" IOException are
        // passed over: neither sets told.
        call.cancel();
        Outcome<BaseCallEntity<HomeInfoEntity>> cancelled = new Outcome<>();
        cancelled.onResponse(call, Response.success(new BaseCallEntity<HomeInfoEntity>()));
        cancelled.onFailure(call, new IOException("Canceled"));
        assertNull(cancelled.told);
    }

    @Test
    public void cacheManagerKeepsTheLastValueOnDiskAndAnswersNullForAMissingKey() {
        // The second put under "key" replaces the first, so the read returns ["a", "b"] and not
        // ["old"].
        CacheManager.get(context).put("key", new ArrayList<>(Arrays.asList("old")));
        CacheManager.get(context).put("key", new ArrayList<>(Arrays.asList("a", "b")));
        assertEquals(Arrays.asList("a", "b"), CacheManager.get(context).getAsObject("key"));
        assertNull(CacheManager.get(context).getAsObject("missing"));
    }

    @Test
    public void keywordRules() {
        // Keywords are split on commas and trimmed. "m.news.example.com" matches "example.com"
        // because it ends in "." plus the keyword, but "myexample.com" does not; empty entries
        // never match, and a blank host or blank list gives false.
        assertTrue(StringUtils.containsAnyKeyword("m.news.example.com", "other.org, example.com"));
        assertFalse(StringUtils.containsAnyKeyword("m.news.example.com", "other.org, ,"));
        assertFalse(StringUtils.containsAnyKeyword("myexample.com", "example.com"));
        assertFalse(StringUtils.containsAnyKeyword(" ", "example.com"));
        assertFalse(StringUtils.containsAnyKeyword("example.com", " "));

        // Every occurrence gets its own span: in "城市观察：城市夜景" the word sits at 0–2 and 5–7, so
        // there are two spans, the first starting at 0 and the second ending at 7, both in
        // color_theme.
        Spanned marked = (Spanned) StringUtils.highlightKeyword("城市", "城市观察：城市夜景", context);
        ForegroundColorSpan[] spans = marked.getSpans(0, marked.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        assertEquals(0, marked.getSpanStart(spans[0]));
        assertEquals(7, marked.getSpanEnd(spans[1]));
        assertEquals(ContextCompat.getColor(context, R.color.color_theme), spans[1].getForegroundColor());
        // A blank keyword returns the text unchanged as a plain string; null text returns "".
        assertEquals("城市观察", StringUtils.highlightKeyword(" ", "城市观察", context));
        assertEquals("", StringUtils.highlightKeyword("城市", null, context));

        assertTrue(StringUtils.isBlank(null));
        assertTrue(StringUtils.isBlank(" \t"));
        assertFalse(StringUtils.isBlank(" a "));
    }
}
