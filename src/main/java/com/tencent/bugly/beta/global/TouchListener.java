/*
 * Gives a view press feedback by swapping its background on touch events. The behaviour is keyed
 * by an integer mode, with the arguments cast at touch time.
 */
package com.tencent.bugly.beta.global;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Mode 1 shows the pressed background args[0] while touched and args[1] again on up or cancel.
 * The event is left to the click listener.
 */
public class TouchListener implements View.OnTouchListener {
    private int mode;
    private Object[] args;

    public TouchListener(int mode, Object... args) {
        this.mode = mode;
        this.args = args;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (mode == 1) {
            // ACTION_MOVE and other actions leave the pressed background in place.
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                view.setBackgroundDrawable((Drawable) args[0]);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                view.setBackgroundDrawable((Drawable) args[1]);
            }
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still sees
        // the down and up.
        return false;
    }
}
