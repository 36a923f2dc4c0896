/*
 * Connects a WebView page to native code in both directions. Page scripts call the single
 * _SHBridge.postMessage entry, which splits the requested "namespace.method" name and finds the
 * object registered under that namespace. It then invokes a matching public method by reflection,
 * either returning its value at once or passing a JsCallback whose result is pushed back later.
 * Pages also register named callbacks through SHBridge.registerMethodAsync; app events, download
 * updates and the notify methods look up those names and push data into the page through
 * SHBridge.handle. attach must run first, and detach removes the event and download listeners.
 */
package com.pelraria.busniess.nativeh5.dsbridge;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

import com.pelraria.business.app.event.Event;
import com.pelraria.business.app.event2.AppEventManager;
import com.pelraria.business.app.info.AppSettings;
import com.pelraria.busniess.nativeh5.download.DownloadListener2;
import com.pelraria.busniess.nativeh5.download.H5DownloadManager;
import com.pelraria.busniess.nativeh5.model.BridgeParams;

/**
 * H5 与原生交互
 */
public class SHBridgeHelper implements Observer {
    /**
     * The only object injected into the WebView; every page call goes through its postMessage, so
     * objects in jsObjects are never injected directly.
     */
    private InnerJavascriptInterface bridge = new InnerJavascriptInterface();
    private WebView webView;
    /**
     * Maps a namespace to the object whose annotated methods the page may call; a later
     * addJavascriptObject with the same namespace replaces the entry.
     */
    private Map<String, Object> jsObjects = new HashMap<>();  //js 调原生
    /**
     * Keyed by the event name the page registered; registering the same name again overwrites the
     * earlier callbacks.
     */
    private Map<String, CallbackInfo> callbacks = new HashMap<>();  //原生执行js 成功回调
    /**
     * Bound to the main looper, so posted script evaluation and asynchronous bridge calls run on
     * the UI thread whichever thread posts them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Created at most once, on the first downloadingApp registration.
     */
    private DownloadObserver downloadObserver;

    /**
     * Registers the built-in SHBridge namespace before injecting the interface, so hasNativeMethod
     * and registerMethodAsync work from the first message. The user-agent suffix lets page scripts
     * detect the bridge. WebView exposes an added interface only from the next page load, so
     * attach belongs before the page is loaded.
     */
    public void attach(WebView webView) {
        this.webView = webView;
        addInternalJavascriptObject();
        this.webView.addJavascriptInterface(bridge, "_SHBridge");
        WebSettings settings = this.webView.getSettings();
        settings.setUserAgentString(settings.getUserAgentString() + " _SHBridge_android");
        AppEventManager.getInstance().addObserver(this);  //注册事件
    }

