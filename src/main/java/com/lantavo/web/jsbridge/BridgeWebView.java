/*
 * All bridge state lives on the view: the handler tables, native callbacks still waiting for an
 * answer (keyed by generated ids), and a queue of outgoing messages held until the page script
 * exists. Every outgoing message, whether a call or a reply, passes through dispatchToJs, which
 * either queues it or evaluates it in the page. Incoming messages arrive at
 * NativeBridge.postMessage, move to the main thread and are routed by handleMessageFromJs.
 * BridgeWebViewClient sets the ready flag through onBridgePageStarted and onBridgePageFinished, so
 * without that client every outgoing message stays queued.
 */
package com.lantavo.web.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bridge.BridgeHandler;
import bridge.CallBackFunction;
import bridge.JsMessageHandler;

/**
 * WebView with a two-way message bridge to its page (the WebViewJavascriptBridge protocol).
 * <p>
 * When a page has finished loading, BridgeWebViewClient injects a small script that defines
 * {@code window.WebViewJavascriptBridge} with {@code init(handler)}, {@code registerHandler(name, fn)},
 * {@code callHandler(name, data, callback)} and {@code send(data, callback)}. The page's messages
 * reach native code as JSON {@code {handlerName, data, callbackId}} through the
 * {@link #NATIVE_OBJECT} JavaScript interface; the handler registered under the name (or the
 * default handler) gets the data and a function whose answer goes back to the page's callback.
 * Native calls go the other way through {@code WebViewJavascriptBridge._handleMessageFromNative},
 * and the page's answer comes back as {@code {responseId, responseData}}. Messages sent before
 * the script is in place wait and go out right after it is injected.
 */
public class BridgeWebView extends WebView {

    /** Name of the JavaScript interface the page script posts its messages to. */
    public static final String NATIVE_OBJECT = "WebViewJavascriptBridgeNative";

    private static final String TAG = "BridgeWebView";

    /**
     * The first check returns early when window.WebViewJavascriptBridge already exists, so
     * injecting again after each page finish keeps the page's registered handlers and pending
     * callbacks. If a page handler throws, the error is caught and logged to the console, and no
     * answer goes back unless the handler already responded. Once the object is defined, the
     * script fires a WebViewJavascriptBridgeReady event on document.
     */
    static final String BRIDGE_SCRIPT = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var nativeBridge=window." + NATIVE_OBJECT + ";"
            + "var handlers={},callbacks={},uniqueId=1,defaultHandler=null;"
            + "function post(message){nativeBridge.postMessage(JSON.stringify(message));}"
            + "function send(handlerName,data,callback){"
            + "var message={data:data};"
            + "if(handlerName){message.handlerName=handlerName;}"
            + "if(callback){var id='cb_'+(uniqueId++)+'_'+new Date().getTime();"
            + "callbacks[id]=callback;message.callbackId=id;}"
            + "post(message);}"
            + "window.WebViewJavascriptBridge={"
            + "init:function(handler){defaultHandler=handler;},"
            + "registerHandler:function(name,handler){handlers[name]=handler;},"
            + "callHandler:function(name,data,callback){send(name,data,callback);},"
            + "send:function(data,callback){send(null,data,callback);},"
            + "_handleMessageFromNative:function(json){"
            + "var message=JSON.parse(json);"
            + "if(message.responseId){var cb=callbacks[message.responseId];"
            + "if(cb){delete callbacks[message.responseId];cb(message.responseData);}return;}"
            + "var respond=function(){};"
            + "if(message.callbackId){var callbackId=message.callbackId;"
            + "respond=function(data){post({responseId:callbackId,responseData:data});};}"
            + "var handler=message.handlerName?handlers[message.handlerName]:defaultHandler;"
            + "if(handler){try{handler(message.data,respond);}catch(e){console.log(e);}}}"
            + "};"
            + "var ready=document.createEvent('Events');"
            + "ready.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(ready);"
            + "})();";

