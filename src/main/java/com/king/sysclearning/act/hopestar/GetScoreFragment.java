/*
 * Shows up to three earlier read-aloud scores and lets the user replay each recording. initView
 * takes the EssayResultEntity list from the host ChoiceToReadActivity's intent, sorts it by
 * Createtime ascending and keeps the first three. It writes the highest of those to the header and
 * fills one slot per entry through doChangeBG. Tapping a filled slot stops WebPlayer, streams that
 * entry's Filepath and loops a wave animation beside the slot. Any message the player sends back
 * through handler ends that loop, and playback stops when the fragment is hidden or detached.
 */
package com.king.sysclearning.act.hopestar;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gd.syslearning.R;
import com.king.sysclearning.act.hopestar.entity.EssayResultEntity;
import com.king.sysclearning.module.SpeakModuleFragment;
import com.sunshine.paypkg.InV;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 成绩Fragment
 */
public class GetScoreFragment extends SpeakModuleFragment implements View.OnClickListener {

    /**
     * Wave icons beside each slot; doChangeBG makes one visible per filled slot, and animWave
     * plays the animation in the tapped one.
     */
    @InV(id = R.id.wave1)
    private ImageView soundwave1;
    @InV(id = R.id.wave2)
    private ImageView soundwave2;
    @InV(id = R.id.wave3)
    private ImageView soundwave3;


    /**
     * The three score backgrounds and the back button below are the ids that onClick switches on.
     */
    @InV(id = R.id.bg_score1, on = true)
    private SimpleDraweeView ivScore1;
    @InV(id = R.id.bg_score2, on = true)
    private SimpleDraweeView ivScore2;
    @InV(id = R.id.bg_score3, on = true)
    private SimpleDraweeView ivScore3;

    @InV(id = R.id.tv_score1)
    private TextView tvScore1;
    @InV(id = R.id.tv_score2)
    private TextView tvScore2;
    @InV(id = R.id.tv_score3)
    private TextView tvScore3;
    @InV(id = R.id.tv_highest_title)
    private TextView title;
    @InV(id = R.id.highestscore)
    private TextView highest;
    @InV(id = R.id.ib_highest_back,on = true)
    private ImageButton baButton;

