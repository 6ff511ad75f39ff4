/*
 * Runs a two-step password recovery. The first fragment calls showFragment with a Bundle; this
 * activity keeps that Bundle and swaps in the second fragment. The second fragment calls resetPsw
 * with the new password, which is posted together with the stored "username" entry. resetHandler
 * then either opens the login screen or shows the server message. isFirstShowing records which
 * step is visible, so back actions either close the activity or return to step one, with both
 * fragments hidden or shown in R.id.parent_layout rather than replaced.
 */
package com.king.sysclearning.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.gd.syslearning.R;
import com.google.gson.JsonObject;
import com.king.sysclearning.fragment.Fragment_GetbackPsw_First;
import com.king.sysclearning.fragment.Fragment_GetbackPsw_Second;
import com.king.sysclearning.utils.HttpPostRequest;
import com.king.sysclearning.utils.Utils;

public class GetbackPswActivity extends
        BaseFragmentActivity
        implements View.OnClickListener,
        Fragment_GetbackPsw_First.ShowNextFragment,
        Fragment_GetbackPsw_Second.ResetPswEvent {

    private ImageView iv_back;
    private FragmentManager fragMag;
    private Fragment_GetbackPsw_First first;
    private Fragment_GetbackPsw_Second second;
    /**
     * True while step one is visible; setBack reads it to choose between finishing and stepping
     * back, and showFragment clears it.
     */
    private boolean isFirstShowing = true;
    /**
     * Data handed over by step one; resetPsw and the success path of resetHandler both read it, so
     * showFragment must have set it first.
     */
    private Bundle bundle;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_getback_psw;
    }

    @Override
    protected int getFragmentContentId() {

        return 0;
    }

    @Override
    protected void createHandler() {

    }

    @Override
    protected void initFragment() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        iv_back = (ImageView) findViewById(R.id.iv_back_getBackPsw);

        fragMag = getSupportFragmentManager();
        // BaseFragmentActivity.onSaveInstanceState saves no fragment state, so nothing is restored
        // on recreation and step one is always added fresh.
        first = new Fragment_GetbackPsw_First();
        FragmentTransaction fragTrans = fragMag.beginTransaction();
        fragTrans.add(R.id.parent_layout, first, "currentFragment");
        fragTrans.commit();
        iv_back.setOnClickListener(this);
    }

    @Override
    protected void onKeyCaccel() {
        setBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back_getBackPsw:
                setBack();
                break;
        }
    }

    private void setBack() {
        if (isFirstShowing) {
            finish();
        } else {
            FragmentTransaction fragTrans = fragMag.beginTransaction();
            // Step two is hidden, not removed, so a later showFragment shows the same instance
            // again.
            fragTrans.hide(second);

            if (first == null) {
                first = new Fragment_GetbackPsw_First();
                fragTrans.add(R.id.parent_layout, first, "currentFragment");
            } else {
                fragTrans.show(first);
            }
            fragTrans.commit();
            isFirstShowing = true;
            // Runs after the commit and asks step one to clear its verification code each time the
            // user comes back from step two.
            first.clearVerfyCode();
        }
    }

    @Override
    public void showFragment(Bundle data) {
        bundle = data;
        isFirstShowing = false;
        FragmentTransaction fragTrans = fragMag.beginTransaction();
        // first is non-null here because onCreate assigns it before any fragment can call this
        // method.
        fragTrans.hide(first);

        // The second fragment is created on the first forward move and reused on later ones.
        if (second == null) {
            second = new Fragment_GetbackPsw_Second();

            fragTrans.add(R.id.parent_layout, second, "currentFragment");
        } else {
            fragTrans.show(second);
        }
        fragTrans.commit();
    }

    /**
     * Consumes back and routes it to setBack instead of closing the activity directly. Other keys
     * reach default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            setBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void resetPsw(final String str_psw) throws Exception {
        JsonObject data = new JsonObject();
        // The phone number comes from the "username" entry of the step-one bundle; if showFragment
        // never ran, bundle is null and this line throws a NullPointerException.
        data.addProperty("TelePhone", bundle.getString("username"));
        data.addProperty("PassWord", str_psw);

        new HttpPostRequest(this, "https://app.learning.example/api/Account/AppResetPassWord", data, resetHandler, true);
    }

    Handler resetHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Only 1048577 counts as success; every other code shows msg.obj as toast text, and
            // the + "" turns a null obj into "null".
            if (msg.what == 1048577) {
                Toast.makeText(getApplicationContext(), R.string.str_toast_resetSucc, Toast.LENGTH_SHORT).show();
                //清除首选项中保存的密码
                Utils.sharePreRemo(getApplicationContext(), "psw");

                Intent i = new Intent(GetbackPswActivity.this, LoginActivity.class);
                // The step-one bundle is passed on, so LoginActivity receives the same values that
                // were used during recovery.
                i.putExtras(bundle);
                startActivity(i);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), msg.obj + "", Toast.LENGTH_SHORT).show();
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });
}
