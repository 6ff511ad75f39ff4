/*
 * Shows the report for one finished catalog. loadData posts the catalog and user IDs, and
 * handleMessage parses the JSON in msg.obj into a ReportInfo. The first question's model decides
 * the layout. For M30/M31 the grade area, the list and tv_dis are hidden. Otherwise setRatating
 * maps the total and best scores to a GIF, a sound and a star count, and _53TTReportAdapter lists
 * every question. Clicks and the back key send the user to other screens of the module, passing
 * catalogId and catalogName along.
 */
package com.king.sysclearning.module.assign53;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.google.gson.Gson;
import com.king.percent.support.PercentRelativeLayout;
import com.king.sysclearning.module.assign53.entity.RPQuesInfo;
import com.king.sysclearning.module.assign53.entity.ReportInfo;
import com.king.sysclearning.utils.DialogUtil;
import com.king.sysclearning.utils.GifLoader;
import com.king.sysclearning.utils.MediaPlayerUtil;
import com.king.sysclearning.utils.Utils;
import com.king.sysclearning.widght.ExtGifDrawable;
import com.zalrino.sunnytask.bean.QuestionTypes;
import com.zalrino.sunnytask.dao.DataBaseUtil;
import com.zalrino.sunnytask.utils.SharedPreferencesUtil;
import com.zalrino.sunnytask.utils.StringUtils;
import com.zalrino.sunnytask.utils.TTHttpPostRequest;

