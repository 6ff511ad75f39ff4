/*
 * Shows the outcome of a finished dub: the user's avatar and stored name, the composition time, a
 * grade image chosen from the score, and the score itself. Its data comes from the host
 * DubProcessView when that view has any. Otherwise it asks DubResultPresenterImpl for the
 * submitted video, and showSubmitedVideo fills the same widgets, plays the composed video and
 * hides the save button. Pressing save passes the host's current data to the presenter.
 */
package com.king.sysclearning.dubmatch.view.impl;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gd.syslearning.R;
import com.king.sysclearning.common.BaseFragment;
import com.king.sysclearning.dubmatch.model.bean.DubVedioBean;
import com.king.sysclearning.dubmatch.presenter.DubResultPresenter;
import com.king.sysclearning.dubmatch.presenter.impl.DubResultPresenterImpl;
import com.king.sysclearning.dubmatch.view.DubProcessView;
import com.king.sysclearning.dubmatch.view.DubResultView;
import com.king.sysclearning.utils.SharedPreferencesUtils;
import com.king.sysclearning.utils.Utils;

public class DubResultFragment extends BaseFragment implements DubResultView,View.OnClickListener {
    /**
     * Host screen attached by newInstance. initView and showSubmitedVideo check it for null, but
     * switchToSubmit and the save click use it directly.
     */
    private DubProcessView dubProcessView;
    private DubResultPresenter dubResultPresenter;

    private SimpleDraweeView head;
    private TextView name;
    private TextView time;
    private ImageView result;
    private TextView score;
    private Button save;

    public DubResultFragment() {

    }

    /**
     * The host is stored only in a field, not in fragment arguments, so a fragment made with the
     * empty constructor has no host.
     */
    public static DubResultFragment newInstance(DubProcessView dubProcessView){
        DubResultFragment dubResultFragment = new DubResultFragment().setDubProcessView(dubProcessView);
        return dubResultFragment;
    }

    private DubResultFragment setDubProcessView(DubProcessView dubProcessView){
        this.dubProcessView = dubProcessView;
        return this;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        head = (SimpleDraweeView) view.findViewById(R.id.img_photo);
        name = (TextView) view.findViewById(R.id.tv_name);
        time = (TextView) view.findViewById(R.id.tv_time);
        result = (ImageView) view.findViewById(R.id.iv_resut);
        score = (TextView) view.findViewById(R.id.tv_resut);
        save = (Button) view.findViewById(R.id.btn_save);
        save.setOnClickListener(this);

        // The result screen turns the host's full-screen button on; DubbingFragment turns it off
        // again.
        if(dubProcessView != null) {
            dubProcessView.setFullScreenBtnVisiable(true);
        }

        dubResultPresenter = new DubResultPresenterImpl(this);
        Utils.setUserImage(getActivity(),head);

        // The layout's default name stays in place unless Utils.isNull rejects the stored
        // "TrueName" value.
        String trueName = SharedPreferencesUtils.sharePreGet(mContext,"TrueName");
        if(!Utils.isNull(trueName)) {
            name.setText(trueName);
        }

        // With local data present the widgets are filled at once and the presenter is not asked
        // for anything.
        DubVedioBean data = dubProcessView != null ? dubProcessView.getData() : null;

        if(data != null) {
            setDataToWidget(data);
        } else {
            dubResultPresenter.setSubmitedVideo(mContext);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dub_result;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void switchToSubmit() {
        dubProcessView.switchToDubSubmit();
    }

    @Override
    public void showSubmitedVideo(DubVedioBean data) {
        // Unlike the local-data path, this path also starts playback of the composed video and
        // removes the save button.
        setDataToWidget(data);
        if(dubProcessView != null) {
            dubProcessView.playVedio(data.getComposeVideo());
        }

        save.setVisibility(View.GONE);
    }

    private void setDataToWidget(DubVedioBean data){
        time.setText(data.getComposeTime());
        // The grade image is picked from the first threshold the score reaches: 95 gives
        // dub_result_four, 85 gives three, 70 gives two and 59.9 stays at one.
        int imgId = R.drawable.dub_result_one;
        if(data.getScore()>=90) {
            imgId = R.drawable.dub_result_four;
        } else if(data.getScore()>=80) {
            imgId = R.drawable.dub_result_three;
        } else if(data.getScore()>=60) {
            imgId = R.drawable.dub_result_two;
        }
        result.setBackgroundResource(imgId);
        score.setText(Utils.doubleDecimal(data.getScore(),1));
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_save :
                // Saves whatever the host holds at click time, not a copy taken in initView.
                dubResultPresenter.saveVideoData(mContext,dubProcessView.getData());
                break;
            default :
        }
    }
}
