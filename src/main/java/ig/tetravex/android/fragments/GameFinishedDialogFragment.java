/*
 * Shows the end-of-game dialog with the elapsed time and three buttons: tell friends, rate app and
 * new game. The host must call setGameData and setOnGameFinishedDialogListener before the view is
 * created, because the time text is filled once in onCreateView and every button click forwards to
 * the listener together with the current dialog. The rate button is hidden once the app state
 * store records that the app was rated.
 */
package ig.tetravex.android.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zenratro.tetravex.R;

import ig.tetravex.android.components.AndroidUtils;
import ig.tetravex.android.components.store.AppStateStore;
import ig.tetravex.android.gameplay.GameData;

public class GameFinishedDialogFragment extends DialogFragment {

    /**
     * Read only in onCreateView; if it is still null then, the time text keeps whatever the layout
     * defines.
     */
    private GameData mGameData;

    /**
     * May stay null, in which case button clicks do nothing.
     */
    private OnGameFinishedDialogListener mListener;

    public GameFinishedDialogFragment() {

    }

    public void setGameData(GameData gameData) {
        mGameData = gameData;
    }

    public void setOnGameFinishedDialogListener(OnGameFinishedDialogListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.game_finished_dialog, container, false);
        initDialogWidth(result);
        initTimeString(result);
        initButtons(result);
        return result;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a plain dialog with the app dialog style and no title bar; the content comes from
        // onCreateView.
        Dialog result = new Dialog(getActivity(), R.style.AppTheme_Dialog);
        result.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return result;
    }

    private void initDialogWidth(View view) {
        View layout = view.findViewById(R.id.game_finished_dialog_layout);
        // The minimum width is 90% of the visible screen width, truncated, e.g. 1080 px gives 972
        // px, so the dialog does not shrink to the width of its content.
        layout.setMinimumWidth((int) (AndroidUtils.getScreenWidth(getActivity()) * 0.9f));
    }

    private void initTimeString(View view) {
        if (mGameData != null) {
            TextView timeText = view.findViewById(R.id.game_finished_dialog_time_text);
            timeText.setText(getString(R.string.game_finished_dialog_time_text, mGameData.getTimerString()));
        }
    }

    private void initButtons(View view) {
        Button tellFriendsButton = view.findViewById(R.id.game_finished_dialog_tell_friends_button);
        tellFriendsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onTellFriends(getDialog());
                }
            }
        });

        Button rateAppButton = view.findViewById(R.id.game_finished_dialog_rate_app_button);
        rateAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onRateApp(getDialog());
                }
            }
        });

        // The stored flag is read each time the view is built, so a flag stored while the dialog
        // is open changes nothing until the view is built again.
        boolean appRated = new AppStateStore(getContext()).isAppRated();
        if (appRated) {
            rateAppButton.setVisibility(View.GONE);
        }

        Button newGameButton = view.findViewById(R.id.game_finished_dialog_new_game_button);
        newGameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onNewGame(getDialog());
                }
            }
        });
    }

    public interface OnGameFinishedDialogListener {

        void onTellFriends(DialogInterface dialog);

        void onRateApp(DialogInterface dialog);

        void onNewGame(DialogInterface dialog);

    }
}
