/* Stand-in for Huawei's billing result listener (the billing SDK is not rebuilt). */
package com.android.huawei.pay.plugin;

import java.util.Map;

public interface IPayHandler {
    void onFinish(Map<String, String> result);
}
