package com.zenratro.elements;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A radio button whose content is a text label, taken from index 0 of the RadioButton styleable.
 */
public class RadioButton extends BaseRadioButton {

	public RadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// The label is set here rather than in createContentView, which runs before this
		// constructor's body and so before the attributes could be kept in a field.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RadioButton);
		try {
			((TextView)getChildAt(1)).setText(ta.getText(0));
		} finally {
			ta.recycle();
		}
	}

	@Override
	protected View createContentView() {
		TextView label = new TextView(getContext());
		label.setTextColor(0xFFFFFFFF);
		return label;
	}
}
