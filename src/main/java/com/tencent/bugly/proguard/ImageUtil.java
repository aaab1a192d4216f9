/*
 * Two unrelated static helpers. One asks ActivityManager whether this process is in the
 * foreground; the other renders a rounded-corner copy of a bitmap at a given size.
 */
package com.tencent.bugly.proguard;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Process;

import java.util.List;

public class ImageUtil {
    /**
     * True while this app's process is in the foreground.
     */
    public static boolean isInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses can return null; that case, like not finding this process in the
        // list, gives false.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid()) {
                    // Only IMPORTANCE_FOREGROUND counts, so visible, service or lower importance
                    // levels all give false.
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /**
     * The bitmap scaled to width x height with corners of the given radius, or null while there
     * is no bitmap or no size.
     */
    public static BitmapDrawable createRoundedDrawable(Bitmap bitmap, int width, int height, int radius) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return null;
        }
        // ARGB_8888 keeps an alpha channel, so the corners outside the rounded rectangle stay
        // transparent.
        Bitmap rounded = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The source is first scaled to exactly width x height, so the shader covers the whole
        // target without tiling; CLAMP only affects the outer edge.
        paint.setShader(new BitmapShader(Bitmap.createScaledBitmap(bitmap, width, height, true),
                Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Filling a round rect with the bitmap shader clips the image to that shape; for example,
        // a 200x100 target with radius 10 gets corners curved over 10 pixels each way.
        new Canvas(rounded).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        return new BitmapDrawable(rounded);
    }
}