    /**
     * Host activity, cast in onAttach, so attaching to any other activity type throws
     * ClassCastException. Its intent supplies the scores, and it is the context handed to
     * WebPlayer.
     */
    private ChoiceToReadActivity choiceToReadActivity;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        choiceToReadActivity = (ChoiceToReadActivity) activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_fragment_hopestair_score;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        // the scores HopeStarActionDo hands on with the screen; none leaves every slot and the
        // highest score untouched
        essayResultEntities = (ArrayList<EssayResultEntity>) choiceToReadActivity.getIntent().getSerializableExtra(EssayResultEntity.class.getCanonicalName());
        // The size check guards doSortForHighestScore, which reads element 0 without checking the
        // list length.
        if(essayResultEntities!=null&&essayResultEntities.size()!=0)
        {
            ArrayList<EssayResultEntity> datas = new ArrayList<>();
            // Sorts the intent's list in place, so onClick's indices 0 to 2 point at the same
            // entries that the slots show.
            Collections.sort(essayResultEntities, new Comparator<EssayResultEntity>() {
                @Override
                public int compare(EssayResultEntity o1, EssayResultEntity o2) {
                    return o1.Createtime.compareTo(o2.Createtime);
                }
            });
            // Keeps the three earliest entries by Createtime. For example, five results leave only
            // the first three after sorting, and the header then shows the highest of those three,
            // not of all five.
            if(essayResultEntities.size()>3)
            {
                datas.add(essayResultEntities.get(0));
                datas.add(essayResultEntities.get(1));
                datas.add(essayResultEntities.get(2));
            }else{
                datas = essayResultEntities;
            }
            // The score is truncated toward zero, so 87.9 shows as 87; each slot's score is
            // truncated the same way.
            int score = Double.valueOf(doSortForHighestScore(datas)).intValue();
            highest.setText(score+"");
            doChangeBG(datas);
        }

    }

    /**
     * Fills slots from the left: one entry fills slot 1, two fill slots 1 and 2, and three fill
     * all. initView never passes more than three entries.
     */
    private void doChangeBG(ArrayList<EssayResultEntity> essayResultEntities) {
        int size = essayResultEntities.size();
        if (size == 1) {
            ivScore1.setBackgroundResource(R.drawable.act_hopestair_ranking);
            tvScore1.setText(Double.valueOf(essayResultEntities.get(0).Score).intValue() + "");
            soundwave1.setVisibility(View.VISIBLE);
        }else if (size == 2) {
            ivScore1.setBackgroundResource(R.drawable.act_hopestair_ranking);
            tvScore1.setText(Double.valueOf(essayResultEntities.get(0).Score).intValue() + "");
            soundwave1.setVisibility(View.VISIBLE);
            ivScore2.setBackgroundResource(R.drawable.act_hopestair_ranking);
            tvScore2.setText(Double.valueOf(essayResultEntities.get(1).Score).intValue() + "");
            soundwave2.setVisibility(View.VISIBLE);
        }
        if (size == 3) {
            ivScore1.setBackgroundResource(R.drawable.act_hopestair_ranking);
            tvScore1.setText(Double.valueOf(essayResultEntities.get(0).Score).intValue() + "");
            soundwave1.setVisibility(View.VISIBLE);
            ivScore2.setBackgroundResource(R.drawable.act_hopestair_ranking);
            tvScore2.setText(Double.valueOf(essayResultEntities.get(1).Score).intValue() + "");
            soundwave2.setVisibility(View.VISIBLE);
            ivScore3.setBackgroundResource(R.drawable.act_hopestair_ranking);
            tvScore3.setText(Double.valueOf(essayResultEntities.get(2).Score).intValue() + "");
            soundwave3.setVisibility(View.VISIBLE);

        }

    }

    /**
     * 最佳得分
     */
    private double doSortForHighestScore(ArrayList<EssayResultEntity> essayResultEntities) {
        // Linear scan for the maximum that does not reorder the list; on a tie the earlier entry
        // is kept. For example, scores 70, 92 and 85 return 92. The list must not be empty.
        double reScore = essayResultEntities.get(0).Score;
        for (int i = 1; i < essayResultEntities.size(); i++) {
            if(essayResultEntities.get(i).Score > reScore)
            {
                reScore = essayResultEntities.get(i).Score;
            }
        }
        return reScore;
    }



    /**
     * The whole sorted intent list, or null when the extra is absent. onClick's size checks make a
     * tap on an unfilled slot do nothing.
     */
    ArrayList<EssayResultEntity> essayResultEntities = null;

    @Override
    public void onClick(View v) {
        String path = null;
        switch (v.getId())
        {
            case R.id.bg_score1:
                if(essayResultEntities!=null&&essayResultEntities.size()>=1)
                {
                    // Stops any current clip before starting another so that only one recording
                    // plays. A null Filepath leaves playback stopped and the wave untouched.
                    WebPlayer.stop();
                    path  = essayResultEntities.get(0).Filepath;
                    if(path!=null)
                    {
                        WebPlayer.playFromIntenet(choiceToReadActivity,path,handler);
                        animWave(R.id.bg_score1);
                    }
                }
                break;
            case R.id.bg_score2:
                if(essayResultEntities!=null&&essayResultEntities.size()>=2)
                {
                    WebPlayer.stop();
                    path  = essayResultEntities.get(1).Filepath;
                    if(path!=null)
                    {
                        WebPlayer.playFromIntenet(choiceToReadActivity,path,handler);
                        animWave(R.id.bg_score2);
                    }
                }
                break;
            case R.id.bg_score3:
                if(essayResultEntities!=null&&essayResultEntities.size()>=3)
                {
                    WebPlayer.stop();
                    path  = essayResultEntities.get(2).Filepath;
                    if(path!=null)
                    {
                        WebPlayer.playFromIntenet(choiceToReadActivity,path,handler);
                        animWave(R.id.bg_score3);
                    }
                }
                break;
            case R.id.ib_highest_back:
                choiceToReadActivity.finish();
                break;
        }

    }
    /**
     * The animation now looping, shared by animWave and handler; it is null until the first
     * replay.
     */
    AnimationDrawable  animationDrawable ;
    private void animWave(int id) {
        // Lets the previous slot's animation end after its current cycle instead of looping on
        // beside the new one.
        if(animationDrawable!=null) {
            animationDrawable.setOneShot(true);
        }

        if (id == R.id.bg_score1) {
            // Clearing the drawable first makes setImageResource load the animation again even
            // when the slot already shows it, so a repeat tap restarts it.
            soundwave1.setImageDrawable(null);
            soundwave1.setImageResource(R.drawable.act_hopestar_anim);
            animationDrawable = (AnimationDrawable) soundwave1.getDrawable();
        } else if (id == R.id.bg_score2) {
            soundwave2.setImageDrawable(null);
            soundwave2.setImageResource(R.drawable.act_hopestar_anim);
            animationDrawable = (AnimationDrawable) soundwave2.getDrawable();
        } else if (id == R.id.bg_score3) {
            soundwave3.setImageDrawable(null);
            soundwave3.setImageResource(R.drawable.act_hopestar_anim);
            animationDrawable = (AnimationDrawable) soundwave3.getDrawable();
        } else {
            // Any other id leaves the current animation as it is.
            return;
        }
        // Loops until handler or a later tap switches it to one-shot.
        animationDrawable.setOneShot(false);
        animationDrawable.start();
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only hiding stops playback; showing the fragment again does not resume it.
        if (hidden) {
            WebPlayer.stop();
        }
    }
    /**
     * Each replay passes this handler to WebPlayer.playFromIntenet. Any message it receives lets
     * the running wave finish its cycle and stop.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            animationDrawable.setOneShot(true);
        }
    };
    @Override
    public void onDetach() {
        WebPlayer.stop();
        if(handler!=null) {
            // Drops pending player messages so none reaches handleMessage after the fragment
            // leaves its activity.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDetach();
    }
}
