/*
 * Callback that reports which view's checked state changed, passing that view as the sender.
 */
package com.zenratro.elements;

import android.view.View;

public interface CheckedChangedListener {
	
	void checkedChanged(View sender);
}
