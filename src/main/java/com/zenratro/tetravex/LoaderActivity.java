/*
 * Splash screen. It builds a full-screen bitmap from the logo, a centered loading line and a
 * multi-line hint, and sets that bitmap as the window background. After a fixed delay it starts
 * the main screen and finishes itself. The delayed start is posted to a handler owned by this
 * activity, and onDestroy drops it, so the main screen starts only if the splash lives through the
 * whole delay.
 */
package com.zenratro.tetravex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;

public final class LoaderActivity extends Activity {

    /**
     * Delay in milliseconds before the main screen opens.
     */
    private static int SPLASH_TIME_OUT = 3000;

    private final Handler handler = new Handler();

    private void initBackground() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Bitmap originalBackground = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
        Bitmap bitmap = Bitmap.createBitmap(displayMetrics.widthPixels, displayMetrics.heightPixels, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // scaled is the logo width that would match the screen's aspect ratio at the logo's full
        // height.
        float ratio = (float) displayMetrics.widthPixels / displayMetrics.heightPixels;
        float scaled = originalBackground.getHeight() * ratio;

        // crop the logo to the screen aspect ratio and stretch it over the whole screen
        if (scaled > originalBackground.getWidth()) {
            // The logo is narrower than the screen's shape, so the full width is kept and the top
            // and bottom are cropped equally; hc is the height that matches the ratio.
            float hc = originalBackground.getWidth() / ratio;
            int y = (int) ((originalBackground.getHeight() - hc) / 2);
            Rect src = new Rect(0, y, originalBackground.getWidth(), originalBackground.getHeight() - y);
            RectF dst = new RectF(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
            canvas.drawBitmap(originalBackground, src, dst, new Paint());
        } else {
            // Example: a 1080x1920 screen gives ratio 0.5625, and a 1000x1000 logo gives scaled
            // 562.5. So x = 218, and the source strip runs from 218 to 782 at full height,
            // stretched over the screen.
            int x = (int) ((originalBackground.getWidth() - scaled) / 2);
            Rect src = new Rect(x, 0, originalBackground.getWidth() - x, originalBackground.getHeight());
            RectF dst = new RectF(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
            canvas.drawBitmap(originalBackground, src, dst, new Paint());
        }

        Rect bounds = new Rect();
        String loading = getResources().getString(R.string.loading);
        String rotate = getResources().getString(R.string.rotate);

        Typeface font = Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD);

        Paint textLoadingPaint = new Paint();
        textLoadingPaint.setColor(0xffffffff);
        textLoadingPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.loader_text_size));
        textLoadingPaint.setTypeface(font);
        textLoadingPaint.setAntiAlias(true);

        textLoadingPaint.getTextBounds(loading, 0, loading.length(), bounds);
        // Centered horizontally from the measured text width; y is the baseline at 60% of the
        // screen height.
        float x = (displayMetrics.widthPixels - bounds.width()) / 2.0f;
        float y = displayMetrics.heightPixels * 0.60f;
        canvas.drawText(loading, x, y, textLoadingPaint);

        Paint textRotatePaint = new Paint();
        textRotatePaint.setColor(0xff333333);
        textRotatePaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.rotate_text_size));
        textRotatePaint.setTypeface(font);
        textRotatePaint.setAntiAlias(true);

        y = displayMetrics.heightPixels * 0.7f;
        x = displayMetrics.widthPixels * 0.4f;
        // The hint is split on newline characters. Each line starts at 40% of the width, and each
        // baseline is 4/3 of the text size below the one before.
        for (String line : rotate.split("\\n")) {
            canvas.drawText(line, x, y, textRotatePaint);
            y += textRotatePaint.getTextSize() * 4.0f / 3.0f;
        }

        Drawable d = new BitmapDrawable(getResources(), bitmap);
        // The finished bitmap becomes the window background, so the activity needs no layout.
        getWindow().setBackgroundDrawable(d);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initBackground();

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // This method will be executed once the timer is over
                // Start the main activity
                Intent i = new Intent(LoaderActivity.this, MainActivity.class);

                startActivity(i);
                // close this activity
                finish();
            }
        }, SPLASH_TIME_OUT);
    }

    @Override
    protected void onDestroy() {
        // A splash left early, by Back or by a turn of the device, starts nothing.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