    private void addInternalJavascriptObject() {
        // Built-in SHBridge namespace; its methods take a JSONObject like any other bridge method
        // and are found the same way postMessage finds them.
        Object object = new Object() {
            @JavascriptInterface
            public JSONObject hasNativeMethod(JSONObject args) {
                // For example, target "SHBridge.registerMethodAsync" gives namespace "SHBridge"
                // and method "registerMethodAsync"; a target without a dot looks in the ""
                // namespace.
                String methodName = args.optString("target").trim();
                String[] nameStr = splitMethodName(methodName);
                Object jsb = jsObjects.get(nameStr[0]);
                boolean exists = false;
                if (jsb != null) {
                    Class<?> cls = jsb.getClass();
                    Method method = null;
                    try {
                        // Same lookup order as postMessage: first the asynchronous (JSONObject,
                        // JsCallback) signature, then the synchronous (JSONObject) one. getMethod
                        // finds only public methods.
                        method = cls.getMethod(nameStr[1], JSONObject.class, JsCallback.class);
                    } catch (Exception e) {
                        try {
                            method = cls.getMethod(nameStr[1], JSONObject.class);
                        } catch (Exception e2) {
                        }
                    }
                    if (method != null) {
                        JavascriptInterface annotation = null;
                        // From API 17 a method counts only if it carries @JavascriptInterface; on
                        // older releases any matching public method counts.
                        if (Build.VERSION.SDK_INT >= 17) {
                            annotation = method.getAnnotation(JavascriptInterface.class);
                        }
                        if (Build.VERSION.SDK_INT < 17 || annotation != null) {
                            exists = true;
                        }
                    }
                }
                JSONObject ret = new JSONObject();
                try {
                    // The reply is {"have": true|false}, which postMessage returns as the data of
                    // a code 1 response.
                    ret.put("have", exists);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return ret;
            }

            @JavascriptInterface
            public void registerMethodAsync(JSONObject jsonObject) {
                // The event name comes from params.msg, while callback and failCallback come from
                // the top level of the request; a blank name registers nothing.
                JSONObject params = jsonObject.optJSONObject("params");
                String msg = params.optString("msg").trim();
                if (!TextUtils.isEmpty(msg)) {
                    CallbackInfo item = new CallbackInfo();
                    item.setCallback(jsonObject.optString("callback"));
                    item.setFailCallback(jsonObject.optString("failCallback"));
                    // Only the names are stored here; later events under this name reach the page
                    // through sendResult.
                    callbacks.put(msg, item);
                    if ("downloadingApp".equals(msg)) {  //如果是注册的下载监听，需要做下载
                        registerDownloadObserver();
                    }
                }
            }
        };
        addJavascriptObject(object, "SHBridge");
    }

    /**
     * A null namespace is stored as "", which is the namespace splitMethodName yields for a name
     * without a dot. A null object is ignored and leaves any earlier entry in place.
     */
    public void addJavascriptObject(Object object, String namespace) {
        if (namespace == null) {
            namespace = "";
        }
        if (object != null) {
            jsObjects.put(namespace, object);
        }
    }

    /**
     * Splits at the last dot, so a namespace may itself contain dots: "a.b.c" gives ["a.b", "c"],
     * and "c" gives ["", "c"].
     */
    private String[] splitMethodName(String methodName) {
        String[] result = new String[2];
        int pos = methodName.lastIndexOf('.');
        String obj = "";
        String mName = methodName;
        if (pos != -1) {
            obj = mName.substring(0, pos);
            mName = mName.substring(pos + 1);
        }
        result[0] = obj;
        result[1] = mName;
        return result;
    }

    /**
     * Callable from any thread; the script itself always runs on the main thread, which WebView
     * requires.
     */
    public void runJs(final String js) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                evaluateScript(js);
            }
        });
    }

    private void runOnMainThread(Runnable runnable) {
        // On the main thread the script runs immediately; from other threads it is queued behind
        // earlier posts.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    private void evaluateScript(String js) {
        // From API 19 evaluateJavascript runs the script. Older releases load it as a URL, which
        // is why callers build scripts with the "javascript:" prefix.
        if (Build.VERSION.SDK_INT >= 19) {
            webView.evaluateJavascript(js, new ValueCallback() {
                @Override
                public void onReceiveValue(Object value) {
                    handleResult((String) value);
                }

                public void handleResult(String value) {

                }
            });
        } else {
            webView.loadUrl(js);
        }
    }

    @Override
    public void update(Observable o, Object data) {
        if (data != null && data instanceof Event) {
            Event event = (Event) data;
            switch (event.getCode()) {
                case 1:  //网络变化
                    CallbackInfo model = callbacks.get("networkChange");
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("status", AppSettings.getNetwork());
                        sendResult(model, jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    if (event.getValue() instanceof Boolean) {
                        // True selects appDidAppear and false selects appDisAppear; a non-Boolean
                        // value sends nothing.
                        boolean appeared = (boolean) event.getValue();
                        sendResult(appeared ? callbacks.get("appDidAppear") : callbacks.get("appDisAppear"), null);
                    }
                    break;
                case 14:
                    sendResult(callbacks.get("iconRefresh"), null);
                    break;
                case 16:
                    // A JSONObject payload becomes the data; any other payload sends the callback
                    // without data.
                    sendResult(callbacks.get("changeGroupAvatar"), event.getValue() instanceof JSONObject ? (JSONObject) event.getValue() : null);
                    break;
                case 19:  //静默下载
                    notifySilentDownload(event);
                    break;
            }
        }
    }

    private void notifySilentDownload(Event event) {
        CallbackInfo info = callbacks.get("silentDownload");
        sendResult(info, event.getValue() instanceof JSONObject ? (JSONObject) event.getValue() : null);
    }

    /**
     * Default postMessage reply. Code 2 is returned when no registered object or annotated method
     * matches, and also when the request cannot be handled.
     */
    private JSONObject createUndefinedResponse() {
        JSONObject response = new JSONObject();
        try {
            response.put("code", 2);
            response.put("message", "method undefined");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Public hooks for other native code; each does nothing unless the page registered the
     * matching name.
     */
    public void notifyViewDidAppear() {
        sendResult(callbacks.get("viewDidAppear"), null);
    }

    public void notifyViewDisAppear() {
        sendResult(callbacks.get("viewDisAppear"), null);
    }

    public void notifyBackFinish() {
        sendResult(callbacks.get("onBackFinish"), null);
    }

    /**
     * Injected as _SHBridge. WebView calls postMessage on its own background thread, not the main
     * thread.
     */
    private class InnerJavascriptInterface {

        /**
         * Expects a JSON string with "method" and, for asynchronous methods, "callback" and an
         * optional "failCallback". Returns code 1 with data for a synchronous call, code 1 without
         * data once an asynchronous call is queued, or code 2 when nothing matched.
         */
        @JavascriptInterface
        public String postMessage(String msg) {
            JSONObject ret = createUndefinedResponse();
            try {
                JSONObject jsonObject = new JSONObject(msg);
                String methodName = jsonObject.optString("method");
                String[] nameStr = splitMethodName(methodName.trim());
                String method = nameStr[1];
                final Object object = jsObjects.get(nameStr[0]);
                // An unregistered namespace gets the code 2 reply.
                if (object == null) {
                    return ret.toString();
                }
                Method jsMethod = null;
                boolean asyn = false;
                Class<?> cls = object.getClass();
                try {
                    // Because the two-argument signature is tried first, a class declaring both
                    // forms is always called asynchronously.
                    jsMethod = cls.getMethod(method, JSONObject.class, JsCallback.class);
                    asyn = true;
                } catch (Exception e) {
                    try {
                        jsMethod = cls.getMethod(method, JSONObject.class);
                    } catch (Exception ex) {
                    }
                }
                if (jsMethod == null) {
                    return ret.toString();
                }
                // Uses the same annotation rule as hasNativeMethod, so the two agree about what is
                // callable.
                if (Build.VERSION.SDK_INT >= 17) {
                    JavascriptInterface annotation = jsMethod.getAnnotation(JavascriptInterface.class);
                    if (annotation == null) {
                        return ret.toString();
                    }
                }
                // Disables Java access checks, so invoke works even when the declaring class is
                // not public, as with the anonymous SHBridge object.
                jsMethod.setAccessible(true);
                final Method asynMethod = jsMethod;
                try {
                    if (!asyn) {
                        Object result = asynMethod.invoke(object, jsonObject);
                        ret.put("code", 1);
                        ret.put("message", "success");
                        // org.json drops a key whose value is null, so a null or void result gives
                        // a reply without data.
                        ret.put("data", result);
                    } else {
                        // getString throws when "callback" is missing. The outer catch then leaves
                        // ret as the code 2 reply, and the method is never invoked.
                        final String callback = jsonObject.getString("callback");
                        // The method runs later on the main thread, so the reply below returns
                        // before it starts; its outcome reaches the page only through the
                        // JsCallback.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    asynMethod.invoke(object, jsonObject, new JsCallback() {
                                        @Override
                                        public void onSuccess(Object value) {
                                            sendSuccess(value, callback);
                                        }

                                        @Override
                                        public void onSuccess() {
                                            sendSuccess(null, callback);
                                        }

                                        @Override
                                        public void onFailure(String errMsg) {
                                            // failCallback is read when the failure happens; if
                                            // the request had none, sendFailure sends nothing.
                                            sendFailure(jsonObject.optString("failCallback"), errMsg);
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        ret.put("code", 1);
                        ret.put("message", "success");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return ret.toString();
        }
    }

    public void detach() { //移除事件
        // Stops app-event and download notifications; registered objects and callbacks stay in
        // their maps.
        AppEventManager.getInstance().deleteObserver(this);
        unregisterDownloadObserver();
    }

    /**
     * Push format is {code 1, message "success", data, callback, failCallback} passed to
     * SHBridge.handle. A null data argument leaves out the data key, and a null CallbackInfo from
     * an unregistered name sends nothing.
     */
    private void sendResult(CallbackInfo f, JSONObject jsonObject) {
        try {
            if (f == null) {
                return;
            }
            JSONObject res = new JSONObject();
            res.put("code", 1);
            res.put("message", "success");
            res.put("data", jsonObject);
            res.put("callback", f.getCallback());
            res.put("failCallback", f.getFailCallback());
            runJs(String.format("javascript:SHBridge.handle(%s)", res.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as sendResult without failCallback; nothing is sent when the callback name is
     * empty.
     */
    private void sendSuccess(Object value, String callback) {
        JSONObject res = new JSONObject();
        try {
            if (!TextUtils.isEmpty(callback)) {
                res.put("callback", callback);
                res.put("code", 1);
                res.put("message", "success");
                res.put("data", value);
                runJs(String.format("javascript:SHBridge.handle(%s)", res.toString()));// 调用js回调函数
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Failures use code 3 and SHBridge.handleErr, with the error text as message.
     */
    private void sendFailure(String failCallback, String errMsg) {
        JSONObject res = new JSONObject();
        try {
            if (!TextUtils.isEmpty(failCallback)) {
                res.put("code", 3);
                res.put("failCallback", failCallback);
                res.put("message", errMsg);
                runJs(String.format("javascript:SHBridge.handleErr(%s)", res.toString()));// 调用js回调函数
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册监听
     */
    private void registerDownloadObserver() {
        // The null check keeps repeated downloadingApp registrations from adding the listener more
        // than once.
        if (downloadObserver == null) {
            downloadObserver = new DownloadObserver();
            H5DownloadManager.getInstance().addListener(downloadObserver);
        }
    }

    /**
     * 去除注册
     */
    private void unregisterDownloadObserver() {
        if (downloadObserver != null) {
            H5DownloadManager.getInstance().removeListener(downloadObserver);
        }
    }

    /**
     * All five download and install stages produce the same JSON shape, differing only in field
     * values.
     */
    private class DownloadObserver implements DownloadListener2 {

        @Override
        public void onDownloadStart(BridgeParams params) {
            dispatchTask(params);
        }

        @Override
        public void onDownloadProgress(BridgeParams params) {
            dispatchTask(params);
        }

        @Override
        public void onDownloadFailed(BridgeParams params) {
            dispatchTask(params);
        }

        @Override
        public void onInstallStart(BridgeParams params) {
            dispatchTask(params);
        }

        @Override
        public void onInstalled(BridgeParams params) {
            dispatchTask(params);

        }

        /**
         * Fields map as written: value becomes pkgName, count becomes status, type becomes
         * progress and extra becomes errorMsg. The downloadingApp callback is looked up on every
         * update, so a re-registration takes effect on the next one.
         */
        private void dispatchTask(BridgeParams params) {
            try {
                JSONObject result = new JSONObject();
                result.put("pkgName", params.getValue());
                result.put("status", params.getCount());
                result.put("progress", params.getType());
                result.put("errorMsg", params.getExtra());
                CallbackInfo callbackInfo = callbacks.get("downloadingApp");
                sendResult(callbackInfo, result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
