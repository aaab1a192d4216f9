/*
 * One listener class serves several button actions chosen by an integer mode. The untyped
 * arguments are cast only at click time, so a wrong type or a short args array shows up as an
 * exception on the click.
 */
package com.tencent.bugly.beta.global;

import android.view.View;

import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.ui.BaseDialog;

/**
 * Dialog button actions. Mode 2 closes the dialog args[0]; mode 3 continues the DownloadTask
 * args[1], then closes the dialog.
 */
public class ButtonClickListener implements View.OnClickListener {
    private int mode;
    private Object[] args;

    public ButtonClickListener(int mode, Object... args) {
        this.mode = mode;
        this.args = args;
    }

    @Override
    public void onClick(View view) {
        // Any mode other than 2 or 3 does nothing.
        switch (mode) {
            case 3:
                ((DownloadTask) args[1]).download();
                // falls through: the dialog closes too
            case 2:
                ((BaseDialog) args[0]).dismiss();
                break;
        }
    }
}
