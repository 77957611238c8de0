/*
 * Lets the player pick a board side from 2 to 5 with a radio group, with 3x3 chosen at first. On
 * start, it dismisses itself and passes the chosen size to the listener. getSize and setSize map
 * between radio button ids and sizes, and both fall back to 3.
 */
package com.zenratro.tetravex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zenratro.elements.Button;
import com.zenratro.elements.RadioGroup;

public final class CreateDialog extends BaseDialog {

	private RadioGroup radioGroup;
	private CreateDialogEventListener listener;
	
	public CreateDialog(Context context) {
		super(context);
		
		View view = LayoutInflater.from(getContext()).inflate(R.layout.create_dialog, null);
		
		setDialogTitle(R.string.create_dialog_title);
		setDialogContent(view);
		
		radioGroup = view.findViewById(R.id.create_dialog_board_radio_group);
		Button button = view.findViewById(R.id.create_dialog_start_button);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View source) {
				dismiss();
				
				if (listener != null) {
					listener.onStartNewGame(getSize());
				}
			}
		});
		
		// Preselecting 3x3 means getSize always has a checked button when the dialog opens.
		radioGroup.check(R.id.create_dialog_board_3_3_radio);
	}
	
	public int getSize() {
		// Any id without a case, including -1 when nothing is checked and the 3x3 id itself,
		// yields 3.
		switch (radioGroup.getCheckedRadioButtonId()) {
			case R.id.create_dialog_board_2_2_radio:
				return 2;
			case R.id.create_dialog_board_4_4_radio:
				return 4;
			case R.id.create_dialog_board_5_5_radio:
				return 5;
		}
		
		return 3;
	}
	
	public void setSize(int size) {
		// Sizes without a case, such as 0 or 7, select 3x3, matching getSize's fallback.
		switch (size) {
			case 2:
				radioGroup.check(R.id.create_dialog_board_2_2_radio);
				break;
			case 4:
				radioGroup.check(R.id.create_dialog_board_4_4_radio);
				break;
			case 5:
				radioGroup.check(R.id.create_dialog_board_5_5_radio);
				break;
			default:
				radioGroup.check(R.id.create_dialog_board_3_3_radio);
				break;
		}
	}
	
	public void setEventListener(CreateDialogEventListener listener) {
		this.listener =listener;
	}
}
