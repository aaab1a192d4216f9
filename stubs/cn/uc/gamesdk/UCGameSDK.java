/* Stand-in for the UC game SDK (a sign-in and billing service, not rebuilt). It logs what it is
 * handed under the tag UCGameSDK, signs in with a new session id, keeps a float button in the
 * activity, and answers every payment unpaid. */
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.UUID;

import org.json.JSONObject;

public class UCGameSDK {
    private static final String TAG = "UCGameSDK";
    private static final UCGameSDK sdk = new UCGameSDK();
    private String sid;
    private TextView floatButton;

    public static UCGameSDK defaultSDK() {
        return sdk;
    }

    private static void check(UCCallbackListener<?> listener) throws UCCallbackListenerNullException {
        if (listener == null) {
            throw new UCCallbackListenerNullException("listener is null");
        }
    }

    public void setOrientation(UCOrientation orientation) {
        Log.i(TAG, "setOrientation " + orientation);
    }

    public void setLoginUISwitch(UCLoginFaceType type) {
        Log.i(TAG, "setLoginUISwitch " + type);
    }

    public void initSDK(Context context, UCLogLevel level, boolean debug, GameParamInfo info,
            UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        check(listener);
        Log.i(TAG, "initSDK " + level + " " + info);
        listener.callback(0, "init ok: " + info);
    }

    public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
            throws UCCallbackListenerNullException, UCFloatButtonCreateException {
        check(listener);
        removeFloatButton();
        floatButton = new TextView(activity);
        floatButton.setText("UC");
        floatButton.setTextColor(Color.WHITE);
        floatButton.setBackgroundColor(Color.rgb(0xE6, 0x5C, 0x00));
        floatButton.setVisibility(View.GONE);
        activity.addContentView(floatButton, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Log.i(TAG, "createFloatButton");
        listener.callback(0, "float button created");
    }

    public void showFloatButton(Activity activity, double x, double y, boolean visible)
            throws UCCallbackListenerNullException {
        Log.i(TAG, "showFloatButton " + x + " " + y + " " + visible);
        if (floatButton != null) {
            floatButton.setX((float) x);
            floatButton.setY((float) y);
            floatButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void destoryFloatButton(Activity activity) {
        Log.i(TAG, "destoryFloatButton");
        removeFloatButton();
    }

    private void removeFloatButton() {
        if (floatButton != null && floatButton.getParent() != null) {
            ((ViewGroup) floatButton.getParent()).removeView(floatButton);
        }
        floatButton = null;
    }

    public void login(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        check(listener);
        sid = UUID.randomUUID().toString();
        Log.i(TAG, "login " + sid);
        listener.callback(0, "login ok");
    }

    public String getSid() {
        return sid;
    }

    public void pay(Activity activity, PaymentInfo info, UCCallbackListener<OrderInfo> listener)
            throws UCCallbackListenerNullException {
        check(listener);
        Log.i(TAG, "pay " + info);
        listener.callback(-500, null);
    }

    public void exitSDK(Activity activity, UCCallbackListener<String> listener) {
        Log.i(TAG, "exitSDK");
        listener.callback(-702, "exit confirmed");
    }

    public void submitExtendData(String type, JSONObject data) {
        Log.i(TAG, "submitExtendData " + type + " " + data);
    }
}
