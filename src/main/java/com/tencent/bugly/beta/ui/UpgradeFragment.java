/*
 * A BetaFragment that adds two public fields, written and read by other classes, and no behaviour
 * of its own.
 */
package com.tencent.bugly.beta.ui;

import android.graphics.drawable.Drawable;

/**
 * The upgrade dialog. immediate is set by BetaDialogManager; cachedBackground is the banner's
 * rounded background once PlaceholderPreDrawListener has made it.
 */
public class UpgradeFragment extends BetaFragment {
    public boolean immediate;
    public Drawable cachedBackground;
}
