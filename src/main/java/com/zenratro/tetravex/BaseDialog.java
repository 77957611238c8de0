/*
 * Puts the title-less dialog into a shared layout that has a title text and a frame holding a
 * single content view. Subclasses call setDialogTitle and setDialogContent after this constructor
 * has finished.
 */
package com.zenratro.tetravex;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenratro.elements.Dialog;

public class BaseDialog extends Dialog {

	private FrameLayout content;
	private TextView titleText;

	public BaseDialog(Context context) {
		super(context);
		
		setBackgroundDrawable(R.drawable.dialog);
		
		setContentView(R.layout.dialog);
		// Touching outside the dialog does not dismiss it; only the dialog's own controls do.
		setCanceledOnTouchOutside(false);
		
		titleText = findViewById(R.id.dialog_title);
		content = findViewById(R.id.dialog_content);
	}
	
	public void setDialogTitle(int resId) {
		titleText.setText(resId);
	}
	
	public void setDialogContent(View view) {
		// The frame is emptied first, so a second call replaces the content instead of stacking
		// views.
		content.removeAllViews();
		content.addView(view);
	}
}
