/*
 * Shows a single non-cancelable loading dialog through the static INSTANCE. showDialog closes any
 * earlier one first, so at most one is kept, and dismissDialog closes it and clears the slot.
 */
package com.king.sysclearning.widght;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.gd.syslearning.R;
import com.king.sysclearning.utils.GifLoader;

import pl.droidsonroids.gif.GifImageView;
import pl.droidsonroids.gif.MultiCallback;

public class ProgressDialogLoading extends Dialog {
	public Context context = null;
	/**
	 * Shared between showDialog and dismissDialog; it holds only the last dialog shown.
	 */
	public static ProgressDialogLoading INSTANCE = null;

	public static void showDialog(Context context, String description) {
		dismissDialog();
		// With a null context the old dialog is still dismissed, but no new one is shown.
		if (context != null) {
			INSTANCE = new ProgressDialogLoading(context, description);
			INSTANCE.setCancelable(false);
			INSTANCE.show();
		}
	}

	public static void dismissDialog() {

		// A dialog that is no longer showing is not dismissed again, but is still cleared
		// from INSTANCE.
		if (INSTANCE != null) {
			if (INSTANCE.isShowing() && INSTANCE.getContext() != null) {
				INSTANCE.dismiss();
			}
			INSTANCE = null;
		}
	}

	public ProgressDialogLoading(Context context) {
		super(context, R.style.CustomDialog);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.dialog_load, null);
		setContentView(v);
	}

	public ProgressDialogLoading(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	public ProgressDialogLoading(Context context, String description) {
		super(context, R.style.Transparent);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.dialog_new_loading, null);
		GifImageView gifImageView = (GifImageView) v.findViewById(R.id.sdv_loading_anim);
		// The GIF drawable and its MultiCallback come from the GifLoader cache. The view is added
		// to the callback so this drawable can animate in it.
		MultiCallback multiCallback = GifLoader.getInstance(getContext()).getCallback(R.drawable.anim_dialog_loading);
		ExtGifDrawable gifDrawable = GifLoader.getInstance(getContext()).getGif(R.drawable.anim_dialog_loading);
		gifImageView.setImageDrawable(gifDrawable);
		multiCallback.addView(gifImageView);
		gifDrawable.setCallback(multiCallback);
		setContentView(v);
	}
}
