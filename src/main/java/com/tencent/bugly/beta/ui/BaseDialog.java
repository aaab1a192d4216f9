/*
 * Builds the dialog's whole view tree in code: a white vertical column holding the title, a
 * FrameLayout that wraps the subclass's createView(), and a bar of two equal-width buttons.
 * Subclasses fill the content and then call setButtons, which wraps each listener. onCreateView
 * must run before setButtons, because the buttons array is only created there.
 */
package com.tencent.bugly.beta.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog page: title, the content from createView(), and two buttons. After a button's own
 * listener has run, the dialog closes where canDismiss(button) is true; closing finishes the
 * BetaActivity that holds it.
 */
public abstract class BaseDialog extends BetaFragment {
    /**
     * Set from getActivity() in onCreateView, so it is null before the view is created.
     */
    protected Context context;
    protected Style style = new Style();
    protected TextView titleView;
    private TextView[] buttons;

    public static class Style {
        public String textColor = "#273238";
    }

    protected abstract View createView();

    public abstract boolean canDismiss(int button);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // parseColor throws IllegalArgumentException if style.textColor is changed to a string it
        // cannot parse.
        int textColor = Color.parseColor(style.textColor);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        titleView = new TextView(context);
        titleView.setTextColor(textColor);
        titleView.setTextSize(18);
        LinearLayout buttonBar = new LinearLayout(context);
        buttons = new TextView[] {new TextView(context), new TextView(context)};
        for (TextView button : buttons) {
            button.setGravity(Gravity.CENTER);
            button.setTextColor(textColor);
            button.setPadding(0, 20, 0, 20);
            // Each button, and the content, gets a PlaceholderPreDrawListener with its own mode
            // and arguments; it runs before each draw pass.
            button.getViewTreeObserver().addOnPreDrawListener(new PlaceholderPreDrawListener(2, 2, button, 1));
            // Zero width with weight 1 on both buttons splits the bar's width evenly between them.
            buttonBar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        FrameLayout content = new FrameLayout(context);
        // createView is called once per onCreateView, so a recreated view gets fresh content.
        content.addView(createView());
        content.getViewTreeObserver().addOnPreDrawListener(new PlaceholderPreDrawListener(3, content, context));
        root.addView(titleView);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(buttonBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return root;
    }

    protected void setButtons(String text1, View.OnClickListener listener1, String text2, View.OnClickListener listener2) {
        bindButton(0, text1, listener1);
        bindButton(1, text2, listener2);
    }

    private void bindButton(final int button, String text, final View.OnClickListener listener) {
        buttons[button].setText(text);
        // button is captured final, so each wrapper asks canDismiss about its own index, 0 for the
        // first and 1 for the second; the listener must not be null, since it is called
        // unconditionally.
        buttons[button].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
                if (canDismiss(button)) {
                    dismiss();
                }
            }
        });
    }

    public void dismiss() {
        // getActivity() is used directly, so this must run while the fragment is attached;
        // ButtonClickListener modes 2 and 3 call it too.
        getActivity().finish();
    }
}
