// Stand-in for ShareSDK's OnekeyShare (not served). Sharing is a service that is not rebuilt:
// show() collects nothing from the user and sends nothing; it logs what would have been shared and
// reports the share as cancelled to the callback, so no reward for a share is ever given.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
    private final List<String> hiddenPlatforms = new ArrayList<String>();
    private String title;
    private String titleUrl;
    private String text;
    private String imagePath;
    private String imageUrl;
    private String url;
    private String site;
    private String siteUrl;
    private String platform;
    private PlatformActionListener callback;

    public void addHiddenPlatform(String platform) {
        hiddenPlatforms.add(platform);
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    /** Shares straight to this platform instead of offering the choice. */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        Log.i("OnekeyShare", "share not sent (no sharing service): platform=" + platform
                + " hidden=" + hiddenPlatforms + " title=" + title + " text=" + text
                + " url=" + (url != null ? url : titleUrl) + " image="
                + (imagePath != null ? imagePath : imageUrl) + " site=" + site + " " + siteUrl);
        if (callback != null) {
            callback.onCancel(platform == null ? null : ShareSDK.getPlatform(platform), 0);
        }
    }
}
