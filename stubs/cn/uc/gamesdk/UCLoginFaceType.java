/* Stand-in for the UC game SDK's setting of this name (the sign-in and billing SDK is not rebuilt). */
package cn.uc.gamesdk;

public enum UCLoginFaceType {
    USE_WIDGET
}
