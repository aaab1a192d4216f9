/*
 * Subclasses Cocos2dxGLSurfaceView only to add a constructor that passes the context straight to
 * the engine view.
 */
package com.dorsatec.game.cailua;

import android.content.Context;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * The engine view that CaicaiLua shows as its content.
 */
public class LuaGLSurfaceView extends Cocos2dxGLSurfaceView {
    public LuaGLSurfaceView(Context context) {
        super(context);
    }
}
