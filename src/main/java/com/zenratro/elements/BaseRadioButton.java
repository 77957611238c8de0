/*
 * A horizontal row that acts as a radio button: a drawn dot on the left and, beside it, a view
 * supplied by the subclass. Each constructor builds both children in create(), and the two that
 * take attributes then load the dot's images through init. A click on an unchecked button marks
 * the dot checked, tells the listener and redraws it. setChecked changes the state without telling
 * the listener, so a container can uncheck other buttons without getting callbacks.
 */
package com.zenratro.elements;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public abstract class BaseRadioButton extends LinearLayout {

	private RadioDot dot;
	private CheckedChangedListener listener;
	
	public BaseRadioButton(Context context) {
		super(context);
		create();
	}
	
	public BaseRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		create();
		// init must run after create, because it writes into the dot that create builds.
		init(attrs);
	}
	
	public BaseRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		create();
		init(attrs);		
	}
	
	private void init(AttributeSet attrs) {
		TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.RadioButton);
		
		try {
			// Index 1 of the RadioButton styleable becomes the unchecked image and index 2 the
			// checked one. setDrawables throws a RuntimeException if either is absent.
			Drawable normal = ta.getDrawable(1);
			Drawable checked = ta.getDrawable(2);
			
			dot.setDrawables(normal, checked);
		} finally {
			// Recycling sits in finally, so the TypedArray is returned even when setDrawables
			// throws.
			ta.recycle();
		}
	}
	
	private void create() {
		setOrientation(HORIZONTAL);
		
		LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		
		setLayoutParams(lp);
		
		LayoutParams dotLp = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		dotLp.gravity = Gravity.CENTER;
		
		dot = new RadioDot(getContext());
		dot.setLayoutParams(dotLp);
		
		addView(dot);
		
		LayoutParams contentLp = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		contentLp.gravity = Gravity.CENTER;
		// Layout margins are in raw pixels, so the gap after the dot is 5 pixels on every screen
		// density.
		contentLp.leftMargin = 5;
		
		// This call runs inside the superclass constructor, so a subclass's own field initialisers
		// have not yet run when it builds its content.
		View content = createContentView();
		content.setLayoutParams(contentLp);
		addView(content);
		
		setOnClickListener(new OnClickListener());
	}

	/**
	 * The listener is not called here; invalidate only redraws the dot.
	 */
	public void setChecked(boolean checked) {
		dot.setChecked(checked);
		dot.invalidate();
	}
	
	public boolean isChecked() {
		return dot.isChecked();
	}
	
	public void setCheckedChangedListener(CheckedChangedListener listener) {
		this.listener = listener;
	}
	
	protected abstract View createContentView();

	private class OnClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View source) {
			// Clicking a button that is already checked does nothing. It cannot be unchecked by
			// touch, and the listener fires only on an off-to-on change.
			if (!dot.isChecked()) {
				dot.setChecked(true);
				if (listener != null) {
					listener.checkedChanged(BaseRadioButton.this);
				}
				dot.invalidate();
			}
		}
	}
	
	/**
	 * Sizes itself to the unchecked drawable's intrinsic size and paints one of its two drawables
	 * according to the flag.
	 */
	private static class RadioDot extends View {

		private Drawable normal;
		private Drawable checked;
		private int width;
		private int height;
		private boolean isChecked = false;

		public RadioDot(Context context) {
			super(context);
		}
	
		public void setDrawables(Drawable normal, Drawable checked) {
			this.normal = normal;
			this.checked = checked;
			
			updateSize();
		}
		
		private void checkDrawables() {
			if (normal == null || checked == null) {
				throw new RuntimeException("Must specify both drawables.");
			}
		}

		private void updateSize() {
			checkDrawables();
			
			width = normal.getIntrinsicWidth();
			height = normal.getIntrinsicHeight();
			
			// Both images get the unchecked image's bounds, so the checked image is scaled into
			// the same box. For example, a 24x24 unchecked image makes the view 24x24 whatever the
			// checked image's size.
			normal.setBounds(0, 0, width, height);
			checked.setBounds(0, 0, width, height);
		}
		
		@Override
		protected void onMeasure(int measuredWidth, int measuredHeight) {
			// The parent's measure specs are ignored and the cached size is always reported.
			checkDrawables();

			setMeasuredDimension(width, height);
		}
	
		@Override
		protected void onDraw(Canvas canvas) {
			if (isChecked == false) {
				normal.draw(canvas);
			} else { 
				checked.draw(canvas);
			}
		}

		public boolean isChecked() {
			return isChecked;
		}
		
		public void setChecked(boolean isChecked) {
			this.isChecked = isChecked;
		}
	}
}
