package com.king.sysclearning.widght;

import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

/**
 * A shape with its position, for drawing a marker at x, y: the caller translates the canvas to
 * (getX(), getY()) and draws getShape().
 */
public class ShapeHolder {

	private float x, y;
	private final ShapeDrawable shape;

	public ShapeHolder(ShapeDrawable shape) {
		this.shape = shape;
	}

	public ShapeDrawable getShape() {
		return shape;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public void setWidth(float width) {
		Shape s = shape.getShape();
		s.resize(width, s.getHeight());
	}

	public void setHeight(float height) {
		Shape s = shape.getShape();
		s.resize(s.getWidth(), height);
	}

	/** The paint the shape is drawn with. */
	public void setPaint(Paint paint) {
		shape.getPaint().set(paint);
	}
}
