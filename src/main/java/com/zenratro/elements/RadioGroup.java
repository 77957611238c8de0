/*
 * A vertical list that keeps track of one checked RadioButton. Each RadioButton child is hooked up
 * as it is added, so tapping one unchecks the previous button and then tells the group's listener.
 * check and clearCheck change the selection without calling the listener.
 */
package com.zenratro.elements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public final class RadioGroup extends LinearLayout {

	private RadioButton checkedRadioButton;
	private CheckedChangedListener listener;
	
	public RadioGroup(Context context) {
		super(context);
		create();
	}
	
	public RadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		create();
	}
	
	public RadioGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		create();
	}
	
	private void create() {
		setOrientation(VERTICAL);
	}
	
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		
		if (child instanceof RadioButton) {
			((RadioButton)child).setCheckedChangedListener(new RadioButtonCheckedChangedListener());
		}
	}
	
	/**
	 * The old button is unchecked before the new one is checked. If they are the same button, it
	 * ends up checked. Passing null leaves nothing checked.
	 */
	private void setChecked(RadioButton rb) {
		if (checkedRadioButton != null) {
			checkedRadioButton.setChecked(false);
		}
		
		checkedRadioButton = rb;
		if (rb != null) {
			rb.setChecked(true);
		}
	}
	
	public void check(int resId) {
		if (resId != -1) {
			// findViewById returns null for an unknown id, and setChecked(null) then clears the
			// selection. An id that belongs to a view of another type fails with a
			// ClassCastException.
			RadioButton rb = findViewById(resId);
			setChecked(rb);
		} else {
			setChecked(null);
		}
	}
	
	public void clearCheck() {
		setChecked(null);
	}
	
	public int getCheckedRadioButtonId() {
		return checkedRadioButton == null ?
				-1 :
				checkedRadioButton.getId();
	}
	
	public void setCheckedChangedListener(CheckedChangedListener listener) {
		this.listener = listener;
	}
	
	private class RadioButtonCheckedChangedListener implements CheckedChangedListener {

		@Override
		public void checkedChanged(View source) {
			// The group's state is updated before the outer listener runs, so
			// getCheckedRadioButtonId already returns the new id inside that callback.
			setChecked((RadioButton)source);
			
			if (listener != null) {
				listener.checkedChanged(source);
			}
		}
	}
}
