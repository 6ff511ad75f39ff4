package com.king.sysclearning.widght;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关: an on/off switch drawn as a rounded track with a knob, green with the knob right when
 * open, grey with the knob left when closed. The owner's click listener turns it with toggleSwitch.
 */
public class SwitchView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private boolean opened;

	public SwitchView(Context context) {
		this(context, null);
	}

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isOpened() {
		return opened;
	}

	public void setOpened(boolean opened) {
		this.opened = opened;
		invalidate();
	}

	/** Turns the switch from the given state to the other one. */
	public void toggleSwitch(boolean opened) {
		setOpened(!opened);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight();
		float r = h / 2;
		paint.setColor(opened ? Color.parseColor("#4CD964") : Color.parseColor("#CCCCCC"));
		rect.set(0, 0, w, h);
		canvas.drawRoundRect(rect, r, r, paint);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(opened ? w - r : r, r, r * 0.85f, paint);
	}
}
