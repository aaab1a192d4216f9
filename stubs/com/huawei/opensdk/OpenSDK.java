/* Stand-in for Huawei's game sign-in SDK (a sign-in service, not rebuilt). It logs what it is handed
 * under the tag OpenSDK; start() signs in and hands the listener kept by init a new access token. */
package com.huawei.opensdk;

import android.app.Activity;
import android.util.Log;

import com.huawei.gamebox.buoy.sdk.inter.UserInfo;

import java.util.HashMap;
import java.util.UUID;

public class OpenSDK {
    private static UserInfo userInfo;

    public static void init(Activity activity, String appId, String cpId, String privateKey, UserInfo listener) {
        Log.i("OpenSDK", "init " + appId + " " + cpId);
        userInfo = listener;
    }

    public static void start() {
        Log.i("OpenSDK", "start");
        HashMap<String, String> info = new HashMap<String, String>();
        info.put("accesstoken", UUID.randomUUID().toString());
        userInfo.dealUserInfo(info);
    }
}
