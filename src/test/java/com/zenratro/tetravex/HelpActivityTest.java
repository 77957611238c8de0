/*
 * Checks with Robolectric that the help screen loads a bundled HTML asset chosen by locale and
 * that its back button finishes the activity. The single test builds the activity twice, first
 * under the default qualifiers and then under Russian ones. Each time it reads the last URL the
 * WebView loaded through its shadow, and opens the same asset through the AssetManager to check
 * its heading text.
 */
package com.zenratro.tetravex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void loadsTheRulesInTheLocalesLanguageAndBackFinishes() throws Exception {
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.help_webview);
        assertEquals("file:///android_asset/help.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(asset(activity, "help.html").contains("How to play"));

        activity.findViewById(R.id.help_back_button).performClick();
        assertTrue(activity.isFinishing());

        // The second activity is built after the qualifier switch so that it reads the Russian
        // configuration when it creates its view.
        RuntimeEnvironment.setQualifiers("ru");
        HelpActivity russian = Robolectric.buildActivity(HelpActivity.class).setup().get();
        WebView ruWeb = russian.findViewById(R.id.help_webview);
        assertEquals("file:///android_asset/help-ru.html", shadowOf(ruWeb).getLastLoadedUrl());
        assertTrue(asset(russian, "help-ru.html").contains("Как играть"));
    }

    private static String asset(HelpActivity activity, String name) throws Exception {
        try (InputStream in = activity.getAssets().open(name); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token; an empty asset would make next() throw NoSuchElementException.
            return scanner.useDelimiter("\\A").next();
        }
    }
}
