/*
 * Hosts the game's Cocos2d-x activity and provides static helpers that take and return strings.
 * The helpers cover network status, dialogs, toasts, regex matching, reflection, opening a
 * browser, restarting, and store-SDK dispatch. onCreate stores the activity in the static instance
 * and builds an SDKUC adapter; every static helper reads instance, so none may run before
 * onCreate. Most helpers take a "key,value;key,value" string that parseArgs turns into a map, and
 * UI work is posted with runOnUiThread, so the helper returns before that work happens. Results
 * flow back as integer callback ids passed to JniCall.callNative, and lifecycle events are
 * forwarded to the SDK adapter.
 */
package com.dorsatec.game.cailua;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.tencent.bugly.Bugly;
import com.dorsatec.game.cailua.sdk.SDK;
import com.dorsatec.game.cailua.sdk.SDKUC;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class CaicaiLua extends Cocos2dxActivity {
    /**
     * Set in onCreate and read by every static helper; null until then.
     */
    public static CaicaiLua instance = null;
    /**
     * Current wait dialog, touched only on the UI thread by showWaitDlg and closeWaitDlg; null
     * when none is shown.
     */
    public ProgressDialog pd;
    /**
     * Channel adapter; every lifecycle override and sdkOpt skip it while it is null.
     */
    public SDK sdk = null;
    static {
        // Loads the native library when the class initializes, ahead of any native call made from
        // this activity.
        System.loadLibrary("cocos2dlua");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this window is visible.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID",false);
        // Publishes this activity for the static helpers and the SDK adapters, which reach it
        // through instance and SDK.act.
        instance = this;
        SDK.act = this;
        // Only the UC adapter is created here, so getQd reports "uc" once this has run.
        sdk = new SDKUC();
    }

    public Cocos2dxGLSurfaceView onCreateGLSurfaceView() {
        // Supplies the custom GL view in place of the default one.
        return new LuaGLSurfaceView(this);
    }
    /**
     * Returns true only when an active network exists and reports itself available; no active
     * network gives false.
     */
    public static boolean checkNetwork(){
        ConnectivityManager cmg = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cmg.getActiveNetworkInfo()!=null){
            return cmg.getActiveNetworkInfo().isAvailable();
        } else {
            return false;
        }
    }

    /**
     * Same test as checkNetwork, returned as the string "true" or "false".
     */
    public static String networkOnline(){
        ConnectivityManager cmg = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean avail = false;
        if(cmg.getActiveNetworkInfo()!=null){
            avail = cmg.getActiveNetworkInfo().isAvailable();
        }
        return avail?"true":"false";
    }

    public static String getQd(){
        // Falls back to "anysdk" only while sdk is null.
        return instance.sdk!=null?instance.sdk.getQd():"anysdk";
    }

    public static String getGamePath(){
        // Always ends with a slash, e.g. "<external root>/cai/", so file names can be appended
        // directly.
        return Environment.getExternalStorageDirectory().getAbsolutePath()+"/cai/";
    }

    /**
     * Shows the dialog asynchronously and returns "" at once; showDlg reads the argument keys.
     */
    public static String openDlg(String args){
        showDlg(args);
        return "";
    }
