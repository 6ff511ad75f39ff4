/*
 * Application-wide singleton holding one lazily created DianDuModeConfig, which other code reads
 * and changes through this manager. getConfig builds the config on first use with MODE_NONE,
 * normal speed, translation off, and start and end icons decoded from raw resources. clearConfig
 * drops the config so that the next getConfig rebuilds those defaults. setFuDuPositon collects up
 * to two FuDuPoint entries kept in page-then-index order, and clearFuDuPosition empties them.
 */
package com.king.sysclearning.controler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.gd.syslearning.R;
import com.king.sysclearning.bean.DianDuModeConfig;
import com.king.sysclearning.bean.FuDuPoint;
import com.king.sysclearning.bean.PurchaseInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class DianDuManager {
    public static final int MODE_NONE = 0;
    public static final int MODE_DJ = 1;
    public static final int MODE_DY = 2;
    public static final int MODE_FD = 3;
    public static final int MODE_ZC = 4;
    public static final int MODE_BS = 5;

    public final static String DIANDU_SPEED = "DIANDU_SPEED";
    public final static String DIANDU_TRANSLATE = "DIANDU_TRANSLATE";
    public final static String DIANDU_MODE = "DIANDU_MODE";

    /**
     * Speed factors; a new config starts at SPEED_NORMAL.
     */
    public static final float SPEED_MAX = (float) 1.2;
    public static final float SPEED_NORMAL = (float) 1.0;
    public static final float SPEED_MIN = (float) 0.8;
    private DianDuModeConfig dianDuModeConfig;

    private Context context;
    private static DianDuManager instance;

    private DianDuManager(Context  context) {
        // Only the application context is kept, so the static instance never holds on to a
        // caller's activity.
        this.context = context.getApplicationContext();
    }

    /**
     * synchronized so that two threads calling first at the same time cannot create two instances;
     * later calls ignore the context argument.
     */
    public static synchronized DianDuManager getInstance(Context context) {
        if (instance == null)
            instance = new DianDuManager(context.getApplicationContext());
        return instance;
    }

    public DianDuModeConfig getConfig() {
        if (dianDuModeConfig == null) {
            dianDuModeConfig = new DianDuModeConfig();
            dianDuModeConfig.setMode(DianDuManager.MODE_NONE);
            dianDuModeConfig.setSpeed(DianDuManager.SPEED_NORMAL);
            dianDuModeConfig.setTranslate(false);

            // Each new config decodes both icons again, so clearConfig followed by getConfig
            // reloads them.
            setStartBitmap(R.drawable.icon_fudu_start_position, dianDuModeConfig);
            setEndBitmap(R.drawable.icon_fudu_end_position, dianDuModeConfig);
        }
        return dianDuModeConfig;
    }

    public void clearConfig(){
        dianDuModeConfig=null;
    }

    private void setStartBitmap(int res, DianDuModeConfig modeConfig) {
        try {
            // If decoding fails, BitmapFactory returns null and the icon is set to null. An
            // IOException from close is only printed.
            InputStream is = context.getResources().openRawResource(res);
            Bitmap startIcon = BitmapFactory.decodeStream(is, null, null);
            modeConfig.setStartIcon(startIcon);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    private void setEndBitmap(int res, DianDuModeConfig modeConfig) {
        try {
            InputStream is = context.getResources().openRawResource(res);
            Bitmap startIcon = BitmapFactory.decodeStream(is, null, null);
            modeConfig.setEndIcon(startIcon);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public void setMode(int mode) {
        // These setters go through getConfig, so they create the default config first when none
        // exists.
        getConfig().setMode(mode);
    }

    public void setSpeed(float speed) {
        getConfig().setSpeed(speed);
    }

    public void setTranslate(boolean translate) {
        getConfig().setTranslate(translate);
    }

    public void setFuDuPositon(int page, int index) {
        // Each call clears the fudu flag before the range is touched, including calls that leave
        // the range unchanged.
        getConfig().setFuduFlag(false);
        if (getConfig().getFuDuRange() == null) {
            getConfig().setFuDuRange(new ArrayList<FuDuPoint>());
            getConfig().getFuDuRange().add(new FuDuPoint(page, index));
        } else {
            if (getConfig().getFuDuRange().size() == 0) {
                getConfig().getFuDuRange().add(new FuDuPoint(page, index));
            } else if (getConfig().getFuDuRange().size() == 1) {
                FuDuPoint point = getConfig().getFuDuRange().get(0);
                if (page < point.getPage()) {
                    getConfig().getFuDuRange().add(0, new FuDuPoint(page, index));
                } else if (page == point.getPage()) {
                    if (index < point.getIndex()) {
                        getConfig().getFuDuRange().add(0, new FuDuPoint(page, index));
                    } else if (index > point.getIndex()) {
                        getConfig().getFuDuRange().add(new FuDuPoint(page, index));
                    }
                } else {
                    getConfig().getFuDuRange().add(new FuDuPoint(page, index));
                }
            } else if (getConfig().getFuDuRange().size() == 2) {
                // With both ends set, a point equal to one of them removes it, leaving one end to
                // set again. indexOf relies on FuDuPoint's equals, and any other point is ignored.
                int position = getConfig().getFuDuRange().indexOf(new FuDuPoint(page, index));
                if (position >= 0) {
                    getConfig().getFuDuRange().remove(position);
                }
            }
        }
    }

    public void setPurchaseInfos(List<PurchaseInfo> purchaseInfos) {
        getConfig().setPurchaseInfos(purchaseInfos);
    }

    public void clearFuDuPosition() {
        // Empties the list in place and keeps it, so setFuDuPositon then starts from size 0. A
        // null range stays null.
        if (getConfig().getFuDuRange() != null) {
            getConfig().getFuDuRange().clear();
        }
    }


}
