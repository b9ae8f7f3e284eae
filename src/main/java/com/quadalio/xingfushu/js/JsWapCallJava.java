/*
 * Exposes static Java methods to a page's JavaScript through prompt(). The constructor collects
 * the scope class's static methods that take a WebView first and groups overloads by name. It also
 * builds one javascript: URL that, once loaded, defines window.{injectedName} with one function
 * per name. Each page call sends its js types and values through prompt(), and the text reaches
 * call, which picks a fitting overload, converts the values, invokes it and returns JSON as
 * prompt()'s value. Function arguments become JsWapCallback objects that call back into the same
 * injected object.
 */
package com.quadalio.xingfushu.js;

import com.alibaba.fastjson.JSON;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * JS调用Java的桥
 * The public static methods of the scope class whose first parameter is the WebView become the
 * functions of window.{injectedName}. A call reaches Java through prompt() with the JSON text
 * {"method":name,"types":[js types],"args":[values]}; js types are string, number, boolean,
 * array, object, function, null and undefined, and a function is sent as its index in the
 * injected object's callback queue. The answer is {"code":200,"result":...} or
 * {"code":500,"result":"error message"}.
 */
public class JsWapCallJava {

    /**
     * Global name of the injected object; it is also spliced unquoted into callback scripts and
     * error logs, so it must be a valid JavaScript identifier.
     */
    private final String injectedName;
    /**
     * Overloads keyed by method name in first-seen order; the page can only call by name, so all
     * overloads share one page function and call picks among them by the js types sent.
     */
    private final Map<String, List<Method>> methods = new LinkedHashMap<String, List<Method>>();
    private final String preloadInterfaceJS;

    public JsWapCallJava(String injectedName, Class scopeClass) {
        this.injectedName = injectedName;
        for (Method method : scopeClass.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (Modifier.isStatic(method.getModifiers()) && types.length > 0 && types[0] == WebView.class) {
                List<Method> list = methods.get(method.getName());
                if (list == null) {
                    list = new ArrayList<Method>();
                    methods.put(method.getName(), list);
                }
                list.add(method);
            }
        }
        StringBuilder js = new StringBuilder("javascript:(function(){");
        // callback(index, permanent, args...) runs a queued function; one that is not permanent
        // is dropped from the queue.
        js.append("var o={queue:[],callback:function(i,p){var f=o.queue[i];if(!f){return;}")
                .append("if(!p){delete o.queue[i];}")
                .append("return f.apply(null,Array.prototype.slice.call(arguments,2));}};");
        // call(m, a) records each argument's js type in t and its value in v at the same index, so
        // types[k] always describes args[k] on the Java side. An unanswered prompt gives null,
        // JSON.parse(null) gives null and the page function returns undefined; a non-200 answer is
        // logged and its error text is still returned.
        js.append("function call(m,a){var t=[],v=[];for(var i=0;i<a.length;i++){var x=a[i],y=typeof x;")
                .append("if(y==='object'){y=x===null?'null':(Array.isArray(x)?'array':'object');}")
                .append("else if(y==='function'){o.queue.push(x);x=o.queue.length-1;}")
                .append("else if(y==='undefined'){x=null;}t.push(y);v.push(x);}")
                .append("var r=JSON.parse(prompt(JSON.stringify({method:m,types:t,args:v})));if(!r){return;}")
                .append("if(r.code!==200){console.log('").append(injectedName)
                .append(".'+m+': '+r.result);}return r.result;}");
        for (String name : methods.keySet()) {
            js.append("o.").append(name).append("=function(){return call('").append(name)
                    .append("',arguments);};");
        }
        js.append("window.").append(injectedName).append("=o;})();");
        preloadInterfaceJS = js.toString();
    }

    /**
     * The value is a javascript: URL, so it runs only when loaded into a WebView; until then
     * window.{injectedName} is undefined in that page.
     */
    public String getPreloadInterfaceJS() {
        return preloadInterfaceJS;
    }

