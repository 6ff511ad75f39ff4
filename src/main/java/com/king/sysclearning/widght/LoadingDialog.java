/*
 * Shows a non-cancelable loading dialog with a transparent style whose content is an animated GIF.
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

public class LoadingDialog extends Dialog {
	public LoadingDialog(Context context) {
		super(context, R.style.Transparent);
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_new_loading, null);
		GifImageView gifImageView = (GifImageView) v.findViewById(R.id.sdv_loading_anim);
		// The drawable and the MultiCallback both come from GifLoader for the same resource.
		// Adding the view to the callback and setting the callback on the drawable lets each GIF
		// frame redraw this view.
		MultiCallback multiCallback = GifLoader.getInstance(getContext()).getCallback(R.drawable.anim_dialog_loading);
		ExtGifDrawable gifDrawable = GifLoader.getInstance(getContext()).getGif(R.drawable.anim_dialog_loading);
		gifImageView.setImageDrawable(gifDrawable);
		multiCallback.addView(gifImageView);
		gifDrawable.setCallback(multiCallback);
		setContentView(v);
		setCancelable(false);
	}
}
