package com.king.sysclearning.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView whose adapter also keeps each group's expanded state and says how a
 * group header would sit pinned at the top (HeaderAdapter).
 */
public class PinnedHeaderExpandableListView extends ExpandableListView {

	public interface HeaderAdapter {
		/** 0: no pinned header, 1: header pinned, 2: header being pushed up by the next group. */
		int getHeaderState(int groupPosition, int childPosition);

		void configureHeader(View header, int groupPosition, int childPosition, int alpha);

		void setGroupClickStatus(int groupPosition, int status);

		int getGroupClickStatus(int groupPosition);

		void headerViewClickCheck(int groupPosition, int childPosition);
	}

	public PinnedHeaderExpandableListView(Context context) {
		super(context);
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
