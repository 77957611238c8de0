/*
 * Dialog for choosing the board skin and the size of the numbers. onCreateView caches both radio
 * groups and wires the apply button, then checks the buttons that match the values in the app
 * state store, so the init calls must come before setSkin and setNumberSize. Apply only calls the
 * listener with the dialog; the fragment itself writes nothing, and the current choice is read
 * through getSkin and getNumberSize.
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

import com.zenratro.tetravex.R;

import ig.tetravex.android.components.AndroidUtils;
import ig.tetravex.android.components.store.AppStateStore;
import ig.tetravex.android.skins.Skins;

public class SettingsDialogFragment extends DialogFragment {

    /**
     * Three buttons, mapped to the classic, colored and black-white skins.
     */
    private RadioGroup mSkinRadioGroup;
    /**
     * Three buttons, mapped to the small, medium and large number sizes.
     */
    private RadioGroup mNumberSizeGroup;

    private OnDialogConfirmListener mListener;

    public SettingsDialogFragment() {

    }

    public void setOnDialogConfirmListener(OnDialogConfirmListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.settings_dialog, container, false);
        initDialogWidth(result);
        initSkinRadioGroup(result);
        initNumberSizeRadioGroup(result);
        initButtons(result);

        // With nothing stored, the store getters' defaults decide which buttons start checked.
        AppStateStore appStateStore = new AppStateStore(getContext());
        int skin = appStateStore.getSkin();
        setSkin(skin);
        int numberSize = appStateStore.getNumberSize();
        setNumberSize(numberSize);
        return result;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog result = new Dialog(getActivity(), R.style.AppTheme_Dialog);
        result.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // No title bar; the layout from onCreateView fills the whole dialog.
        return result;
    }

    private void initDialogWidth(View view) {
        View layout = view.findViewById(R.id.settings_dialog_layout);
        // Minimum width is 90% of the visible screen width, truncated, e.g. 720 px gives 648 px.
        layout.setMinimumWidth((int) (AndroidUtils.getScreenWidth(getActivity()) * 0.9f));
    }

    private void initSkinRadioGroup(View view) {
        mSkinRadioGroup = view.findViewById(R.id.settings_dialog_skin_radio_group);
    }

    private void initNumberSizeRadioGroup(View view) {
        mNumberSizeGroup = view.findViewById(R.id.settings_dialog_number_size_radio_group);
    }

    private void initButtons(View view) {
        Button createButton = view.findViewById(R.id.settings_dialog_apply_button);
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the press is ignored and the dialog stays open.
                if (mListener != null) {
                    mListener.onConfirm(getDialog());
                }
            }
        });
    }

    public int getSkin() {
        int skin;
        // Translates the checked button id to a skin constant; the id is -1 when nothing is
        // checked, which throws.
        switch (mSkinRadioGroup.getCheckedRadioButtonId()) {
            case R.id.settings_dialog_classic_skin_radio_button:
                skin = Skins.SKIN_CLASSIC;
                break;
            case R.id.settings_dialog_colored_skin_radio_button:
                skin = Skins.SKIN_COLORED;
                break;
            case R.id.settings_dialog_bw_skin_radio_button:
                skin = Skins.SKIN_BW;
                break;
            default:
                throw new RuntimeException("Not supported skin");
        }
        return skin;
    }

    public void setSkin(int skin) {
        // Only the three known skins are accepted, so a stored value outside them makes
        // onCreateView throw.
        switch (skin) {
            case Skins.SKIN_BW:
                mSkinRadioGroup.check(R.id.settings_dialog_bw_skin_radio_button);
                break;
            case Skins.SKIN_COLORED:
                mSkinRadioGroup.check(R.id.settings_dialog_colored_skin_radio_button);
                break;
            case Skins.SKIN_CLASSIC:
                mSkinRadioGroup.check(R.id.settings_dialog_classic_skin_radio_button);
                break;
            default:
                throw new RuntimeException("Not suppored skin");
        }
    }

    public int getNumberSize() {
        int numberSize;
        // Same mapping for number size; with no checked button the default branch throws.
        switch (mNumberSizeGroup.getCheckedRadioButtonId()) {
            case R.id.settings_dialog_small_number_size_radio_button:
                numberSize = Skins.NUMBER_SIZE_SMALL;
                break;
            case R.id.settings_dialog_medium_number_size_radio_button:
                numberSize = Skins.NUMBER_SIZE_MEDIUM;
                break;
            case R.id.settings_dialog_large_number_size_radio_button:
                numberSize = Skins.NUMBER_SIZE_LARGE;
                break;
            default:
                throw new RuntimeException("Not supported number size");
        }
        return numberSize;
    }

    public void setNumberSize(int numberSize) {
        // Any stored number size other than small, medium or large raises a RuntimeException while
        // the dialog builds its view.
        switch (numberSize) {
            case Skins.NUMBER_SIZE_SMALL:
                mNumberSizeGroup.check(R.id.settings_dialog_small_number_size_radio_button);
                break;
            case Skins.NUMBER_SIZE_MEDIUM:
                mNumberSizeGroup.check(R.id.settings_dialog_medium_number_size_radio_button);
                break;
            case Skins.NUMBER_SIZE_LARGE:
                mNumberSizeGroup.check(R.id.settings_dialog_large_number_size_radio_button);
                break;
            default:
                throw new RuntimeException("Not suppored number size");
        }
    }
}
