/* Stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt): it shows the view from
 * onCreateGLSurfaceView() and, as no GL thread exists here, runs GL-thread work on the main looper. */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public abstract class Cocos2dxActivity extends Activity {
    private final Handler glHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(onCreateGLSurfaceView());
    }

    public abstract Cocos2dxGLSurfaceView onCreateGLSurfaceView();

    public void runOnGLThread(Runnable runnable) {
        Log.i("Cocos2dxActivity", "runOnGLThread " + runnable);
        // Cocos2d-x itself queues this on its GL view's render thread instead.
        glHandler.post(runnable);
    }
}
