/*
 * Posts a native callback, keyed by an integer id, onto the GL thread of CaicaiLua.instance, and
 * declares a native byte decoder.
 */
package com.dorsatec.game.cailua;

public class JniCall {
    public static void callNative(final String arg, final int func) {
        CaicaiLua.instance.runOnGLThread(new Runnable() {

            @Override
            public void run() {
                optCallback(arg, func);
            }
        });
    }
    public static native void optCallback(String arg, int func);
    public static native String decodeBuf(byte []val,int len);
}
