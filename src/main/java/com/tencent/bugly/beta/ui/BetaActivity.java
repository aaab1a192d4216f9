/*
 * Hosts a fragment that is passed by an int key through a static map rather than inside the
 * intent. The fragment must therefore already be in BetaDialogManager.activeFragments when the
 * activity starts.
 */
package com.tencent.bugly.beta.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Shows the fragment that BetaDialogManager.activeFragments holds under the intent's "frag"
 * extra, and finishes where there is none.
 */
public class BetaActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as key 0.
        BetaFragment fragment = BetaDialogManager.activeFragments.get(getIntent().getIntExtra("frag", 0));
        if (fragment == null) {
            finish();
            return;
        }
        // The fragment is placed in android.R.id.content, the activity's root content view.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }
}
