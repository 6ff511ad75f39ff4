/*
 * Binds the detail layout for the shared task screen. For StuDoWork only, it adds a tap area that
 * jumps to the first unfinished question and a badge with the number of unfinished pages.
 * onInnerClick refreshes the badge; it runs once when the pager is built and is registered with
 * the pager through setClicker. doCheckTipLayout hides the tap area for three question models.
 */
package com.king.sysclearning.module.assign53;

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

public class _53TaskDetailActivity extends _53TaskCommonActivity implements JazzViewPager.JazzInnerClicker {

    RelativeLayout undoNumLayout;
    ImageView undoNumImage;
    TextView undoNum;
    FrameLayout undoLayout;
    JazzViewPager jazzViewPager;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.s_activity_work_detail);
        backImageView = (RelativeLayout) findViewById(R.id.item_homework_public_layout_backimg);
        viewPager = (ViewPager) findViewById(R.id.pager);
        // The pager in this layout must be a JazzViewPager, or this cast throws.
        jazzViewPager = (JazzViewPager) viewPager;
        submitBtn = (RelativeLayout) findViewById(R.id.item_homework_public_resultbtn);
        backImageView.setOnClickListener(this);
        submitBtn.setOnClickListener(this);

        undoLayout = (FrameLayout) findViewById(R.id.undoLayout);
        undoNumImage = (ImageView) findViewById(R.id.undoNumImage);
        undoNumLayout = (RelativeLayout) findViewById(R.id.undoNumLayout);
        undoNum = (TextView) findViewById(R.id.undoNum);
    }

    @Override
    public void initJazzyPager(String cacheString) {
        super.initJazzyPager(cacheString);
        if (type.equals("StuDoWork")) {
            undoLayout.setOnClickListener(onClicker);
            jazzViewPager.setClicker(this);
            undoLayout.setVisibility(View.VISIBLE);
            // Runs once right away so the badge is correct before any page is touched.
            onInnerClick();
        } else {
            undoLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPageSelected(int i) {
        super.onPageSelected(i);
        try {
            // Runs after the parent's selection handling, so the tap area follows the newly
            // selected page.
            doCheckTipLayout(i);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private View.OnClickListener onClicker = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goToFirstUndoPage();
        }
    };

    /**
     * 根据第i题的题型显示或隐藏未完成提示
     *
     * @param i
     */
    private void doCheckTipLayout(int i) {

        // i is range-checked because onInnerClick passes whatever page the pager currently
        // reports.
        if (type.equals("StuDoWork") && i != -1 && i < SortquestionList.size()) {
            Question question = SortquestionList.get(i);
            QuestionTypes type = QuestionTypes.getType(question.getQuestionModel().trim());
            // Models M27, M11 and M17 hide the tap area; every other model shows it.
            if ("M27".equals(type.name()) || "M11".equals(type.name()) || "M17".equals(type.name())) {
                undoLayout.setVisibility(View.INVISIBLE);
            } else {
                undoLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public boolean checkUndoLayoutExist() {
        // True only when all four undo views were found in the layout.
        return undoLayout != null && undoNumImage != null && undoNumLayout != null && undoNum != null;
    }

    @Override
    public void onInnerClick() {
        try {
            // Runs 200 ms later on the UI thread. isComlpleed then recounts numForUndone: when all
            // pages are done the badge is hidden, otherwise it shows the count.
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
