/*
 * Hosts the course list: the fragment made in initFragment is shown in the content container at
 * creation and again whenever the handler gets message 1048581. Before that message,
 * setSelectEdition must be given the chosen edition, because the handler passes selectEdition to
 * the fragment's refresh. refreshTitle lets callers replace the header text.
 */
package com.king.sysclearning.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gd.syslearning.R;
import com.king.sysclearning.bean.EditionInfor;
import com.king.sysclearning.fragment.CourseListFragment;

/**
 * 选择教材 界面
 */
public class SelectCourseActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ImageButton back;
    private TextView title;
    /**
     * Edition passed to the fragment when message 1048581 arrives; stays null until
     * setSelectEdition is called.
     */
    private EditionInfor selectEdition;
    private CourseListFragment courseListFragment;
    private Handler handler;
    
    /**
     * Contract with one refresh taking no argument and one taking the chosen edition.
     */
    public interface refreshList {
		void refresh();

		void refresh(EditionInfor edition);
	}
    
    @Override
    protected int getContentViewId() {
        return R.layout.activity_select_course;
    }

    @Override
    protected int getFragmentContentId() {
        return R.id.prl_select_course_content;
    }

    @Override
    protected void initFragment() {
    	courseListFragment = new CourseListFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the list right after the base class setup; the fragment is the instance from
        // initFragment.
        switchFragment(courseListFragment);
    }

    @Override
    protected void createHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                // Refreshes the existing fragment with selectEdition, skipping the refresh if it
                // is null, then switches to it.
                case 1048581:
                	if (courseListFragment != null) {
    					courseListFragment.refresh(selectEdition);
    				}
                    switchFragment(courseListFragment);
                    break;
                }
            }
        };
    }

    @Override
    protected void initView() {
        back = (ImageButton) findViewById(R.id.ib_select_course_back);
        title = (TextView) findViewById(R.id.tv_select_course_title);
        back.setOnClickListener(this);
    }

    
    public void refreshTitle(String text) {
    	title.setText(text);
    	// A null or empty title falls back to the default select-course string; for example, ""
    	// shows that string, not a blank header.
    	if (text == null || text.equals("")) {
			title.setText(getResources().getString(R.string.str_select_course));
    	}
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ib_select_course_back:
            finish();
            break;
        }
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

	public EditionInfor getSelectEdition() {
		return selectEdition;
	}

	public void setSelectEdition(EditionInfor selectEdition) {
		this.selectEdition = selectEdition;
	}

	@Override
	protected void onKeyCaccel() {
		// Goes through the back button's click path, which finishes the screen.
		back.performClick();
	}

}
