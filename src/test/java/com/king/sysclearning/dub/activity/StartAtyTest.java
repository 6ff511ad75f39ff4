/*
 * Opens the dubbing screen directly on a one-line video parsed from JSON, with record permission
 * granted and every media source reporting a fixed duration. One tap on record must take the
 * lines-left counter from 1 to 0 and show the preview button.
 */
package com.king.sysclearning.dub.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.AppHost;
import com.king.sysclearning.application.SysApplication;
import com.king.sysclearning.dub.Bean.VoiceItemBean;
import com.king.sysclearning.dub.utils.KingSoftParasJson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Dubbing a video line by line: each take is recorded and scored, and the count of lines left drops. */
@RunWith(RobolectricTestRunner.class)
public class StartAtyTest {

    @Test
    public void aTakeIsScoredForItsLineAndThePreviewShowsWhenNoLineIsLeft() {
        // Every data source reports a 500 ms duration with no preparation delay, so the recording
        // and playback of a take finish quickly under the test clock.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // The permission is granted up front so the record tap can go ahead without being stopped
        // at a permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the unit's resources, as the dubbing main screen records them from its SourcePath
        SysApplication.getInstance().setHeadSource(RuntimeEnvironment.getApplication().getFilesDir() + "/Res/");
        // A single child, from 1.0 to 1.5, gives one line to dub, which is why the counter starts
        // at "1".
        VoiceItemBean bean = KingSoftParasJson.getObjectByJson("{\"ID\":\"7\",\"VideoNumber\":\"12\","
                + "\"children\":[{\"DialogueText\":\"Hi\",\"StartTime\":1.0,\"EndTime\":1.5}]}", VoiceItemBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartAty.class);
        intent.putExtra("Bean", bean);
        Activity activity = AppHost.start(intent);
        final TextView left = (TextView) activity.findViewById(R.id.tv_num);
        assertEquals("1", left.getText().toString());

        activity.findViewById(R.id.img_record).performClick();

        // "0" lines left means the only take was recorded and scored; the preview button shows
        // only after that.
        assertTrue(AppHost.waitUntil(() -> "0".equals(left.getText().toString()), 10000));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.right_img).getVisibility());
    }
}
