/*
 * A vertical bar of two buttons, new game above help, built in code by every constructor. Clicks
 * are passed to one listener set later, and clicks made while no listener is set are ignored.
 */
package com.zenratro.tetravex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zenratro.elements.Button;

public final class ToolBarView extends LinearLayout {

    private ToolBarEventListener listener;

    public ToolBarView(Context context) {
        super(context);
        init(context);
    }

    public ToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ToolBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The order of the addView calls fixes the layout: the new-game button sits above the help
     * button. Each button gets a normal drawable and a pressed drawable.
     */
    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);

        Button newButton = new Button(context);
        newButton.setDrawables(R.drawable.new_button_normal, R.drawable.new_button_pressed);
        newButton.setOnClickListener(new NewButtonOnClickListener());

        Button helpButton = new Button(context);
        helpButton.setDrawables(R.drawable.help_button_normal, R.drawable.help_button_pressed);
        helpButton.setOnClickListener(new HelpButtonOnClickListener());

        addView(newButton);
        addView(helpButton);
    }

    /**
     * Replaces any earlier listener; passing null makes later clicks do nothing.
     */
    public void setEventListener(ToolBarEventListener listener) {
        this.listener = listener;
    }

    private class NewButtonOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The buttons exist from construction on, so a click can come before setEventListener
            // has been called.
            if (listener != null)
                listener.onNewGame();
        }
    }

    private class HelpButtonOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (listener != null)
                listener.onHelp();
        }
    }

}
