/*
 * Runs one-off layout work for dialog views from the pre-draw callback, chosen by mode. Mode 1
 * sizes a banner and animates loading text until a rounded background exists. Mode 2 paints a
 * bordered background and a pressed variant once, and mode 3 shrinks an over-tall container.
 * Arguments arrive untyped in args and are cast by position for each mode. Any exception is logged
 * and makes the callback return false.
 */
package com.tencent.bugly.beta.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.tencent.bugly.beta.global.BetaGlobals;
import com.tencent.bugly.beta.global.TouchListener;
import com.tencent.bugly.proguard.ImageUtil;
import com.tencent.bugly.proguard.LogUtil;

public final class PlaceholderPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    /**
     * Positional arguments whose types depend on mode; mode 2 also writes back args[2] and uses it
     * as a run-once flag.
     */
    private Object[] args;
    /**
     * Grows by one dot per update from seven characters to ten, then resets, cycling loading,
     * loading., loading.., loading... and back to loading.
     */
    private StringBuilder loadingText = new StringBuilder("loading");
    /**
     * Time of the last text update in milliseconds; it starts at 0, so the first frame always
     * updates the text.
     */
    private long lastFrameTime;
    private int mode;

    public PlaceholderPreDrawListener(int mode, Object... args) {
        this.mode = mode;
        this.args = args;
    }

    @Override
    public final boolean onPreDraw() {
        try {
            switch (mode) {
                case 1: {
                    // Banner: show an animated loading text until the rounded background is ready
                    UpgradeFragment fragment = (UpgradeFragment) args[0];
                    TextView textView = (TextView) args[1];
                    Bitmap banner = (Bitmap) args[2];
                    int corner = ((Integer) args[3]).intValue();

                    int width = textView.getMeasuredWidth();
                    // 7:3 aspect ratio
                    int height = (int) (width * (3 / 7.0));
                    textView.setHeight(height);

                    // A background is built only while none is cached on the fragment. On success
                    // the text is cleared and the listener removes itself, so the work stops.
                    if (fragment.cachedBackground == null) {
                        if (corner == 2) {
                            // Corner style 2 uses a 6 dp radius, so density 2 gives (int)(12.5) =
                            // 12 px; any other style gives (int)0.5 = 0, a square banner.
                            fragment.cachedBackground = ImageUtil.createRoundedDrawable(banner, width, height, (int) (6 * BetaGlobals.instance.context.getResources().getDisplayMetrics().density + 0.5f));
                        } else {
                            fragment.cachedBackground = ImageUtil.createRoundedDrawable(banner, width, height, (int) (0 * BetaGlobals.instance.context.getResources().getDisplayMetrics().density + 0.5f));
                        }

                        if (fragment.cachedBackground != null) {
                            textView.setText("");
                            textView.setBackgroundDrawable(fragment.cachedBackground);
                            textView.getViewTreeObserver().removeOnPreDrawListener(this);
                            return true;
                        }
                    }

                    // While the image is not ready the frame still draws, and the text changes at
                    // most once per 300 ms.
                    long now = System.currentTimeMillis();
                    if (now - lastFrameTime > 300L) {
                        lastFrameTime = now;

                        if (loadingText.length() > 9) {
                            loadingText = new StringBuilder("loading");
                        } else {
                            loadingText.append(".");
                        }

                        textView.setText(loadingText.toString());
                    }

                    return true;
                }
                case 2: {
                    // Draw a bordered background once, plus a pressed-state variant
                    if (((Integer) args[2]).intValue() > 0) {
                        int corner = ((Integer) args[0]).intValue();
                        TextView view = (TextView) args[1];
                        int width = view.getMeasuredWidth();
                        int height = view.getMeasuredHeight();

                        // Drawing is skipped when the view is unmeasured or larger than 40% of the
                        // screen area, e.g. 829440 px on a 1080x1920 screen; the check repeats on
                        // later frames until it passes.
                        int maxContentSize = (int) (BetaGlobals.instance.displayMetrics.widthPixels * BetaGlobals.instance.displayMetrics.heightPixels * 0.4f);

                        if (width != 0 && height != 0 && (width * height) <= maxContentSize) {
                            // Clearing the flag in the args array makes later pre-draw passes skip
                            // this block.
                            args[2] = 0;

                            Paint paint = new Paint();
                            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            Bitmap pressedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                            Canvas canvas = new Canvas(bitmap);
                            Canvas pressedCanvas = new Canvas(pressedBitmap);

                            paint.setStyle(Paint.Style.FILL);
                            paint.setAntiAlias(true);

                            RectF outerRect = new RectF(0, 0, width, height);
                            // Insetting by 2 px over a light gray fill leaves a 2 px border; the
                            // inner radius is one less so the corners stay even.
                            RectF contentRect = new RectF(2, 2, width - 2.0f, height - 2.0f);

                            int radius = 0;
                            int innerRadius = 0;

                            if (corner == 2) {
                                radius = 8;
                                innerRadius = radius - 1;
                            }

                            paint.setColor(Color.LTGRAY);
                            canvas.drawRoundRect(outerRect, radius, radius, paint);

                            paint.setColor(Color.WHITE);
                            canvas.drawRoundRect(contentRect, innerRadius, innerRadius, paint);

                            paint.setColor(Color.LTGRAY);
                            // The pressed variant is solid light gray with no white center.
                            pressedCanvas.drawRoundRect(outerRect, radius, radius, paint);

                            BitmapDrawable drawable = new BitmapDrawable(bitmap);
                            BitmapDrawable pressedDrawable = new BitmapDrawable(pressedBitmap);

                            view.setBackgroundDrawable(drawable);
                            // The touch listener receives both drawables so it can swap between
                            // them.
                            view.setOnTouchListener(new TouchListener(1, pressedDrawable, drawable));
                        }
                    }
                    return true;
                }
                case 3: {
                    // Cap the height of the content area
                    ViewGroup viewGroup = (ViewGroup) args[0];

                    // The threshold is 158 dp and the capped height 151 dp; at density 2 a view
                    // taller than 316 px is set to 302 px.
                    int standardHeight = (int) (158.0f * ((Context) args[1]).getResources().getDisplayMetrics().density + 0.5f);

                    if (viewGroup.getMeasuredHeight() > standardHeight) {
                        ViewGroup.LayoutParams params = viewGroup.getLayoutParams();
                        params.height = (int) (151.0f * ((Context) args[1]).getResources().getDisplayMetrics().density + 0.5f);
                        viewGroup.setLayoutParams(params);
                    }

                    return true;
                }
            }
        } catch (Exception e) {
            if (!LogUtil.shouldIgnore(e)) {
                e.printStackTrace();
            }
        }

        // Reached after an exception or an unknown mode; returning false cancels the current draw
        // pass.
        return false;
    }
}
