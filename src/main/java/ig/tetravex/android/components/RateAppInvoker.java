package ig.tetravex.android.components;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class RateAppInvoker {

    private final Context mContext;

    /**
     * Holds the context for the later startActivity call.
     */
    public RateAppInvoker(Context context) {
        mContext = context;
    }

    /**
     * Opens the app's own page in the store app.
     */
    public void invoke() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + mContext.getPackageName()));
        mContext.startActivity(intent);
    }
}
