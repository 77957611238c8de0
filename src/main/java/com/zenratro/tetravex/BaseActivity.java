package com.zenratro.tetravex;

import android.app.Activity;

/**
 * Common base of the game's own activities.
 */
public class BaseActivity extends Activity {
}
