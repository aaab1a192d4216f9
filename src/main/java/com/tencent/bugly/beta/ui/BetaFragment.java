package com.tencent.bugly.beta.ui;

import android.support.v4.app.Fragment;

/**
 * A fragment that BetaDialogManager shows in BetaActivity.
 */
public class BetaFragment extends Fragment {
}
