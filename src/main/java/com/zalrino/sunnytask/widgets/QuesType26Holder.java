/*
 * Runs a matching exercise: each sub-question image must be linked to one answer image, and the
 * links are drawn on a view laid over a grid. In the grid, even positions hold question cells and
 * odd positions hold answer cells. setStuLine builds the two bean lists from the sub-questions and
 * restores any stored answers. A one-shot layout listener then computes line anchors and draws the
 * restored lines. In the "StuDoWork" mode, taps pair a question with an answer, save the choice
 * through DataBaseUtil and push onto an undo history, and the button undoes the latest step. In
 * the "StuDetails" mode, the button switches between the correct lines and the student's own
 * lines. Each bean's type code drives both the pairing logic and the cell backgrounds: 0 is idle,
 * 1 selected, 2 linked, and 3 and 4 graded.
 */
package com.zalrino.sunnytask.widgets;

import android.app.Activity;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gd.syslearning.R;
import com.king.percent.support.PercentLinearLayout;
import com.king.sysclearning.utils.Utils;
import com.king.sysclearning.widght.Toast_Util;
import com.zalrino.sunnytask.adapter.S_ListItemAdapter;
import com.zalrino.sunnytask.bean.HomeworkEntity;
import com.zalrino.sunnytask.bean.LineInfo;
import com.zalrino.sunnytask.bean.M26QueBean;
import com.zalrino.sunnytask.bean.Question;
import com.zalrino.sunnytask.callback.OnViewPagerListioner;
import com.zalrino.sunnytask.dao.DataBaseUtil;
import com.zalrino.sunnytask.myview.MyDrawView;
import com.zalrino.sunnytask.utils.DateDiff;
import com.zalrino.sunnytask.utils.ImageLoaderUtils;
import com.zalrino.sunnytask.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The type field picks the mode. Only "StuDoWork" reacts to grid taps, and initView leaves the
 * button tag at 0 unless initData changes it.
 */
public class QuesType26Holder extends QuesBaseHolder implements View.OnClickListener,OnViewPagerListioner {

    /**
     * One-based: the constructor stores the given position plus one.
     */
    private int position;
    private String type;
    MyDrawView drawView;
    private int questionCout;
    private ImageView voiceBtn;
    Button mBtnReset;
    private List<Question> myList;
    private Question question;
    private int Score = 0;
    private int IsRight;
    private String StuAnswer = "";
    private ImageAdapter imageAdapter;

    /**
     * Right-hand column, one bean per sub-question. A stored answer "k" always refers to
     * answerBeans.get(k - 1).
     */
    ArrayList<M26QueBean> answerBeans = new ArrayList<>();

    /**
     * Lines for the correct pairings. They are filled only in "StuDetails", after layout, once the
     * anchors are known.
     */
    ArrayList<LineInfo> anwserLineInfos = new ArrayList<>();
    /**
     * Left-hand column, in the same order as myList, so index i also selects the matching entry in
     * localHomeworkBeanList.
     */
    ArrayList<M26QueBean> questionBeans = new ArrayList<>();
    DisplayMetrics metrics;
    /**
     * Undo history, read as a stack. Each tap on an idle cell pushes that cell's bean, so one
     * finished pair takes two entries.
     */
    ArrayList<M26QueBean> mLastHandlerEntrys = new ArrayList<>();
    private TextView title;
    private GridView m26_gv_image;
    private boolean reDone = true;
    /**
     * The student's lines in the order they were drawn. Undo pops the last one, so this order must
     * track the history stack.
     */
    ArrayList<LineInfo> stuLineInfos = new ArrayList<>();


    /**
     * initView must run before initData, because initData uses the button, the grid and metrics.
     * The start time is taken last and is later added to the spend time in insertDB.
     */
    public QuesType26Holder(Context context, Question question,
                            int position, int questionCout, String type,
                            List<Question> myList, Activity mActivity) {
        super(context, question, position, mActivity);
        this.question = question;
        this.position = position + 1;
        this.questionCout = questionCout;
        this.type = type;
        this.myList = myList;
        initView();
        initData();
        DateDiff.setStartTime();
    }


