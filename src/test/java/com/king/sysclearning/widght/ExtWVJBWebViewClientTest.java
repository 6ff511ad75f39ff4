/*
 * Acts as a page on the bridge. After onPageFinished it fetches the object registered as
 * _WVJBInterface and calls its send method by reflection with bridge messages. It idles the main
 * looper so the posted work runs before the reply script and the Handler messages are checked.
 */
package com.king.sysclearning.widght;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The JS bridge of the H5 pages: a page's call reaches the named Java handler and its answer goes back to the page. */
@RunWith(RobolectricTestRunner.class)
public class ExtWVJBWebViewClientTest {

    @Test
    public void aPageCallsNativeHandlersAndGetsTheirAnswers() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        List<Integer> sent = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper(), msg -> sent.add(msg.what));
        // The client gets the data it hands back to pages, here UserID 42, and a Handler whose
        // messages are recorded by their what code.
        ExtWVJBWebViewClient client = new ExtWVJBWebViewClient(webView, new JSONObject().put("UserID", "42"), handler);
        client.onPageFinished(webView, "http://dubbing.example/page");

        Object bridge = shadowOf(webView).getJavascriptInterface("_WVJBInterface");
        // The method is looked up on the object's own class and made accessible, so the call works
        // even if send or its class is not public.
        Method send = bridge.getClass().getDeclaredMethod("send", String.class);
        send.setAccessible(true);
        send.invoke(bridge, "{\"handlerName\":\"getNativeData\",\"data\":\"{}\",\"callbackId\":\"js_cb_1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("WebViewJavascriptBridge._handleMessageFromJava("));
        // The reply is the JSON argument between the first '(' and the last ')'; its responseId
        // echoes the request's callbackId and its responseData carries the client's data.
        JSONObject answer = new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
        assertEquals("js_cb_1", answer.getString("responseId"));
        assertEquals("42", answer.getJSONObject("responseData").getString("UserID"));

        // exit is sent without a callbackId and must lead to exactly one Handler message, with the
        // what code checked below.
        send.invoke(bridge, "{\"handlerName\":\"exit\",\"data\":\"{}\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sent.size());
        assertEquals(1048633, (int) sent.get(0));
    }
}
