/*
 * Lets the player pick board size and complexity for a new game. onCreateView looks up the
 * widgets, then fills them from the stored new game config or from the game constants' defaults,
 * so the setters must run after the init methods have cached the seek bar and radio group.
 * Complexity is held in the seek bar as progress plus one and is labelled easy, medium or hard;
 * board size maps to one of four radio buttons for sizes 2 to 5. Pressing create stores the choice
 * and tells the listener, which can read it back through getBoardSize and getComplexity.
 */
package ig.tetravex.android.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenratro.tetravex.R;

import ig.tetravex.android.components.AndroidUtils;
import ig.tetravex.android.components.store.NewGameConfigStore;
import ig.tetravex.android.data.NewGameConfig;
import ig.tetravex.android.gameplay.GameConstants;

public class NewGameDialogFragment extends DialogFragment {

    private TextView mComplexityText;
    /**
     * Holds complexity minus one as its progress; getComplexity and setComplexity do the
     * conversion.
     */
    private SeekBar mComplexitySeek;
    private RadioGroup mBoardSizeRadioGroup;

    private OnDialogConfirmListener mListener;

    public NewGameDialogFragment() {

    }

    public void setOnDialogConfirmListener(OnDialogConfirmListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.new_game_dialog, container, false);
        initDialogWidth(result);
        initComplexitySeek(result);
        initBoardSizeRadioGroup(result);
        initCreateButton(result);

        // setBoardSize throws for any stored size outside 2 to 5.
        NewGameConfig newGameConfig = new NewGameConfigStore(getContext()).read();
        if (newGameConfig != null) {
            setBoardSize(newGameConfig.getSize());
            setComplexity(newGameConfig.getComplexity());
        } else {
            setBoardSize(GameConstants.DEFAULT_SIZE);
            setComplexity(GameConstants.DEFAULT_COMPLEXITY);
        }
        updateComplexityText();
        return result;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog result = new Dialog(getActivity(), R.style.AppTheme_Dialog);
        result.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return result;
    }

    private void initDialogWidth(View view) {
        View layout = view.findViewById(R.id.new_game_dialog_layout);
        // Minimum width is 90% of the visible screen width, truncated to whole pixels.
        layout.setMinimumWidth((int) (AndroidUtils.getScreenWidth(getActivity()) * 0.9f));
    }

    private void initComplexitySeek(View view) {
        mComplexityText = view.findViewById(R.id.new_game_dialog_complexity_text);
        mComplexitySeek = view.findViewById(R.id.new_game_dialog_complexity_seek);
        mComplexitySeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Every progress change, whether from the user or from setProgress, relabels the
                // complexity text.
                updateComplexityText();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Do nothing
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Do nothing
            }
        });
    }

    private void initBoardSizeRadioGroup(View view) {
        mBoardSizeRadioGroup = view.findViewById(R.id.new_game_dialog_board_size_radio_group);
        // Preselects the default size so that a button is checked even before the stored config is
        // applied; onCreateView then overrides it.
        setBoardSize(GameConstants.DEFAULT_SIZE);
    }

    private void initCreateButton(View view) {
        Button createButton = view.findViewById(R.id.new_game_dialog_create_button);
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is saved when no listener is set; otherwise the config is stored before
                // onConfirm, so code reading the store inside the callback sees the new choice.
                if (mListener != null) {
                    new NewGameConfigStore(getContext()).save(
                            new NewGameConfig(getBoardSize(), getComplexity()));
                    mListener.onConfirm(getDialog());
                }
            }
        });
    }

    private void updateComplexityText() {
        // Maps complexity to a label: 1 to 2 is easy, 3 to 4 is medium, anything higher is hard,
        // e.g. progress 2 gives complexity 3, shown as medium.
        int complexity = mComplexitySeek.getProgress() + 1;
        String complexityName;
        if (complexity >= 1 && complexity <= 2) {
            complexityName = getString(R.string.new_game_dialog_complexity_easy);
        } else if (complexity >= 3 && complexity <= 4) {
            complexityName = getString(R.string.new_game_dialog_complexity_medium);
        } else {
            complexityName = getString(R.string.new_game_dialog_complexity_hard);
        }
        String template = getString(R.string.new_game_dialog_complexity_text, complexity, complexityName);
        mComplexityText.setText(template);
    }

    public void setComplexity(int complexity) {
        // Progress is zero-based, so complexity 4 becomes progress 3; the seek bar clamps any
        // value beyond its own range.
        mComplexitySeek.setProgress(complexity - 1);
        updateComplexityText();
    }

    public int getComplexity() {
        return mComplexitySeek.getProgress() + 1;
    }

    public void setBoardSize(int value) {
        // Only sizes 2 to 5 have a radio button; any other value raises a RuntimeException instead
        // of leaving the group unchecked.
        switch (value) {
            case 2:
                mBoardSizeRadioGroup.check(R.id.new_game_dialog_board_size_2_radio_button);
                break;
            case 3:
                mBoardSizeRadioGroup.check(R.id.new_game_dialog_board_size_3_radio_button);
                break;
            case 4:
                mBoardSizeRadioGroup.check(R.id.new_game_dialog_board_size_4_radio_button);
                break;
            case 5:
                mBoardSizeRadioGroup.check(R.id.new_game_dialog_board_size_5_radio_button);
                break;
            default:
                throw new RuntimeException("Not supported board size");
        }
    }

    public int getBoardSize() {
        int size;
        // Reverses setBoardSize; with no button checked the id is -1, which reaches the default
        // branch and throws.
        switch (mBoardSizeRadioGroup.getCheckedRadioButtonId()) {
            case R.id.new_game_dialog_board_size_2_radio_button:
                size = 2;
                break;
            case R.id.new_game_dialog_board_size_3_radio_button:
                size = 3;
                break;
            case R.id.new_game_dialog_board_size_4_radio_button:
                size = 4;
                break;
            case R.id.new_game_dialog_board_size_5_radio_button:
                size = 5;
                break;
            default:
                throw new RuntimeException("Not supported board size");
        }
        return size;
    }
}
