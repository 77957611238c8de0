/*
 * Shows the finishing time of a solved board with two buttons. One dismisses the dialog and asks
 * the listener for a new game; the other opens the system share chooser with text built from the
 * board size and the time. setValues must be called before the dialog is shown, because both the
 * shown text and the shared text come from the values it stores. Until then those values are zero.
 */
package com.zenratro.tetravex;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenratro.elements.Button;

public final class CompletedDialog extends BaseDialog {

	private TextView timerText;
	private CompletedDialogEventListener listener;
	private int size;
	private int timerMinutes;
	private int timerSeconds;

	public CompletedDialog(Context context) {
		super(context);
		
		// Inflating with no parent means the root element's layout_ attributes are not applied.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.completed_dialog, null);

		setDialogTitle(R.string.completed_dialog_title);
		setDialogContent(view);
		
		timerText = view.findViewById(R.id.completed_dialog_time_text);

		Button startButton = view.findViewById(R.id.completed_dialog_start_button);
		startButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View source) {
				// The dialog is dismissed before the listener runs.
				dismiss();
				
				if (listener != null) {
					listener.onStartNewGame();
				}
			}
		});

		Button shareButton = view.findViewById(R.id.completed_dialog_share_button);
		shareButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View source) {
				String shareFormat = getContext().getResources().getString(R.string.share_text);
				// The share_text resource must take four integers in this order: the size twice,
				// then minutes and seconds.
				String shareText = String.format(shareFormat, size, size, timerMinutes, timerSeconds);
				String shareTitle = getContext().getResources().getString(R.string.share_title);
				
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
				sendIntent.setType("text/plain");
				// createChooser shows the app picker every time instead of reusing a default app.
				getContext().startActivity(Intent.createChooser(sendIntent, shareTitle));
			}
		});
	}
	
	public void setValues(int size, int timerMinutes, int timerSeconds) {
		String format = getContext().getResources().getString(R.string.completed_dialog_time_text);
		// The completed_dialog_time_text resource takes minutes, then seconds.
		String text = String.format(format, timerMinutes, timerSeconds);
		
		this.timerMinutes = timerMinutes;
		this.timerSeconds = timerSeconds;
		timerText.setText(text);
		this.size = size;
	}
	
	public void setEventListener(CompletedDialogEventListener listener) {
		this.listener = listener;
	}
}
