/* Stand-in for Huawei's billing SDK (not rebuilt): it logs the pay map under the tag
 * MobileSecurePayHelper and answers unpaid. */
package com.android.huawei.pay.plugin;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class MobileSecurePayHelper implements IHuaweiPay {
    @Override
    public void startPay(Activity activity, Map<String, Object> payInfo, IPayHandler handler) {
        Log.i("MobileSecurePayHelper", "startPay " + new TreeMap<String, Object>(payInfo));
        Map<String, String> result = new HashMap<String, String>();
        result.put("returnCode", "-1");
        result.put("errMsg", "unpaid");
        handler.onFinish(result);
    }
}
