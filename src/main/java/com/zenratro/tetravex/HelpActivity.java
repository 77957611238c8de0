/*
 * Shows the help page in a web view with a back button that closes the screen. The page is a
 * bundled HTML asset chosen by the device language.
 */
package com.zenratro.tetravex;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.zenratro.elements.Button;

import java.util.Locale;

public final class HelpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_activity);
        // The window here and the web view at the end get the same background color, so no other
        // color shows around the page while it loads.
        getWindow().setBackgroundDrawable(new ColorDrawable(0xffc3e1ff));

        final Button backButton = findViewById(R.id.help_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        WebView helpWebView = findViewById(R.id.help_webview);
        helpWebView.getSettings().setUseWideViewPort(true);
        helpWebView.setInitialScale(1);
        // A default locale whose three-letter language code is "rus" loads help-ru.html; any other
        // language loads help.html.
        String helpUri = String.format("file:///android_asset/help%s.html", "rus".equals(Locale.getDefault().getISO3Language()) ? "-ru" : "");
        helpWebView.loadUrl(helpUri);
        helpWebView.setBackgroundColor(0xffc3e1ff);
    }

}