/*
* Argument format: text:pattern
* */
    public static String regex(String str){
        Log.e("test", str);

        // split drops trailing empty parts, so "abc:" yields one part and returns "false"; text or
        // a pattern containing ':' yields more than two parts and also returns "false".
        String [] list = str.split(":");
        if(list.length!=2){
            return "false";
        }

        // find searches anywhere in the text, e.g. "abc123:\d+" gives text "abc123" and pattern
        // "\d+" and returns "true"; an invalid pattern makes compile throw PatternSyntaxException.
        Pattern pat = Pattern.compile(list[1]);
        Matcher mat = pat.matcher(list[0]);
        return mat.find()?"true":"false";
    }

    /**
     * Maps the active network to "wifi" or "mobile"; no active network, or any other type, gives
     * "unknow".
     */
    public static  String getNetType(){
        ConnectivityManager cmg = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo infoNet = cmg.getActiveNetworkInfo();
        if(infoNet==null){
            return "unknow";
        }
        if(infoNet.getType()==ConnectivityManager.TYPE_WIFI){
            return "wifi";
        } else if(infoNet.getType()==ConnectivityManager.TYPE_MOBILE){
            return "mobile";
        } else {
            return "unknow";
        }
    }

    /**
     * Toasts the "msg" value on the UI thread; without a "msg" key nothing is shown.
     */
    public static void showTipMsg(final String args){
        final HashMap<String, String> argMap = parseArgs(args);
        if(argMap.get("msg")!=null){
            instance.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    Toast.makeText(instance, argMap.get("msg"), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Returns the telephony device id, or the Wi-Fi MAC address when that id is null or empty.
     */
    public static String getDeviceInfo(){
        TelephonyManager telephonyManager = (TelephonyManager)instance.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = telephonyManager.getDeviceId();
        WifiManager wifi = (WifiManager)instance.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();

        if(imei==null || imei.equals("")){
            imei = info.getMacAddress();
        }

        // The offline toast is only a notice; the id is still returned.
        if(!checkNetwork()){
            instance.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    Toast.makeText(instance, "网络无连接,请检查您的网络", Toast.LENGTH_SHORT).show();
                }
            });
        }

        return imei;
    }

    /**
     * Relaunches the package's launch activity with CLEAR_TOP, which clears activities above an
     * existing instance of it.
     */
    public static String restartApp(){
        Intent intent = instance.getPackageManager().getLaunchIntentForPackage(instance.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        instance.startActivity(intent);

        return "";
    }

    /**
     * Returns "true" when a public method has the name before the first ';' in expr, e.g.
     * "regex;x" checks "regex". expr must contain ';', because substring(0, -1) throws
     * StringIndexOutOfBoundsException, and neither catch handles it.
     */
    public static String isFunction(String expr){
        String ret = "false";
        Class<?> clazz = null;
        try {
            clazz = Class.forName("com.dorsatec.game.cailua.CaicaiLua");
            String methodName = expr.substring(0, expr.indexOf(";"));
            // getMethods lists public methods only, inherited ones included, so private methods
            // never match.
            Method methods []= clazz.getMethods();
            for(Method method:methods){
                if(method.getName().equals(methodName)){
                    ret = "true";
                    break;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return ret;
    }



    /**
     * Splits on ';' into entries and each entry on ','; only entries with exactly two parts are
     * kept, e.g. "msg,hi;callback,3;bad" gives {msg=hi, callback=3}. A later duplicate key
     * overwrites an earlier one, an empty string gives an empty map, and a null string throws
     * NullPointerException.
     */
    public static HashMap<String, String> parseArgs(String data) {
        HashMap<String, String> argMap = new HashMap<String, String>();
        String []list = data.split(";");
        for(String entry:list){
            String []pair = entry.split(",");
            if(pair.length==2){
                argMap.put(pair[0], pair[1]);
            }
        }
        return argMap;
    }


    /**
     * Reads "act" and runs the matching adapter call on the UI thread; login, pay, init and
     * pushData receive the whole map. Unknown acts and a null sdk are ignored, and "" is returned
     * before the call runs.
     */
    public static String sdkOpt(String args){
        final HashMap<String, String> argMap = parseArgs(args);
        final String act = argMap.get("act");
        if(act!=null && instance.sdk!=null){
            instance.runOnUiThread(new Runnable(){
                public void run(){
                if(act.equals("login")){
                    instance.sdk.login(argMap);
                } else  if(act.equals("logout")){
                    instance.sdk.logout();
                } else if(act.equals("pay")){
                    instance.sdk.pay(argMap);
                } else if(act.equals("showToolBar")){
                    // Only the exact string "true" shows the toolbar; a missing or other value
                    // hides it.
                    String opt = argMap.get("opt");
                    if(opt != null){
                        instance.sdk.showToolBar(opt.equals("true"));
                    } else {
                        instance.sdk.showToolBar(false);
                    }
                } else if(act.equals("exit")){
                    instance.sdk.exit();
                } else if(act.equals("init")){
                    instance.sdk.init(argMap);
                } else if(act.equals("pushData")){
                    instance.sdk.pushData(argMap);
                }}
            });
        }

        return "";
    }

    /**
     * Replaces any open wait dialog with one showing "msg". The user cannot cancel it, so only
     * closeWaitDlg or another showWaitDlg call removes it.
     */
    public static String showWaitDlg(String args){
        final HashMap<String, String> map = parseArgs(args);
        instance.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                // Dismissing first keeps a replaced dialog from staying on screen with no
                // reference left to it.
                if(instance.pd!=null){
                    instance.pd.dismiss();
                }
                instance.pd = new ProgressDialog(instance);
                instance.pd.setMessage(map.get("msg"));
                instance.pd.setCanceledOnTouchOutside(false);
                instance.pd.setCancelable(false);
                instance.pd.show();
            }
        });
        return "";
    }

    public static String closeWaitDlg(){
        instance.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                if(instance.pd!=null){
                    instance.pd.dismiss();
                    // Clearing pd makes a repeated close do nothing.
                    instance.pd = null;
                }
            }
        });
        return "";
    }

    /**
     * Shows a non-cancelable dialog with the text "desc". OK posts the integer "callback" id to
     * native code, so that key must hold an integer; cancel posts "callback1" when it is present.
     */
    public static void showDlg(String args){
        final HashMap<String, String> map = parseArgs(args);
        instance.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                AlertDialog.Builder alert =  new AlertDialog.Builder(instance);
                alert.setMessage(map.get("desc")).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int which) {
                        if(map.get("callback1")!=null){
                            JniCall.callNative("", Integer.parseInt(map.get("callback1")));
                        } else if(map.get("cancel")!=null && map.get("cancel").equals("exit")){
                            Process.killProcess(Process.myPid());
                        }
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int which) {
                        JniCall.callNative("", Integer.parseInt(map.get("callback")));
                        // With ok "exit", the process is killed right after the callback is
                        // posted.
                        if(map.get("ok")!=null && map.get("ok").equals("exit")){
                            Process.killProcess(Process.myPid());
                        }
                    }
                }).setCancelable(false).show();
            }
        });
    }

    /**
     * The map is a fallback for strings that do not start with "address,", e.g.
     * "title,x;address,<url>" opens the address entry.
     */
    public static String openBroswer(String addr){
        final HashMap<String, String>map = parseArgs(addr);
        instance.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                // Expects "address,<url>". parseArgs splits on ',' and ';', so the URL is taken as
                // everything after "address,". Nothing opens when there is no address.
                String url = addr.startsWith("address,") ? addr.substring(8) : map.get("address");
                if(url == null){
                    return;
                }
                Intent intent= new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                instance.startActivity(intent);
            }
        });
        return "";
    }

    /**
     * Reads up to 50 bytes of the bundled script/v.lua asset and passes the bytes and the count to
     * native decodeBuf; an IOException leaves the result "". A single read may return fewer bytes
     * than the asset holds, and returns -1 for an empty asset.
     */
    public static String getAPKResVersion(){
         byte [] buf = new byte[50];
        String v = "";
        try (InputStream in = instance.getAssets().open("script/v.lua")) {
            int len = in.read(buf, 0, 50);
            v = JniCall.decodeBuf(buf, len);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Each lifecycle override below calls super first, then forwards the same event to the adapter
     * when one exists.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(sdk !=null){
            sdk.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(sdk !=null){
            sdk.resume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(sdk !=null){
            sdk.stop();
        }
    }
    @Override
    public void onRestart() {
        super.onRestart();
        if(sdk !=null){
            sdk.restart();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(sdk !=null){
            sdk.pause();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(sdk !=null){
            sdk.newIntent(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(sdk !=null){
            sdk.activityResult(requestCode,resultCode,data);
        }
    }

}
