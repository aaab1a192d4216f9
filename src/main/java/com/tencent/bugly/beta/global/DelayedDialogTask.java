/*
 * Packs a dialog call and its boxed arguments into a Runnable so it can be posted to run later.
 * The casts happen in run, so args must follow the documented order and types exactly.
 */
package com.tencent.bugly.beta.global;

import com.tencent.bugly.beta.ui.BetaDialogManager;
import com.tencent.bugly.beta.ui.BetaFragment;

/**
 * A postponed dialog call. Mode 11 runs BetaDialogManager.showFragment with args in order:
 * fragment, immediate, force, delay.
 */
public class DelayedDialogTask implements Runnable {
    private int mode;
    private Object[] args;

    public DelayedDialogTask(int mode, Object... args) {
        this.mode = mode;
        this.args = args;
    }

    @Override
    public void run() {
        switch (mode) {
            case 11:
                // Unboxing throws NullPointerException if any Boolean or Long argument is null;
                // other modes are ignored.
                BetaDialogManager.showFragment((BetaFragment) args[0], ((Boolean) args[1]).booleanValue(),
                        ((Boolean) args[2]).booleanValue(), ((Long) args[3]).longValue());
                break;
        }
    }
}
