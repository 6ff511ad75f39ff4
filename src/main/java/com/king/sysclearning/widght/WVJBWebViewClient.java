package com.king.sysclearning.widght;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JS 桥: messages between Java handlers and the page's JavaScript. When a page has loaded, a
 * script gives it window.WebViewJavascriptBridge with registerHandler(name, handler(data,
 * responseCallback)), callHandler(name, data, responseCallback), send(data, responseCallback) and
 * init(defaultHandler); the page's "WebViewJavascriptBridgeReady" event follows. On the Java side
 * registerHandler and callHandler mirror them. A message from the page that names no handler goes
 * to the default handler given at construction. Messages sent before the page is ready wait and
 * go once it is; then the script callback (setAddScriptCallBack) is told.
 * Each message is a JSON object: handlerName, data and callbackId for a call, responseId and
 * responseData for the answer to one.
 */
public class WVJBWebViewClient extends WebViewClient {

	private static final String TAG = "WVJBWebViewClient";
	private static final String INTERFACE = "_WVJBInterface";

	public interface WVJBResponseCallback {
		void callback(Object data);
	}

	public interface WVJBHandler {
		void request(Object data, WVJBResponseCallback callback);
	}

	protected WebView webView;
	private final WVJBHandler messageHandler;
	private final Map<String, WVJBHandler> messageHandlers = new HashMap<String, WVJBHandler>();
	private final Map<String, WVJBResponseCallback> responseCallbacks = new HashMap<String, WVJBResponseCallback>();
	private List<JSONObject> startupMessageQueue = new ArrayList<JSONObject>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private WVJBResponseCallback addScriptCallBack;
	private long uniqueId = 0;
	private boolean logging = false;

	public WVJBWebViewClient(WebView webView) {
		this(webView, null);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	public WVJBWebViewClient(WebView webView, WVJBHandler messageHandler) {
		this.webView = webView;
		this.messageHandler = messageHandler;
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new JavascriptBridge(), INTERFACE);
	}

	public void enableLogging() {
		logging = true;
	}

	/** Told, with null, once the bridge script is in the page. */
	public void setAddScriptCallBack(WVJBResponseCallback addScriptCallBack) {
		this.addScriptCallBack = addScriptCallBack;
	}

	public void registerHandler(String handlerName, WVJBHandler handler) {
		if (handlerName != null && handler != null) {
			messageHandlers.put(handlerName, handler);
		}
	}

	public void callHandler(String handlerName, Object data, WVJBResponseCallback responseCallback) {
		JSONObject message = new JSONObject();
		try {
			message.put("handlerName", handlerName);
			if (data != null) {
				message.put("data", data);
			}
			if (responseCallback != null) {
				String callbackId = "java_cb_" + (++uniqueId);
				responseCallbacks.put(callbackId, responseCallback);
				message.put("callbackId", callbackId);
			}
		} catch (JSONException e) {
			Log.e(TAG, "callHandler " + handlerName, e);
		}
		queueMessage(message);
	}

	private void queueMessage(JSONObject message) {
		if (startupMessageQueue != null) {
			startupMessageQueue.add(message);
		} else {
			dispatchMessage(message);
		}
	}

	private void dispatchMessage(JSONObject message) {
		log("SEND", message);
		// U+2028 and U+2029 are valid in JSON but end a line in JavaScript
		String json = message.toString().replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
		executeJavascript("WebViewJavascriptBridge._handleMessageFromJava(" + json + ");");
	}

	private void executeJavascript(final String script) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				webView.evaluateJavascript(script, null);
			}
		});
	}

	/** A message from the page: the answer to a call of ours, or a call of a Java handler. */
	private void processMessage(JSONObject message) {
		log("RCVD", message);
		String responseId = message.optString("responseId", null);
		if (responseId != null) {
			WVJBResponseCallback responseCallback = responseCallbacks.remove(responseId);
			if (responseCallback != null) {
				responseCallback.callback(message.opt("responseData"));
			}
			return;
		}
		final String callbackId = message.optString("callbackId", null);
		WVJBResponseCallback responseCallback = new WVJBResponseCallback() {
			@Override
			public void callback(Object data) {
				if (callbackId == null) {
					return;
				}
				JSONObject response = new JSONObject();
				try {
					response.put("responseId", callbackId);
					response.put("responseData", data);
				} catch (JSONException e) {
					Log.e(TAG, "response " + callbackId, e);
				}
				queueMessage(response);
			}
		};
		String handlerName = message.optString("handlerName", null);
		WVJBHandler handler = handlerName == null ? messageHandler : messageHandlers.get(handlerName);
		if (handler == null) {
			Log.e(TAG, "no handler for message from JS: " + message);
			return;
		}
		handler.request(message.opt("data"), responseCallback);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		executeJavascript(BRIDGE_SCRIPT);
		if (startupMessageQueue != null) {
			List<JSONObject> queue = startupMessageQueue;
			startupMessageQueue = null;
			for (JSONObject message : queue) {
				dispatchMessage(message);
			}
		}
		if (addScriptCallBack != null) {
			addScriptCallBack.callback(null);
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return super.shouldOverrideUrlLoading(view, url);
	}

	private void log(String action, Object message) {
		if (logging) {
			Log.i(TAG, action + ": " + message);
		}
	}

	/** What the page calls: a message as JSON text, on the WebView's JS thread. */
	private class JavascriptBridge {
		@JavascriptInterface
		public void send(final String messageJson) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						processMessage(new JSONObject(messageJson));
					} catch (JSONException e) {
						Log.e(TAG, "bad message from JS: " + messageJson, e);
					}
				}
			});
		}
	}

	private static final String BRIDGE_SCRIPT = "(function(){"
			+ "if(window.WebViewJavascriptBridge){return;}"
			+ "var handlers={},callbacks={},uid=1,defaultHandler=null;"
			+ "function post(message,callback){"
			+ "if(callback){var id='js_cb_'+(uid++);callbacks[id]=callback;message.callbackId=id;}"
			+ INTERFACE + ".send(JSON.stringify(message));}"
			+ "window.WebViewJavascriptBridge={"
			+ "init:function(handler){defaultHandler=handler;},"
			+ "registerHandler:function(name,handler){handlers[name]=handler;},"
			+ "callHandler:function(name,data,callback){"
			+ "if(typeof data=='function'){callback=data;data=null;}"
			+ "post({handlerName:name,data:data},callback);},"
			+ "send:function(data,callback){post({data:data},callback);},"
			+ "_handleMessageFromJava:function(message){"
			+ "if(message.responseId){var cb=callbacks[message.responseId];"
			+ "if(cb){delete callbacks[message.responseId];cb(message.responseData);}return;}"
			+ "var handler=message.handlerName?handlers[message.handlerName]:defaultHandler;"
			+ "var respond=function(data){if(message.callbackId){"
			+ "post({responseId:message.callbackId,responseData:data});}};"
			+ "if(handler){handler(message.data,respond);}}};"
			+ "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
			+ "document.dispatchEvent(e);})();";
}
