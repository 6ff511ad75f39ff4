/*
 * Tests the live-lesson module that opens as home module "15". The test checks the page address
 * its WebView loads. Robolectric's WebView does not run the page, so onPageFinished is called by
 * hand through the shadow client before page calls are made. The enterStudio call must end in a
 * toast. The startPayment call must open PayDialogFragment with the lesson's price. Paying by
 * WeChat must send a JavaScript reply with responseData "0", show the unpaid toast and request
 * PaySuccess from the server.
 */
package com.king.sysclearning.module.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.webkit.WebView;

import com.gd.syslearning.R;
import com.king.sysclearning.AppHost;
import com.king.sysclearning.HomeModules;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * The home's live lessons open the user's lesson page; joining a lesson's room from the page's button
 * reaches the live plug-in, and buying a lesson from its button offers the server's ways to pay, places the order and
 * answers the page unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class FilmMainActivityTest {

    @Test
    public void theLessonPageJoinsARoomAndItsPurchaseStaysUnpaid() throws Exception {
        StandInServer server = AppHost.server();
        FilmMainActivity film = (FilmMainActivity) HomeModules.open("15");
        WebView page = (WebView) film.findViewById(R.id.webview);
        assertEquals("https://kykt.app.example/Index?UserID=10001&AppID=YOUR_APP_ID&Version=V1", shadowOf(page).getLastLoadedUrl());
        // Calling onPageFinished by hand stands in for the page finishing its load, which the
        // shadow WebView never reports on its own.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        HomeModules.pageCalls(film, "enterStudio");
        assertEquals("直播间 join-8812 暂不可用", ShadowToast.getTextOfLatestToast());

        HomeModules.pageCalls(film, "startPayment");
        // The payment dialog appears only after the server answers, so it is polled for by its
        // tag.
        assertTrue(AppHost.waitUntil(() -> film.getSupportFragmentManager().findFragmentByTag("PayDialogFragment") != null, 5000));
        DialogFragment pay = (DialogFragment) film.getSupportFragmentManager().findFragmentByTag("PayDialogFragment");
        assertTrue(AppHost.texts(pay.getDialog().getWindow().getDecorView()).contains("外教直播课 1 课时\n￥9.90"));
        AppHost.tap(AppHost.withText(pay.getDialog().getWindow().getDecorView(), "微信支付"));
        // The reply to the page is matched by responseId, because other scripts may have been
        // evaluated before it.
        assertTrue(AppHost.waitUntil(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).contains("\"responseId\":\"js_cb_startPayment\""), 5000));
        // responseData "0" is the answer the page gets for an unpaid order.
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("\"responseData\":\"0\""));
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
        // The order is still checked with the server even though it stays unpaid.
        assertTrue(server.requests().toString(), server.requests().contains("GET ot.tbx.app.example/api/PaySpokenBroadcas/PaySuccess"));
    }
}
