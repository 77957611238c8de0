/*
 * A platform dialog without a title bar, whose window background can be set from a drawable
 * resource id.
 */
package com.zenratro.elements;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Window;

public class Dialog extends android.app.Dialog {

	public Dialog(Context context) {
		super(context);
		
		// The window feature has to be requested before any content view is set, so it happens
		// here in the constructor.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	}

	public void setBackgroundDrawable(int resId) {
		Drawable d = getContext().getResources().getDrawable(resId);
		getWindow().setBackgroundDrawable(d);
	}
}
