/*
 * Builds a network prompt dialog with one message and two buttons, the second passing downloadTask
 * to its click listener; canDismiss always returns false, so no button closes it through that
 * check.
 */
package com.tencent.bugly.beta.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.global.ButtonClickListener;

public final class MobileNetworkDialog extends BaseDialog {
    /**
     * Must be set before createView runs, because it is captured into the second button's listener
     * at that point.
     */
    public DownloadTask downloadTask;

    @Override
    public final boolean canDismiss(int button) {
        return false;
    }

    @Override
    protected final View createView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(context);
        textView.setLayoutParams(layoutParams);

        textView.setTextColor(Color.parseColor(style.textColor));
        textView.setTextSize(16);
        textView.setText("你已切换到移动网络，是否继续当前下载？");
        titleView.setText("网络提示");

        setButtons("取消", new ButtonClickListener(2, this), "继续下载", new ButtonClickListener(3, this, downloadTask));

        return textView;
    }
}