    /**
     * Native handlers by name; a lookup happens only when an incoming message carries a
     * handlerName.
     */
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    /**
     * Callbacks of native calls that wait for the page's answer, keyed by the callbackId that was
     * sent out; an entry is removed when its responseId arrives.
     */
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    /**
     * Messages built while bridgeReady is false, kept in send order; onBridgePageFinished flushes
     * them.
     */
    private final List<JSONObject> pendingMessages = new ArrayList<>();
    /**
     * Used by runOnMain to move JavaScript-interface calls and sends from other threads onto the
     * UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler;
    /**
     * False from construction and from each page start until that page finishes; dispatchToJs
     * checks it to decide between queuing and sending.
     */
    private boolean bridgeReady;
    /**
     * Counter used in native callback ids; it is pre-incremented, so the first id uses 1.
     */
    private long uniqueId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        // The injected script, and so every message, needs JavaScript to be enabled.
        getSettings().setJavaScriptEnabled(true);
        // The name NATIVE_OBJECT is the global that the script reads as
        // window.WebViewJavascriptBridgeNative.
        addJavascriptInterface(new NativeBridge(), NATIVE_OBJECT);
        // This client drives bridgeReady. A later setWebViewClient with a client that does not
        // extend BridgeWebViewClient, or does not call super, stops the injection.
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /**
     * Handler for the page's messages sent to this name.
     */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        // A null handler unregisters the name, so messages for that name fall back to the default
        // handler afterwards.
        if (handler == null) {
            handlers.remove(handlerName);
        } else {
            handlers.put(handlerName, handler);
        }
    }

    /**
     * Handler for the page's messages without a handler name, or with one that has no handler.
     */
    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    /**
     * Adapts a JsMessageHandler by forwarding the data and the reply function to onMessage; null
     * clears the default handler.
     */
    public void setDefaultHandler(final JsMessageHandler handler) {
        setDefaultHandler(handler == null ? null : new BridgeHandler() {
            @Override
            public void handle(String data, CallBackFunction function) {
                handler.onMessage(data, function);
            }
        });
    }

    /**
     * Calls the page's handler registered under the name; its answer goes to the callback (which
     * may be null when no answer is wanted).
     */
    public void callHandler(String handlerName, String data, CallBackFunction callback) {
        JSONObject message = new JSONObject();
        try {
            if (handlerName != null) {
                message.put("handlerName", handlerName);
            }
            // Null data is written as JSON null, so the key is still there and the page handler
            // receives null.
            message.put("data", data == null ? JSONObject.NULL : data);
            if (callback != null) {
                // Example: the third call with a callback, when currentTimeMillis() returns 5000,
                // gets the id JAVA_CB_3_5000.
                String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
                // Registered before the message is dispatched, so the page's answer always finds
                // its entry.
                responseCallbacks.put(callbackId, callback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            Log.w(TAG, "message not built", e);
            return;
        }
        dispatchToJs(message);
    }

    /**
     * Sends data to the page's default handler (the one given to WebViewJavascriptBridge.init).
     */
    public void send(String data) {
        // With no callback, no callbackId is sent, and the page's respond function does nothing.
        send(data, null);
    }

    public void send(String data, CallBackFunction callback) {
        callHandler(null, data, callback);
    }

    /** A new page is loading: its bridge script is not there yet. */
    void onBridgePageStarted() {
        // Messages sent between now and the next page finish are queued instead of being evaluated
        // against a page that has no bridge object.
        bridgeReady = false;
    }

    /** The page is loaded: put the bridge script in and send what waited for it. */
    void onBridgePageFinished() {
        // The script goes in and the flag is set before the flush, so the flushed messages go
        // straight to the page instead of back into the queue.
        evaluateJavascript(BRIDGE_SCRIPT, null);
        bridgeReady = true;
        // Takes a snapshot and clears the list first, so the live list is never iterated while
        // dispatchToJs runs, and each message is sent only once.
        List<JSONObject> waiting = new ArrayList<>(pendingMessages);
        pendingMessages.clear();
        for (JSONObject message : waiting) {
            dispatchToJs(message);
        }
    }

    private void dispatchToJs(JSONObject message) {
        if (!bridgeReady) {
            pendingMessages.add(message);
            return;
        }
        // JSON allows U+2028 and U+2029 inside strings, JavaScript string literals do not.
        String literal = JSONObject.quote(message.toString())
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
        // Nests the JSON text as a string literal argument. For example, {"data":"a"} becomes
        // _handleMessageFromNative("{\"data\":\"a\"}"), which the page script reads back with
        // JSON.parse.
        final String script = "WebViewJavascriptBridge._handleMessageFromNative(" + literal + ");";
        // evaluateJavascript must run on the UI thread, and dispatchToJs can be reached from any
        // thread.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    /**
     * Delivers one message from the page: a page's answer to a native call, or a message for a
     * native handler.
     */
    void handleMessageFromJs(String json) {
        JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            Log.w(TAG, "unreadable message from page: " + json);
            return;
        }
        // A responseId marks the page's answer to an earlier callHandler. The callback is removed,
        // so it fires at most once, and an unknown or already used id is ignored.
        String responseId = stringOf(message, "responseId");
        if (responseId != null) {
            CallBackFunction callback = responseCallbacks.remove(responseId);
            if (callback != null) {
                callback.onCallBack(stringOf(message, "responseData"));
            }
            return;
        }
        // Captured for the reply function. When the page sent no callbackId, respond does nothing,
        // so a handler may always call it.
        final String callbackId = stringOf(message, "callbackId");
        CallBackFunction respond = new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (callbackId == null) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", data == null ? JSONObject.NULL : data);
                } catch (JSONException e) {
                    return;
                }
                // Replies go through dispatchToJs as well, so they are also queued while the page
                // is not ready.
                dispatchToJs(response);
            }
        };
        String handlerName = stringOf(message, "handlerName");
        // Example: handlerName "share" with no registered handler, or no handlerName at all, both
        // go to defaultHandler. If there is no default either, the message is dropped and the
        // page's callback never fires.
        BridgeHandler handler = handlerName != null ? handlers.get(handlerName) : null;
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler != null) {
            // Handlers always run on the main thread, because postMessage hands every message over
            // through runOnMain.
            handler.handle(stringOf(message, "data"), respond);
        }
    }

    /**
     * The field as text: strings as they are, objects and numbers as JSON, absent or null as null.
     */
    private static String stringOf(JSONObject message, String key) {
        // Example: {"data":{"a":1}} gives the text {"a":1}, {"data":5} gives "5", and
        // {"data":null} or a missing key gives null.
        if (!message.has(key) || message.isNull(key)) {
            return null;
        }
        Object value = message.opt(key);
        return value instanceof String ? (String) value : String.valueOf(value);
    }

    private void runOnMain(Runnable task) {
        // On the main thread the task runs inline, before the caller returns; from any other
        // thread it is posted to the end of the main queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    /**
     * The object the page script posts to; WebView calls it on a background thread, so each
     * message is handed to the main thread.
     */
    public class NativeBridge {
        /**
         * The annotation exposes the method to page scripts; without it, the page's
         * nativeBridge.postMessage call would not be found.
         */
        @JavascriptInterface
        public void postMessage(final String json) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    handleMessageFromJs(json);
                }
            });
        }
    }
}
