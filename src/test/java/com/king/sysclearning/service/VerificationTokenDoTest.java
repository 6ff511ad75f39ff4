package com.king.sysclearning.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.king.sysclearning.utils.Utils;
import com.sunshine.paypkg.network.wrap.AbstractNetRecevier;
import com.sunshine.paypkg.network.wrap.NetSuccessFailedListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/** The token check's request and its answer, through paypkg's TestNetRecevier. */
@RunWith(RobolectricTestRunner.class)
public class VerificationTokenDoTest {

    private final String[] result = new String[3];

    private void check(final String answer) throws InterruptedException {
        StandInServer.start().route("/api/Account/VerificationToken", request -> {
            result[2] = request.field("UserId");
            return answer;
        });
        Context context = RuntimeEnvironment.getApplication();
        Utils.sharePreSave(context, "UserID", "u7");
        new VerificationTokenDo(context).setListener(new NetSuccessFailedListener() {
            @Override
            public void onSuccess(AbstractNetRecevier recevier, String url, String msg) {
                result[0] = "ok " + msg;
            }

            @Override
            public void onFailed(AbstractNetRecevier recevier, String url, String msg) {
                result[0] = "failed " + msg;
                result[1] = recevier.ErrorCode;
            }
        }).autoCheckToken();
        for (int i = 0; i < 200 && result[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("u7", result[2]);
    }

    @Test
    public void anExpiredTokenFailsWithTheServersErrorCode() throws Exception {
        check("{\"Success\":false,\"ErrorCode\":\"100103\",\"ErrorMsg\":\"token expired\",\"Data\":null}");
        assertEquals("failed token expired", result[0]);
        assertEquals("100103", result[1]);
    }

    @Test
    public void aValidTokenSucceedsWithTheAnswersData() throws Exception {
        check("{\"Success\":true,\"ErrorCode\":null,\"Data\":{\"Token\":\"t1\"}}");
        assertEquals("ok {\"Token\":\"t1\"}", result[0]);
        assertNull(result[1]);
    }
}
