/*
 * Adapts the Huawei game SDK to the SDK contract. init registers a user-info listener, login
 * stores its callback id and starts the SDK, pay hands an order map to the payment helper, and the
 * floating window follows toolbar and pause/resume calls. Login results arrive only through the
 * listener set in init, so init must run before login for the token to reach its callback. Logout,
 * exit and most lifecycle hooks do nothing.
 */
package com.dorsatec.game.cailua.sdk;

import android.content.Intent;

import com.android.huawei.pay.plugin.IHuaweiPay;
import com.android.huawei.pay.plugin.IPayHandler;
import com.android.huawei.pay.plugin.MobileSecurePayHelper;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.inter.UserInfo;
import com.huawei.opensdk.OpenSDK;
import com.dorsatec.game.cailua.JniCall;

import java.util.HashMap;
import java.util.Map;

public class SDKHuawei extends SDK {
    @Override
    public void init(HashMap<String, String> data) {
        // callback must be an integer string; a missing key throws before the SDK is initialized.
        final int callback = Integer.parseInt(data.get("callback"));
        OpenSDK.init(act, "YOUR_APP_ID", "YOUR_CP_ID",
                     "YOUR_RSA_PRIVATE_KEY"
                , new UserInfo() {

                        // Acts only when login has stored an id: it sends the accesstoken value to
                        // that id, then clears callMap, so a later user-info event without a new
                        // login sends nothing.
                        public void dealUserInfo(HashMap<String, String> userInfo) {
                             if(callMap.get("login")!=null){
                                 JniCall.callNative(userInfo.get("accesstoken"), callMap.get("login"));
                                 callMap.clear();
                             }
                        }

                });
        // Reported right after init is called, without waiting for any SDK event; 0 or a negative
        // id means no callback.
        if(callback>0){
            JniCall.callNative("",  callback);
        }
    }
    /**
     * Joins entries as "key:value;", e.g. {a=1} gives "a:1;"; the order follows HashMap iteration,
     * and an empty map gives "".
     */
    public String mapToString(HashMap<String, String> map){
        String ret = "";
        for (Map.Entry<String, String> entry : map.entrySet()) {
            ret += entry.getKey() + ":" + entry.getValue() + ";";
        }
        return ret;
    }
    @Override
    public void login(HashMap<String, String> data) {
        // Stored rather than called, because the token comes back through the listener registered
        // in init.
        callMap.put("login", Integer.parseInt(data.get("callback")));
        OpenSDK.start();
    }

    @Override
    public void logout() {
        return;
    }

    @Override
    public void pay(HashMap<String, String> data) {
        // Copies fields from the parsed arguments; a missing key is stored as null.
        Map<String, Object> payInfo = new HashMap<String, Object>();
        payInfo.put("amount", data.get("amount"));
        payInfo.put("productName", data.get("productName"));
        payInfo.put("requestId", data.get("requestId"));
        payInfo.put("productDesc", data.get("productDesc"));
        payInfo.put("userName", data.get("userName"));
        payInfo.put("applicationID", data.get("applicationID"));
        payInfo.put("userID", data.get("userID"));
        payInfo.put("sign", data.get("sign"));

        // A fixed catalog value, not taken from the arguments.
        payInfo.put("serviceCatalog", "X6");  
        payInfo.put("extReserved", data.get("extReserved"));  
        IHuaweiPay payHelper = new MobileSecurePayHelper();
        payHelper.startPay(act, payInfo , new IPayHandler() {
            
            public void onFinish(Map<String, String> result) {
                //这个回调只打印日志,不通知lua
                System.out.println("charge end and returen clalback");           
            }
        });  
    }

    @Override
    public void needCall(Intent intent) {
    }

    @Override
    public String getQd() {
        return "huawei";
    }

    @Override
    public void showToolBar(boolean show) {
        if(show){
            BuoyOpenSDK.getIntance().showSmallWindow(act);
        } else {
            BuoyOpenSDK.getIntance().hideSmallWindow(act);
        }
    }

    @Override
    public void exit() {
    }

    @Override
    public void resume() {
        // Resume shows the small floating window again, while pause hides both the big and small
        // windows.
        BuoyOpenSDK.getIntance().showSmallWindow(act);
    }

    @Override
    public void pause() {
        BuoyOpenSDK.getIntance().hideBigWindow(act);
        BuoyOpenSDK.getIntance().hideSmallWindow(act);
    }

    @Override
    public void stop() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void restart() {
    }

    @Override
    public void newIntent(Intent intent) {
    }

    @Override
    public void activityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void pushData(HashMap<String, String> args) {
    }
}
