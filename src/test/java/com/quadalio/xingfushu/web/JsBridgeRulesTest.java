/*
 * Tests JsWapCallJava built with the name QFH5 and a scope class. getPreloadInterfaceJS must
 * define one JS function for each public static scope method whose first parameter is the WebView.
 * call() takes a JSON message of method name, type names and arguments, converts each argument by
 * its type name, invokes the method, and answers with JSON holding code and result. Scope keeps
 * what it receives in static fields so the tests can read it after each call. A "function"
 * argument arrives as a JsWapCallback, which answers by loading a javascript: url into the view.
 */
package com.quadalio.xingfushu.web;

import android.app.Activity;

import com.quadalio.xingfushu.js.JsWapCallJava;
import com.quadalio.xingfushu.js.JsWapCallback;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** JsWapCallJava: the injected text, and the prompt message's way to the scope method and back. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeRulesTest {

    /** A page's scope: public static methods whose first parameter is the WebView. */
    public static class Scope {
        /**
         * Filled by echo with the converted arguments, so the test can check their Java types and
         * values.
         */
        static Object[] got;
        /**
         * Held by later so the test can fire the callback after the call has answered.
         */
        static JsWapCallback callback;

        public static String echo(WebView view, String s, int n, double d, boolean b) {
            got = new Object[] {s, n, d, b};
            return s + n;
        }

        public static int size(WebView view, com.alibaba.fastjson.JSONArray array, JSONObject object) {
            return array.size() + object.length();
        }

        public static void later(WebView view, JsWapCallback cb) {
            callback = cb;
        }

        public static void broken(WebView view) {
            throw new IllegalStateException("broken");
        }

        /**
         * Its first parameter is not a WebView, so it is left out of the preload and a call to it
         * answers 500.
         */
        public static void noView(String s) {
        }

        /**
         * An instance method, so it is excluded in the same way.
         */
        public void notStatic(WebView view) {
        }
    }

    private WebView view;
    private JsWapCallJava bridge;

    @Before
    public void setUp() {
        view = new WebView(Robolectric.setupActivity(Activity.class));
        // A new bridge is built for each test, but Scope's static fields carry over between tests.
        bridge = new JsWapCallJava("QFH5", Scope.class);
    }

    /**
     * Builds the message shape the injected script sends; types and args are raw JSON fragments
     * joined into arrays, and empty strings give empty arrays.
     */
    private String call(String method, String types, String args) {
        return bridge.call(view, "{\"method\":\"" + method + "\",\"types\":[" + types + "],\"args\":[" + args + "]}");
    }

    private static int code(String answer) throws Exception {
        return new JSONObject(answer).getInt("code");
    }

    @Test
    public void preloadDefinesAFunctionPerScopeMethod() {
        String js = bridge.getPreloadInterfaceJS();
        assertTrue(js.startsWith("javascript:(function(){"));
        for (String name : new String[] {"echo", "size", "later", "broken"}) {
            assertTrue(name, js.contains("o." + name + "=function(){return call('" + name + "',arguments);};"));
        }
        assertFalse(js.contains("noView") || js.contains("notStatic"));
        assertTrue(js.contains("prompt(JSON.stringify({method:m,types:t,args:v}))"));
        assertTrue(js.endsWith("window.QFH5=o;})();"));
    }

    @Test
    public void messageReachesTheMethodWithConvertedArgumentsAndAnswers() throws Exception {
        // Worked: types string, number, number, boolean turn "a",2,1.5,true into a String, int 2,
        // double 1.5 and boolean true; the result is "a" + 2 = "a2". "number" fits both the int
        // and the double parameter.
        assertEquals("{\"code\":200,\"result\":\"a2\"}", call("echo", "\"string\",\"number\",\"number\",\"boolean\"", "\"a\",2,1.5,true"));
        assertEquals(Arrays.asList("a", 2, 1.5, true), Arrays.asList(Scope.got));
        // A "null" type passes Java null to the String parameter, and concatenation makes it
        // "null2".
        assertEquals("{\"code\":200,\"result\":\"null2\"}", call("echo", "\"null\",\"number\",\"number\",\"boolean\"", "null,2,1.5,false"));
        // "array" becomes a fastjson JSONArray and "object" an org.json JSONObject: 2 elements
        // plus 1 key is 3, answered as a JSON number.
        assertEquals("{\"code\":200,\"result\":3}", call("size", "\"array\",\"object\"", "[1,2],{\"k\":\"v\"}"));

        // The "function" argument 4 becomes the callback id.
        assertEquals(200, code(call("later", "\"function\"", "4")));
        Scope.callback.apply("50%", 1);
        String loaded = shadowOf((android.webkit.WebView) view.getView()).getLastLoadedUrl();
        assertEquals("javascript:QFH5.callback(4,false,\"50\\u0025\",1);", loaded);
        try {
            // A second apply throws JsCallbackException and loads nothing new.
            Scope.callback.apply("again");
            fail("a callback that is not permanent runs once");
        } catch (JsWapCallback.JsCallbackException expected) {
            assertEquals(loaded, shadowOf((android.webkit.WebView) view.getView()).getLastLoadedUrl());
        }
    }

    @Test
    public void unknownMethodsAndBadMessagesAnswer500() throws Exception {
        assertEquals(500, code(call("missing", "", "")));
        assertEquals(500, code(call("noView", "\"string\"", "\"a\"")));
        // A number for a String, too few arguments, null for an int, and text for a number all
        // answer 500 instead of throwing; so do non-JSON and null messages.
        assertEquals(500, code(call("echo", "\"number\",\"number\",\"number\",\"boolean\"", "1,2,1.5,true")));
        assertEquals(500, code(call("echo", "\"string\"", "\"a\"")));
        assertEquals(500, code(call("echo", "\"string\",\"null\",\"number\",\"boolean\"", "\"a\",null,1.5,true")));
        assertEquals(500, code(call("echo", "\"string\",\"number\",\"number\",\"boolean\"", "\"a\",\"x\",1.5,true")));
        assertEquals(500, code(bridge.call(view, "not json")));
        assertEquals(500, code(bridge.call(view, null)));
        JSONObject answer = new JSONObject(call("broken", "", ""));
        assertEquals(500, answer.getInt("code"));
        // An exception thrown by the scope method answers 500, with its message inside result.
        assertTrue(answer.getString("result").contains("broken"));
    }
}