import java.util.HashMap;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class _53TTReportActivity extends _53TaskBaseActivity implements View.OnClickListener {
    /**
     * Set once a report message has been parsed. Together with reportInfo it keeps loadData from
     * posting the request again.
     */
    boolean isSuccess;

    ListView sorceListView;// 成绩列表
    RatingBar tb_hisscore;// 等级RatingBar
    ReportInfo reportInfo;
    ImageButton btn_back;// 头部返回按钮
    GifImageView imgStart;
    TextView tv_title;// 头部标题
    TextView tv_share;// 查看作业

    TextView tv_dis;
    TextView tv_again;// 再来一次

    /**
     * Both values come from the launching intent's extras and are forwarded unchanged to whichever
     * screen onClick starts.
     */
    String mCatalogID;
    String mReportTitle;
    GifImageView fuction_speak_action_sea_result_prefect;
    PercentRelativeLayout gradeShowLayout;

    @Override
    protected void initVariables() {
        mCatalogID = getIntent().getStringExtra("catalogId");
        mReportTitle = getIntent().getStringExtra("catalogName");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.tt_activity_report);
        btn_back = (ImageButton) findViewById(R.id.iv_back_register);
        // The title id comes from the xl.kings.gif R class rather than the app's R, so the layout
        // must contain a view with that id.
        tv_title = (TextView) findViewById(xl.kings.gif.R.id.title);
        tv_share = (TextView) findViewById(R.id.tv_share);
        tv_again = (TextView) findViewById(R.id.tv_again);
        tv_dis = (TextView) findViewById(R.id.tv_dis);
        btn_back.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        tv_again.setOnClickListener(this);

        // Needs initVariables to have filled mReportTitle before this runs.
        tv_title.setText(mReportTitle);

        imgStart = (GifImageView) findViewById(R.id.img_start);

        sorceListView = (ListView) findViewById(R.id.my_list2);

        tb_hisscore = (RatingBar) findViewById(R.id.tb_hisscore);// 历史最高等级控件
        fuction_speak_action_sea_result_prefect = (GifImageView) findViewById(R.id.fuction_speak_action_sea_result_prefect);

        gradeShowLayout = (PercentRelativeLayout) findViewById(R.id.gradeShowLayout);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's down event is handled here. It reopens _53MainSelectActivity and
        // finishes this screen, and returning true stops the default back handling. Every other
        // key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            startActivity(new Intent(getApplicationContext(), _53MainSelectActivity.class));
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_back_register:
                startActivity(new Intent(getApplicationContext(), _53MainSelectActivity.class));
                finish();
                break;
            case R.id.tv_share:
                // 查看作业
                if ("\u53e3\u8bed\u8bfe\u8bfe\u7ec3".equals(SharedPreferencesUtil.getCatalogModelName())) {
                    intent = new Intent(getApplicationContext(), _53KeKeLianActivity.class);
                } else {
                    intent = new Intent(getApplicationContext(), _53TaskDetailActivity.class);
                }
                intent.putExtra("catalogId", mCatalogID);
                intent.putExtra("catalogName", mReportTitle);
                // Opens the target in view mode (isDo "0", type "StuDetails") without finishing,
                // so the report stays beneath it.
                intent.putExtra("isDo", "0");
                intent.putExtra("type", "StuDetails");
                startActivity(intent);
                break;
            case R.id.tv_again:
                // 再做一次
                StringUtils.updateCatalog(getApplicationContext(), mCatalogID);
                DataBaseUtil.deleteTask(getApplicationContext(), mCatalogID);
                if ("\u53e3\u8bed\u8bfe\u8bfe\u7ec3".equals(SharedPreferencesUtil.getCatalogModelName())) {
                    intent = new Intent(getApplicationContext(), _53KeKeLianActivity.class);
                } else {
                    intent = new Intent(getApplicationContext(), _53TaskDetailActivity.class);
                }
                intent.putExtra("catalogId", mCatalogID);
                intent.putExtra("catalogName", mReportTitle);
                intent.putExtra("isDo", "1");
                intent.putExtra("type", "StuDoWork");
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadData() {
        // Posts only while no report has been parsed. Once handleMessage has filled reportInfo,
        // later calls do nothing, even if isSuccess is reset afterwards.
        if (reportInfo == null && !isSuccess) {
            String url = "http://report.example/NewAPI/Question/GetStuCatalog";

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("CatalogID", mCatalogID);
            // UserID is read from shared preferences through Utils, and both parameters are sent
            // as strings.
            params.put("UserID", Utils.sharePreGet(getApplicationContext(), "UserID"));
            new TTHttpPostRequest(_53TTReportActivity.this, url, params, true);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // This message code carries the report JSON in msg.obj. A response that does not fit
        // ReportInfo makes Gson throw.
        if (msg.what == 1048577) {
            isSuccess = true;
            reportInfo = new Gson().fromJson(msg.obj.toString(), ReportInfo.class);
            // An empty question list leaves every view as the layout defines it.
            if (reportInfo.getQuestionList().size() > 0) {
                RPQuesInfo infos = reportInfo.getQuestionList().get(0);

                // Only the first question's model decides the layout for the whole report, and
                // getType receives it trimmed.
                QuestionTypes qunestionType = QuestionTypes.getType(infos.getQuestionModel().trim());
                switch (qunestionType) {
                    case M30:
                    case M31:
                        gradeShowLayout.setVisibility(View.INVISIBLE);
                        sorceListView.setVisibility(View.INVISIBLE);
                        tv_dis.setVisibility(View.GONE);
                        break;
                    default:
                        gradeShowLayout.setVisibility(View.VISIBLE);
                        // 为等级控件赋值
                        setRatating(reportInfo.getTotalScore(), R.id.fuction_speak_action_sea_result_prefect);
                        // 历史最高
                        setRatating(reportInfo.getBestTotalScore(), R.id.tb_hisscore);
                        // Every question goes to the adapter, not only those of the first
                        // question's type.
                        _53TTReportAdapter reportAdapter = new _53TTReportAdapter(getApplicationContext(), reportInfo.getQuestionList());
                        sorceListView.setAdapter(reportAdapter);
                        break;
                }

            }
        } else if (msg.what == 1048579) {
            // The dialog gets myHandler. Message 1048615 below re-enters loadData, which posts
            // again only while reportInfo is still null.
            DialogUtil.createLoadingFailedDialog(_53TTReportActivity.this, myHandler);
        } else if (msg.what == 1048615) {
            loadData();
        } else {
            // Any other code clears isSuccess, but reportInfo is left as it was.
            isSuccess = false;
        }
    }

    /**
     * 为等级控件赋值
     *
     * @param mSorce
     * @param viewId
     */
    private void setRatating(String mSorce, int viewId) {
        // mSorce must be a numeric string: parseFloat throws NumberFormatException on text and
        // NullPointerException on null. Ranges are checked in the order 0–59, 60–79, 80–89,
        // 90–100, and each gives a GIF and sound level or a star count from 1 to 4. Values outside
        // them (negative, above 100, or between bounds such as 59.5) change nothing. For example,
        // "72" with the current-score id shows read_start2 and plays report_2, while "95" for
        // tb_hisscore gives 4 stars.
        float sorce = Float.parseFloat(mSorce);
        if (sorce >= 0 && sorce <= 59) {
            // Any viewId other than fuction_speak_action_sea_result_prefect takes the else branch
            // and sets tb_hisscore. The id only selects between the two outputs, and the GIF goes
            // to imgStart.
            if (viewId == R.id.fuction_speak_action_sea_result_prefect) {
                execute(null, imgStart, R.drawable.read_start1);
                MediaPlayerUtil.play(this, "soundEffect/speak/fuction_speak_report_1.mp3");
            } else {
                // setNumStars and setRating get the same value, so the bar always shows all of its
                // stars filled.
                tb_hisscore.setNumStars(1);
                tb_hisscore.setRating(1);
            }
        } else if (sorce >= 60 && sorce <= 79) {
            if (viewId == R.id.fuction_speak_action_sea_result_prefect) {
                execute(null, imgStart, R.drawable.read_start2);
                MediaPlayerUtil.play(this, "soundEffect/speak/fuction_speak_report_2.mp3");
            } else {
                tb_hisscore.setNumStars(2);
                tb_hisscore.setRating(2);
            }
        } else if (sorce >= 80 && sorce <= 89) {
            if (viewId == R.id.fuction_speak_action_sea_result_prefect) {
                execute(null, imgStart, R.drawable.read_start3);
                MediaPlayerUtil.play(this, "soundEffect/speak/fuction_speak_report_3.mp3");
            } else {
                tb_hisscore.setNumStars(3);
                tb_hisscore.setRating(3);
            }
        } else if (sorce <= 100 && sorce >= 90) {
            if (viewId == R.id.fuction_speak_action_sea_result_prefect) {
                execute(null, imgStart, R.drawable.read_start4);
                MediaPlayerUtil.play(this, "soundEffect/speak/fuction_speak_report_4.mp3");
            } else {
                tb_hisscore.setNumStars(4);
                tb_hisscore.setRating(4);
            }
        }
    }

    // 释放之前的gif资源,加载新的gif
    private void execute(Drawable drawable, GifImageView gifImageView, int resId) {
        if (drawable != null) {
            if (drawable instanceof GifDrawable) {
                ((GifDrawable) drawable).recycle();
            }
        }
        // The GIF is fetched through the GifLoader singleton. setLoopCount(1) after attaching it
        // makes it play through once rather than repeat.
        ExtGifDrawable extGifDrawable = GifLoader.getInstance(this).getGif(this, resId);
        gifImageView.setImageDrawable(extGifDrawable);
        extGifDrawable.setLoopCount(1);
    }
}