    /**
     * Needs anchors already set by M26QueBean.setXY, so it is only called from the layout
     * listener. For example, a realAnswer of "3" links question i to answerBeans.get(2). Each line
     * uses one fixed line-type constant.
     */
    private void getRealAnswerLine() {
        for (int i = 0; i < questionBeans.size(); i++) {
            M26QueBean ansewBean = answerBeans.get(Integer.parseInt(questionBeans.get(i).getRealAnswer()) - 1);
            LineInfo localLineInfo = LineInfo.getLineInfo(178956913, questionBeans.get(i).getLineXPostion(), questionBeans.get(i).getLineYPostion(), ansewBean.getLineXPostion(), ansewBean.getLineYPostion());
            anwserLineInfos.add(localLineInfo);
        }
    }


    private void initData() {
        // Tag 0 makes the button undo. Tag 1 shows the correct lines, and tag 2 shows the
        // student's lines again; the two are toggled by clicks.
        if ("StuDoWork".equals(type)) {
            mBtnReset.setTag(0);
            mBtnReset.setText("撤销");

        } else if (type.equals("StuDetails")) {
            mBtnReset.setTag(1);
            mBtnReset.setText("答案");

        }

        mBtnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the stack [question, answer] from a tap pair, entry is the answer bean and
                // the step below removes the last drawn line.
                if ((Integer) mBtnReset.getTag() == 0) { // 撤销
                    if (mLastHandlerEntrys.size() != 0) {
                        drawView.clearCanvas();
                        M26QueBean entry = mLastHandlerEntrys.get(mLastHandlerEntrys.size() - 1);

                        // A linked entry removes one line and two history entries: the tapped bean
                        // and its partner beneath it.
                        if (entry.getType() == 2 && stuLineInfos.size() != 0) {
                            stuLineInfos.remove(stuLineInfos.size() - 1);
                            drawView.setLineInfos(stuLineInfos);
                            drawView.invalidate();
                            mLastHandlerEntrys.remove(mLastHandlerEntrys.size() - 1);
                            // Only question beans get a stuAnswer. When the top entry is an answer
                            // bean, the saved record is deleted using the question bean below it.
                            if (entry.getStuAnswer() != null) {
                                DataBaseUtil.deleteQue(getContext(), Utils.sharePreGet(getContext(), "taskID"), entry.getQuestionId());
                            } else if (mLastHandlerEntrys.size() != 0 && mLastHandlerEntrys.get(mLastHandlerEntrys.size() - 1) != null) {
                                DataBaseUtil.deleteQue(getContext(), Utils.sharePreGet(getContext(), "taskID"), mLastHandlerEntrys.get(mLastHandlerEntrys.size() - 1).getQuestionId());
                            }

                            // Both beans of the pair go back to idle, so they can be tapped again
                            // and drawn with the idle background.
                            entry.setStuAnswer(null);
                            entry.setType(0);
                            mLastHandlerEntrys.get(mLastHandlerEntrys.size() - 1).setType(0);
                            mLastHandlerEntrys.get(mLastHandlerEntrys.size() - 1).setStuAnswer(null);
                            mLastHandlerEntrys.remove(mLastHandlerEntrys.size() - 1);

                        } else if (entry.getType() == 1 || entry.getType() == 0) {
                            drawView.setLineInfos(stuLineInfos);
                            drawView.invalidate();
                            entry.setType(0);
                            entry.setStuAnswer(null);
                            mLastHandlerEntrys.remove(mLastHandlerEntrys.size() - 1);
                        }
                        // Any undo leaves at least one question unanswered, so onResult reports
                        // false until a new pair is made.
                        question.setFinish(false);
                        imageAdapter.notifyDataSetChanged();

                    } else {
                        Toast_Util.ToastString(getContext(), "没有可撤销的内容了~");
                    }

                } else if ((Integer) mBtnReset.getTag() == 1) { //  答案
                    // Replaces the canvas with the correct lines. Tag 2 also makes the adapter
                    // give every cell the same background.
                    drawView.clearCanvas();
                    drawView.setLineInfos(anwserLineInfos);
                    drawView.invalidate();
                    mBtnReset.setText("记录");
                    mBtnReset.setTag(2);
                    imageAdapter.notifyDataSetChanged();
                } else if ((Integer) mBtnReset.getTag() == 2) {// 记录
                    // Restores the student's lines and the per-type backgrounds.
                    drawView.clearCanvas();
                    drawView.setLineInfos(stuLineInfos);
                    drawView.invalidate();
                    mBtnReset.setText("答案");
                    mBtnReset.setTag(1);
                    imageAdapter.notifyDataSetChanged();
                }

            }
        });


        // Cell positions are only known after the grid has been laid out, so anchors and restored
        // lines are computed here rather than in setStuLine.
        m26_gv_image.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                for (int i = 0; i < questionBeans.size(); i++) {

                    // Different constant arguments are passed for the question beans and the
                    // answer beans of row i, to place each bean's line anchor within its cell.
                    M26QueBean.setXY(questionBeans.get(i), 5, m26_gv_image, i, metrics.widthPixels);
                    M26QueBean.setXY(answerBeans.get(i), 6, m26_gv_image, i, metrics.widthPixels);

                }

                // Redraws pairs restored by setStuLine. A stored answer "2" links this question to
                // answerBeans.get(1).
                for (int i = 0; i < questionBeans.size(); i++) {
                    M26QueBean localM26QueBean = questionBeans.get(i);
                    Question minQuestion = myList.get(i);
                    if (!StringUtils.isEmpty(localM26QueBean.getStuAnswer())) {

                        M26QueBean anserQueBean = answerBeans.get(Integer.parseInt(localM26QueBean.getStuAnswer()) - 1);

                        if (type.equals("StuDetails")) {
                            // Correct and incorrect pairings get different line-type constants.
                            if (localM26QueBean.getRealAnswer().equals(localM26QueBean.getStuAnswer())) {
                                setLine(178956913, localM26QueBean.getLineXPostion(), localM26QueBean.getLineYPostion(), anserQueBean.getLineXPostion(), anserQueBean.getLineYPostion());
                            } else {
                                setLine(178956914, localM26QueBean.getLineXPostion(), localM26QueBean.getLineYPostion(), anserQueBean.getLineXPostion(), anserQueBean.getLineYPostion());
                            }

                        } else if (type.equals("StuDoWork")) {
                            // Pushes the answer bean first and the question bean second, so undo
                            // finds the question bean, with its stuAnswer, on top.
                            setLine(178956912, localM26QueBean.getLineXPostion(), localM26QueBean.getLineYPostion(), anserQueBean.getLineXPostion(), anserQueBean.getLineYPostion());
                            HomeworkEntity localHomeworkBean2 = HomeworkEntity.getHomeBean(minQuestion);
                            localHomeworkBeanList.add(localHomeworkBean2);
                            mLastHandlerEntrys.add(anserQueBean);
                            mLastHandlerEntrys.add(localM26QueBean);
                        }
                        // The canvas is invalidated only when the final row has a stored answer.
                        if (i == questionBeans.size() - 1) {
                            drawView.invalidate();
                        }

                    }
                }
                if (type.equals("StuDetails")) {
                    getRealAnswerLine();
                }
                // Removing the listener makes this run once. Without it, each later layout pass
                // would add duplicate lines and history entries.
                m26_gv_image.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });


        // Must precede the adapter, whose count and array size come from the bean lists built
        // here.
        setStuLine();
        imageAdapter = new ImageAdapter(getContext());
        m26_gv_image.setAdapter(imageAdapter);
        m26_gv_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (type.equals("StuDoWork")) {

                    // Maps a grid position to a row. For example, position 4 is question 2 and
                    // position 5 is answer 2.
                    if (position % 2 == 0) { // 点击的是题目
                        M26QueBean queBean = questionBeans.get(position / 2);

                            // Only idle questions react; a selected or linked question is left as
                            // it is.
                            if (queBean.getType() == 0) {
                                // Looks for an answer already waiting (type 1). If one is found,
                                // that answer and this question are linked and the one-based
                                // choice is stored as the student answer.
                                for (int j = 0; j < answerBeans.size(); j++) {
                                    M26QueBean answerBean = answerBeans.get(j);
                                    if (answerBean.getType() == 1) {
                                        drawView.clearCanvas();
                                        setLine(178956912, queBean.getLineXPostion(), queBean.getLineYPostion(), answerBean.getLineXPostion(), answerBean.getLineYPostion());
                                        drawView.invalidate();
                                        answerBean.setType(2);
                                        queBean.setType(2);
                                        queBean.setStuAnswer((j + 1) + "");
                                        insertDB(position / 2);
                                        break;
                                    } else if (j == answerBeans.size() - 1) {
                                        for (int k = 0; k < questionBeans.size(); k++) {
                                            if (questionBeans.get(k).getType() == 1) {
                                                questionBeans.get(k).setType(0);
                                            }
                                        }
                                        queBean.setType(1);
                                    }
                                }
                                // Pushed whether it was linked or only selected, so one undo step
                                // reverses each tap.
                                mLastHandlerEntrys.add(queBean);
                            }

                    } else {// 点击的是答案

                        // Mirror of the question branch. Tapping position 3 with question 0
                        // waiting stores "2" on question 0, and insertDB saves row 0.
                        M26QueBean answerBean = answerBeans.get(position / 2);
                        if (answerBean.getType() == 0) {
                            for (int j = 0; j < questionBeans.size(); j++) {
                                M26QueBean queBean = questionBeans.get(j);

                                if (queBean.getType() == 1) {
                                    drawView.clearCanvas();
                                    setLine(178956912, answerBean.getLineXPostion(), answerBean.getLineYPostion(), queBean.getLineXPostion(), queBean.getLineYPostion());
                                    drawView.invalidate();
                                    queBean.setStuAnswer((position / 2 + 1) + "");
                                    queBean.setType(2);
                                    answerBean.setType(2);
                                    insertDB(j);
                                    break;
                                } else if (j == questionBeans.size() - 1) {
                                    for (int k = 0; k < answerBeans.size(); k++) {
                                        if (answerBeans.get(k).getType() == 1) {
                                            answerBeans.get(k).setType(0);
                                        }
                                    }
                                    answerBean.setType(1);
                                }

                            }
                            mLastHandlerEntrys.add(answerBean);
                        }
                    }

                    // Finished only when every question holds a non-empty student answer.
                    question.setFinish(true);

                    for (int i = 0; i < questionBeans.size(); i++) {
                        if (StringUtils.isEmpty(questionBeans.get(i).getStuAnswer())) {
                            question.setFinish(false);
                            break;
                        }
                    }

                    imageAdapter.notifyDataSetChanged();


                }
            }

            /** 保存做题的信息 */
            private void insertDB(int postion) {

                // postion is a question row, and localHomeworkBeanList index postion belongs to
                // that row. setStuLine adds exactly one entry per row, in order, in this mode.
                M26QueBean bean = questionBeans.get(postion);
                HomeworkEntity localHomeworkBean = localHomeworkBeanList.get(postion);
                int isRight = 0;
                int score = 0;
                if (bean.getRealAnswer().equals(bean.getStuAnswer())) {
                    isRight = 1;
                    // Integer division: with 3 sub-questions, a correct pairing scores 33, and a
                    // wrong one scores 0.
                    score = (100 / question.getMinQueCount());
                }
                // Adds the minutes since the start time to the stored spend time, which must parse
                // as a float.
                localHomeworkBean.setHomeworkBean(bean.getStuAnswer(), score, Float.parseFloat(localHomeworkBean.getSpendTime()) + DateDiff.getMinutes(), isRight, "0");
                DataBaseUtil.insertQuestionBean(getContext(), localHomeworkBean);
            }
        });

    }


    /**
     * Builds the answer column first, so stored answers can mark their answer bean by one-based
     * index while the question column is built.
     */
    private void setStuLine() {
        for (int i = 0; i < myList.size(); i++) {
            M26QueBean anserBean = new M26QueBean();
            anserBean.setContent(myList.get(i).getSecondContent());
            anserBean.setQuestionId(myList.get(i).getQuestionID());
            anserBean.setType(0);
            answerBeans.add(anserBean);
        }

        question.setFinish(true);

        for (int i = 0; i < myList.size(); i++) {
            Question minQuestion = myList.get(i);
            M26QueBean queBean = new M26QueBean();
            queBean.setContent(minQuestion.getQuestionContent());
            queBean.setQuestionId(minQuestion.getQuestionID());
            // The first blank answer is taken as the correct one-based answer index.
            queBean.setRealAnswer(minQuestion.getBlankAnswer().get(0).getAnswer());
            // Unanswered rows get an empty homework record, so localHomeworkBeanList keeps one
            // entry per row, and the exercise is marked unfinished.
            if (minQuestion.getStuAnswer() == null || StringUtils.isEmpty(minQuestion.getStuAnswer().getAnswer())) { // 先考虑空题目问题
                queBean.setType(0);
                HomeworkEntity localHomeworkBean = HomeworkEntity.getNullHomeBean(minQuestion);
                localHomeworkBeanList.add(localHomeworkBean);
                question.setFinish(false);
            } else {
                queBean.setStuAnswer(minQuestion.getStuAnswer().getAnswer());
                // Graded mode colours both beans from the stored isRight flag: 4 for right and 3
                // for wrong.
                if (type.equals("StuDetails")) {
                    if (minQuestion.getStuAnswer().getIsRight() == 1) {
                        answerBeans.get(Integer.parseInt(minQuestion.getStuAnswer().getAnswer()) - 1).setType(4);
                        queBean.setType(4);
                    } else {
                        answerBeans.get(Integer.parseInt(minQuestion.getStuAnswer().getAnswer()) - 1).setType(3);
                        queBean.setType(3);
                    }

                } else if (type.equals("StuDoWork")) {
                    answerBeans.get(Integer.parseInt(minQuestion.getStuAnswer().getAnswer()) - 1).setType(2);
                    queBean.setType(2);
                    HomeworkEntity localHomeworkBean = HomeworkEntity.getHomeBean(minQuestion);
                    localHomeworkBeanList.add(localHomeworkBean);
                }
            }
            questionBeans.add(queBean);
        }
    }

    private void initView() {
        setContainer(inflater.inflate(R.layout.s_holder26, null, false));
        title = (TextView) getContainer().findViewById(R.id.description_view);
        drawView = (MyDrawView) getContainer().findViewById(R.id.lines);
        voiceBtn = (ImageView) getContainer().findViewById(R.id.imageButton_voice);
        voiceBtn.setOnClickListener(this);
        setPlayVoice(voiceBtn);
        setVoiceUrl(question.getMp3Url());
        mBtnReset = (Button) getContainer().findViewById(R.id.btn_reset);
        mBtnReset.setTag(0);
        m26_gv_image = (GridView) getContainer().findViewById(R.id.gv_question);
        title.setText(question.getQuestionTitle());
        TextView localTextView = (TextView) getContainer().findViewById(R.id.description_content);
        StringUtils.setTextSHPYFace(localTextView, question.getQuestionContent(), question.getQuestionModel(), this.context);
        localTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        setImgUrl(question.getImgUrl());
        metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        RelativeLayout.LayoutParams localLayoutParams1 = (RelativeLayout.LayoutParams) m26_gv_image.getLayoutParams();
        RelativeLayout.LayoutParams localLayoutParams2 = (RelativeLayout.LayoutParams) drawView.getLayoutParams();
        // Grid and draw view get the same height, so lines line up with the cells. For example, a
        // width of 1080 with 4 rows gives 1080*30*4/100 + 40 = 1336 px.
        localLayoutParams1.height = metrics.widthPixels * 30 * myList.size() / 100 + myList.size() * 10;
        m26_gv_image.setLayoutParams(localLayoutParams1);
        localLayoutParams2.height = metrics.widthPixels * 30 * myList.size() / 100 + myList.size() * 10;
        drawView.setLayoutParams(localLayoutParams2);
    }

    /**
     * Appends to the student's lines. Callers clear and invalidate the canvas themselves.
     */
    private void setLine(final int LineType, final float startXPostion, final float startYPostion, final float endXPostion, final float endYPostion) {
        LineInfo localLineInfo = LineInfo.getLineInfo(LineType, startXPostion, startYPostion, endXPostion, endYPostion);
        stuLineInfos.add(localLineInfo);
        drawView.setLineInfos(stuLineInfos);
    }

    @Override
    public boolean onResult() {
        // Reports the finish flag kept by setStuLine, the tap handler and undo.
        return question.isFinish();
    }


    class ImageAdapter extends S_ListItemAdapter<Question> {
        boolean[] mImageBooleans = new boolean[questionBeans.size() + answerBeans.size()];

        public ImageAdapter(Context context) {

            super(context);
        }

        @Override
        public int getCount() {
            // Twice the sub-question count, with questions and answers interleaved.
            return questionBeans.size() + answerBeans.size();
        }

        @Override
        public View getView(final int position, View converView, ViewGroup paramViewGroup) {
            Holder localHolder;
            if (converView == null) {
                localHolder = new Holder();
                converView = View.inflate(context, R.layout.item_m26, null);
                localHolder.m26_image = (SimpleDraweeView) converView.findViewById(R.id.m26_image);
                localHolder.m26_input_item_ll = (PercentLinearLayout) converView.findViewById(R.id.m26_input_item_ll);
                localHolder.ll_image = (PercentLinearLayout) converView.findViewById(R.id.ll_image);
                converView.setTag(localHolder);
            } else {
                localHolder = (Holder) converView.getTag();
            }
            // An odd position selects answerBeans and an even one selects questionBeans, both at
            // index position / 2.
            int i = position % 2;
            int j = position / 2;
            M26QueBean localM26QueBean;
            if (i != 0) {
                localM26QueBean = answerBeans.get(j);
            } else {
                localM26QueBean = questionBeans.get(j);
            }

            // The image is chosen by the unit ID and the bean's content.
            ImageLoaderUtils.loadImg(localHolder.m26_image, mQuestion.getUnitID(), localM26QueBean.getContent());
            // While the student's record is hidden behind the correct lines (tag 2), every cell
            // gets the green background, whatever its type.
            if ((Integer) mBtnReset.getTag() == 2) {
                localHolder.ll_image.setBackgroundResource(R.drawable.bg_btn_green_corner);
            } else if (localM26QueBean.getType() == 0) {

                // Idle (0) and linked (2) cells share this background, and only a selected cell
                // (1) uses the click variant.
                localHolder.ll_image.setBackgroundResource(R.drawable.bg_btn_yellow_corner);


            } else if (localM26QueBean.getType() == 1) {

                localHolder.ll_image.setBackgroundResource(R.drawable.bg_btn_yellow_corner_click);

            } else if (localM26QueBean.getType() == 2) {
                localHolder.ll_image.setBackgroundResource(R.drawable.bg_btn_yellow_corner);

            } else if (localM26QueBean.getType() == 3) {


                localHolder.ll_image.setBackgroundResource(R.drawable.bg_btn_red_corner);


            } else if (localM26QueBean.getType() == 4) {
                localHolder.ll_image.setBackgroundResource(R.drawable.bg_btn_green_corner);

            }

            return converView;
        }

        class Holder {
            private LinearLayout m16_alpha;
            private PercentLinearLayout m26_input_item_ll;
            private SimpleDraweeView m26_image;
            private TextView m26_input_sort;
            private PercentLinearLayout ll_image;
        }
    }

}
