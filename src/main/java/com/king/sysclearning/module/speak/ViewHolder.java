package com.king.sysclearning.module.speak;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row holder for RecyclerView adapters, and a typed findViewById for list adapters.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

	public ViewHolder(View itemView) {
		super(itemView);
	}

	public View findViewById(int id) {
		return itemView.findViewById(id);
	}

	/**
	 * The view with the given id in view's tree (view itself included), cast to the caller's
	 * type; null when there is none.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T findViewById(View view, int id) {
		return (T) view.findViewById(id);
	}
}
