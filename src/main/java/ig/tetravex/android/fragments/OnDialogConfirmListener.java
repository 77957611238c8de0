/*
 * Callback a dialog fragment fires when its confirm button is pressed, passing that dialog.
 */
package ig.tetravex.android.fragments;

import android.content.DialogInterface;

public interface OnDialogConfirmListener {

    void onConfirm(DialogInterface dialog);
}
