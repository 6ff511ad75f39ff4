/*
 * Shows the first step of a dub, the video's title, difficulty rating and description, taken from
 * the hosting process view. initView finds the widgets, makes the host's full-screen button
 * visible and fills the widgets. Pressing start logs a statistics event, saves the remaining dub
 * times and asks the host to switch to dubbing. The host reference is required by initView,
 * onClick and setVedioInfo, none of which check it for null.
 */
package com.king.sysclearning.dubmatch.view.impl;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.common.BaseFragment;
import com.king.sysclearning.dubmatch.model.bean.DubVedioBean;
import com.king.sysclearning.dubmatch.model.impl.DubListModelImpl;
import com.king.sysclearning.dubmatch.view.DubProcessView;
import com.king.sysclearning.utils.Statistics;

public class DubInfoFragment extends BaseFragment implements View.OnClickListener {
    private DubProcessView dubProcessView;
    private DubVedioBean data;

    private TextView title;
    private RatingBar ratingBar;
    private TextView desc;
    private Button start;

    /**
     * The host lives only in a field, not in the arguments bundle, so the fragment must be built
     * through this factory before its view is created.
     */
    public static DubInfoFragment newInstance(DubProcessView dubProcessView) {

        DubInfoFragment dubInfoFragment = new DubInfoFragment().setDubProcessView(dubProcessView);
        return dubInfoFragment;
    }

    private DubInfoFragment setDubProcessView(DubProcessView dubProcessView) {
        this.dubProcessView = dubProcessView;
        return this;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        title = (TextView) view.findViewById(R.id.tv_title);
        ratingBar = (RatingBar) view.findViewById(R.id.rb_difficulty);
        desc = (TextView) view.findViewById(R.id.tv_desc);
        start = (Button) view.findViewById(R.id.btn_start);
        start.setOnClickListener(this);
        // The info step is the one that shows the full-screen button.
        dubProcessView.setFullScreenBtnVisiable(true);
        // Runs last because it writes into the widgets found above.
        setVedioInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dub_info;
    }

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start:
                Statistics.onEvent(mContext, "btn_peiyin_match_kebenju_start_dub");
                // The remaining-dub-times save runs on every start press, before the switch to the
                // dubbing step.
                DubListModelImpl.saveRemainDubTimes(mContext);
                dubProcessView.switchToDubbing();
                break;
        }
    }

    /**
     * Public so the host can refresh a reused instance when the info step is shown again. If the
     * host has no bean, the widgets keep whatever they showed before.
     */
    public void setVedioInfo() {
        data = dubProcessView.getData();
        if (data!=null){
            title.setText(data.getVideoTitle());
            ratingBar.setRating(data.getVideoDifficulty());
            desc.setText(data.getVideoDesc());
        }

    }
}
