/*
 * Gives the task screen a layout with a JazzViewPager and an "undone" badge. In StuDoWork mode,
 * tapping the badge area jumps to the first unfinished page, and each inner click of the pager
 * refreshes the unfinished count shown. The badge area is hidden on M27, M11 and M17 question
 * pages.
 */
package com.king.sysclearning.module.assignment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.zalrino.sunnytask.bean.Question;
import com.zalrino.sunnytask.bean.QuestionTypes;
import com.zalrino.sunnytask.myview.JazzViewPager;
import com.sunshine.paypkg.HelperUtil;

/**
 * 任务详情
 */
public class EndTaskDetailActivity extends EndTaskCommonActivity implements JazzViewPager.JazzInnerClicker {

    FrameLayout undoLayout;
    ImageView undoNumImage;
    RelativeLayout undoNumLayout;
    TextView undoNum;
    JazzViewPager jazzViewPager;

    /**
     * 未完成提示的控件是否都已找到
     */
    public boolean checkUndoLayoutExist() {
        // True only when all four badge views were found in the layout.
        boolean isB = false;
        if (undoLayout != null && undoNumImage != null && undoNumLayout != null && undoNum != null) {
            isB = true;
        }
        return isB;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.s_activity_work_detail);
        backImageView = (RelativeLayout) findViewById(R.id.item_homework_public_layout_backimg);
        viewPager = (ViewPager) findViewById(R.id.pager);
        // The layout's pager must be a JazzViewPager, or this cast throws.
        jazzViewPager = ((JazzViewPager) viewPager);
        submitBtn = (RelativeLayout) findViewById(R.id.item_homework_public_resultbtn);
        backImageView.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        undoLayout = (FrameLayout) findViewById(R.id.undoLayout);
        undoNumImage = (ImageView) findViewById(R.id.undoNumImage);
        undoNumLayout = (RelativeLayout) findViewById(R.id.undoNumLayout);
        undoNum = (TextView) findViewById(R.id.undoNum);
    }

    @Override
    public void initJazzyPager(String result) {
        super.initJazzyPager(result);

        if (type.equals("StuDoWork")) {

            // 设置未完成事件
            undoLayout.setOnClickListener(onClicker);
            // 设置回调事件
            jazzViewPager.setClicker(this);

            undoLayout.setVisibility(View.VISIBLE);
            // Runs once at setup so the badge reflects the answers the base class merged in.
            onInnerClick();// 第一次默认调用

        } else {
            undoLayout.setVisibility(View.INVISIBLE);
        }

    }

    private View.OnClickListener onClicker = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goToFirstUndoPage();
        }
    };

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        try {
            doCheckTipLayout(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doCheckTipLayout(int position) {
        // Ignores other types and positions outside SortquestionList; the type is resolved from
        // the trimmed question model.
        if (type.equals("StuDoWork") && position != -1 && position < SortquestionList.size()) {
            Question question = SortquestionList.get(position);
            String tem = question.getQuestionModel().trim();
            QuestionTypes type = QuestionTypes.getType(tem);
            if ("M27".equals(type.name()) || "M11".equals(type.name()) || "M17".equals(type.name())) {
                undoLayout.setVisibility(View.INVISIBLE);
            } else {
                undoLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onInnerClick() {
        try {
            // Runs 200 ms later on undoNumLayout's queue. isComlpleed refreshes numForUndone,
            // which is shown when something is unfinished; the image is swapped by state. The
            // current page's badge visibility is then re-applied.
            undoNumLayout.postDelayed(new Runnable() {
                @Override
                public void run() {

                    try {
                        if (isComlpleed()) {
                            undoNumLayout.setVisibility(View.INVISIBLE);
                            undoNumImage.setVisibility(View.INVISIBLE);
                            undoNumImage.setImageResource(R.drawable.tv_tijiao_bg_info);
                        } else {
                            undoNumLayout.setVisibility(View.VISIBLE);
                            undoNumImage.setVisibility(View.VISIBLE);
                            undoNumImage.setImageResource(R.drawable.tv_tijiao_bg_info_none);
                            HelperUtil.initSetText(undoNum, numForUndone);
                        }

                        doCheckTipLayout(jazzViewPager.getCurrentItem());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
