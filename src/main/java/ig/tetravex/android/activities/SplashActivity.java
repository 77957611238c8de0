/*
 * Shows a fading logo and title and sizes the logo to the screen width, then after three seconds
 * opens GameActivity and closes itself.
 */
package ig.tetravex.android.activities;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratro.tetravex.R;

import ig.tetravex.android.components.AndroidUtils;

public class SplashActivity extends AppCompatActivity {

    private static final int SPLASH_TIME_OUT = 3000;
    private static final int LOGO_MARGIN = 50;
    private static final int LOGO_SIZE = 512;

    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);

        Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.splash_activity_fade_in);
        ImageView logo = this.findViewById(R.id.splash_activity_logo_image);
        // One animation object is shared by the logo and the title, so both fade together.
        logo.setAnimation(fadeIn);
        TextView title = this.findViewById(R.id.splash_activity_title_text);
        title.setAnimation(fadeIn);

        Point displaySize = AndroidUtils.getDisplaySize(this);
        // Narrow screens get a square logo as wide as the screen less two margins; for example, a
        // 480-pixel display is at most 612, so each side is 480 - 100 = 380 pixels. Wider screens
        // get the fixed 512.
        if (displaySize.x <= LOGO_SIZE + 100) { // let's add at least 100 pixels for margins
            logo.getLayoutParams().width = displaySize.x - 2 * LOGO_MARGIN;
            logo.getLayoutParams().height = displaySize.x - 2 * LOGO_MARGIN;
        } else {
            logo.getLayoutParams().width = LOGO_SIZE;
            logo.getLayoutParams().height = LOGO_SIZE;
        }

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent i = new Intent(SplashActivity.this, GameActivity.class);
                // CLEAR_TOP closes any activities above an existing GameActivity in the task
                // instead of stacking another on top.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                // Finishing drops the splash from the back stack, so Back from the game does not
                // return here.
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