    /**
     * Runs the method a prompt message names; every failure becomes a 500 answer.
     */
    public String call(WebView view, String message) {
        try {
            JSONObject json = new JSONObject(message);
            String name = json.getString("method");
            JSONArray types = json.getJSONArray("types");
            JSONArray args = json.getJSONArray("args");
            Method method = findMethod(name, types);
            if (method == null) {
                return result(500, "method not found: " + name + " with types " + types);
            }
            // Parameter 0 is always the WebView, so Java parameter i takes js type and value i -
            // 1; findMethod has already checked that the counts match.
            Class<?>[] paramTypes = method.getParameterTypes();
            Object[] values = new Object[paramTypes.length];
            values[0] = view;
            for (int i = 1; i < paramTypes.length; i++) {
                // E.g. o.f('a', 3, fn) sends types [string, number, function] and args ['a', 3,
                // 0]; for f(WebView, String, long, JsWapCallback) this yields 'a', 3L and a
                // callback on queue index 0.
                values[i] = convert(view, paramTypes[i], types.getString(i - 1), args, i - 1);
            }
            return result(200, method.invoke(null, values));
        } catch (InvocationTargetException e) {
            // The cause is what the invoked method threw; malformed JSON, bad casts and access
            // errors land in the second branch.
            return result(500, "method error: " + e.getCause());
        } catch (Exception e) {
            return result(500, "call error: " + e);
        }
    }

    /**
     * The first candidate with one parameter per js type plus the WebView, each accepting its
     * type, wins. When two overloads fit the same types, the winner follows getMethods order,
     * which Java does not specify.
     */
    private Method findMethod(String name, JSONArray types) throws JSONException {
        List<Method> candidates = methods.get(name);
        if (candidates == null) {
            return null;
        }
        for (Method method : candidates) {
            Class<?>[] paramTypes = method.getParameterTypes();
            if (paramTypes.length != types.length() + 1) {
                continue;
            }
            boolean fits = true;
            for (int i = 1; i < paramTypes.length && fits; i++) {
                fits = accepts(paramTypes[i], types.getString(i - 1));
            }
            if (fits) {
                return method;
            }
        }
        return null;
    }

    /**
     * Fit is decided from the js type string alone; null, undefined and any unknown type fit every
     * reference parameter but no primitive, since convert hands them null.
     */
    private static boolean accepts(Class<?> type, String jsType) {
        switch (jsType) {
            case "number":
                return type == int.class || type == long.class || type == double.class
                        || type == Integer.class || type == Long.class || type == Double.class;
            case "boolean":
                return type == boolean.class || type == Boolean.class;
            case "string":
                return type == String.class;
            case "array":
                return type == JSONArray.class || type == com.alibaba.fastjson.JSONArray.class;
            case "object":
                return type == JSONObject.class || type == com.alibaba.fastjson.JSONObject.class;
            case "function":
                return type == JsWapCallback.class;
            default:
                return !type.isPrimitive();
        }
    }

    /**
     * Numbers arrive as whatever Number org.json parsed and are narrowed or widened here, so 3.7
     * for an int parameter becomes 3. Fastjson types are rebuilt from the org.json text, and a
     * function argument is its queue index wrapped with the view and injected name.
     */
    private Object convert(WebView view, Class<?> type, String jsType, JSONArray args, int i) throws JSONException {
        switch (jsType) {
            case "number":
                Number number = (Number) args.get(i);
                if (type == int.class || type == Integer.class) {
                    return number.intValue();
                }
                if (type == long.class || type == Long.class) {
                    return number.longValue();
                }
                return number.doubleValue();
            case "boolean":
                return args.getBoolean(i);
            case "string":
                return args.getString(i);
            case "array":
                return type == JSONArray.class ? args.getJSONArray(i) : JSON.parseArray(args.getJSONArray(i).toString());
            case "object":
                return type == JSONObject.class ? args.getJSONObject(i) : JSON.parseObject(args.getJSONObject(i).toString());
            case "function":
                return new JsWapCallback(view, injectedName, args.getInt(i));
            default:
                return null;
        }
    }

    /**
     * The fixed fallback covers a result org.json rejects, such as a NaN or infinite double.
     */
    private static String result(int code, Object result) {
        try {
            JSONObject json = new JSONObject();
            json.put("code", code);
            json.put("result", result == null ? JSONObject.NULL : JSONObject.wrap(result));
            return json.toString();
        } catch (JSONException e) {
            return "{\"code\":500,\"result\":null}";
        }
    }
}
