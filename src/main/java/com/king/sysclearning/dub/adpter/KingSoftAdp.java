package com.king.sysclearning.dub.adpter;

import android.widget.BaseAdapter;

/**
 * Base of the dubbing list adapters.
 */
public abstract class KingSoftAdp extends BaseAdapter {

	/**
	 * Null, empty and the text "null" all count as no value.
	 */
	public boolean isNull(String info) {
		return info == null || info.equals("") || info.equals("null");
	}
}
