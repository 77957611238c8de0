/*
 * Both drawables come from XML attributes or from setDrawables, and the view is sized to the
 * normal one's intrinsic size. onMeasure, onDraw and onTouchEvent each throw unless both drawables
 * are set. Touch events flip the pressed flag and redraw, then pass to View's own handling so that
 * click listeners still fire.
 */
package com.zenratro.elements;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A view drawn from two drawables. The pressed one shows from ACTION_DOWN until ACTION_UP or
 * ACTION_CANCEL.
 */
public class Button extends View {

	private boolean isPressed;
	private Drawable normal;
	private Drawable pressed;
	private int width;
	private int height;
	
	public Button(Context context) {
		super(context);
	}
	
	public Button(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}
	
	public Button(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}
	
	private void init(AttributeSet attrs) {
		TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.Button);
		
		try {
			// Index 0 of the Button styleable is the normal image and index 1 the pressed one.
			// updateSize throws if the layout omits either.
			this.normal = arr.getDrawable(0);
			this.pressed = arr.getDrawable(1);
			
			updateSize();
		} finally {
			arr.recycle();
		}
	}
	
	/**
	 * Resolves both resource ids and then shares the sizing of the Drawable overload.
	 */
	public void setDrawables(int normalResId, int pressedResId) {
		setDrawables(
				getResources().getDrawable(normalResId), 
				getResources().getDrawable(pressedResId));
	}
	
	public void setDrawables(Drawable normal, Drawable pressed) {
		this.normal = normal;
		this.pressed = pressed;

		updateSize();
	}
	
	private void checkDrawables() {
		if (normal == null || pressed == null) {
			throw new RuntimeException("Must specify both drawables.");
		}
	}
	
	private void updateSize() {
		checkDrawables();
		
		// Only the normal drawable sets the size; the pressed one is drawn into the same bounds.
		width = normal.getIntrinsicWidth();
		height = normal.getIntrinsicHeight();
		
		normal.setBounds(0, 0, width, height);
		pressed.setBounds(0, 0, width, height);
	}
	
	@Override
	protected void onMeasure(int measuredWidth, int measuredHeight) {
		checkDrawables();

		// The parent's measure specs are ignored, so layout width and height settings have no
		// effect on this view.
		setMeasuredDimension(width, height);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		// A Button made with the context-only constructor throws here until setDrawables has been
		// called.
		checkDrawables();
		
		if (isPressed == false) {
			normal.draw(canvas);
		} else { 
			pressed.draw(canvas);
		}
	}
	
	@Override 
	public boolean onTouchEvent(MotionEvent event) {
		checkDrawables();
		
		// Only ACTION_DOWN, ACTION_UP and ACTION_CANCEL change the pressed state. Other actions
		// leave it as it is.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			isPressed = true;
			invalidate();
		} else if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			isPressed = false;
			invalidate();
		}
		// Passing the event on keeps View's click detection, so listeners set with
		// setOnClickListener still run.
		return super.onTouchEvent(event);
	}
}
