/*
 * Drives the CaicaiLua activity under Robolectric and checks the static bridge methods it offers
 * the game: network state, channel name, dialogs, regex, device info, restart, browser and SDK
 * dispatch. It also checks that lifecycle events reach the channel SDK in order. setUp builds a
 * fresh activity for each test, so CaicaiLua.instance points at it. Arguments take the form
 * key,value;key,value, and engine callbacks are observed as cocos2dlua log lines through Logs.of.
 */
package com.dorsatec.game.cailua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.uc.gamesdk.UCGameSDK;

import com.dorsatec.game.cailua.sdk.SDK;
import com.dorsatec.game.cailua.sdk.SDKUC;
import com.tencent.bugly.beta.global.BetaGlobals;

import java.util.Arrays;
import java.util.Collections;
import java.util.regex.PatternSyntaxException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.InOrder;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class CaicaiLuaTest {
    private ActivityController<CaicaiLua> controller;
    private CaicaiLua activity;

    @Before
    public void setUp() {
        // setup() runs create, start and resume, so the activity is fully resumed before each
        // test.
        controller = Robolectric.buildActivity(CaicaiLua.class).setup();
        activity = controller.get();
    }

    private void setNetwork(int type) {
        // A negative type means no connection, and the active network info is cleared to null; any
        // other type installs a connected network of that type.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private AlertDialog confirm(String args, int button) {
        // openDlg returns an empty string at once. The main looper is idled after the click so
        // that work queued by the click runs before the caller asserts.
        assertEquals("", CaicaiLua.openDlg(args));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void startMakesTheShellAndItsSdk() {
        // Expects the application class to be CaiApplication, and the activity to publish itself
        // as CaicaiLua.instance and SDK.act and to pick the UC channel.
        assertTrue(RuntimeEnvironment.getApplication() instanceof CaiApplication);
        assertSame(activity, CaicaiLua.instance);
        assertSame(activity, SDK.act);
        assertTrue(activity.sdk instanceof SDKUC);
        // The window flags are masked because other flags may be set alongside keep-screen-on.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertSame(activity.getApplicationContext(), BetaGlobals.instance.context);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof LuaGLSurfaceView);
    }

    @Test
    public void onlineFollowsTheActiveNetwork() {
        // Robolectric starts with a connected active network, so both calls read online until
        // setNetwork(-1) removes it.
        assertTrue(CaicaiLua.checkNetwork());
        assertEquals("true", CaicaiLua.networkOnline());
        setNetwork(-1);
        assertFalse(CaicaiLua.checkNetwork());
        assertEquals("false", CaicaiLua.networkOnline());
    }

    @Test
    public void netTypeNamesWifiMobileElseUnknow() {
        setNetwork(ConnectivityManager.TYPE_WIFI);
        assertEquals("wifi", CaicaiLua.getNetType());
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        assertEquals("mobile", CaicaiLua.getNetType());
        // Ethernet is neither wifi nor mobile; like having no network at all, it yields the string
        // unknow, spelled as the code returns it.
        setNetwork(ConnectivityManager.TYPE_ETHERNET);
        assertEquals("unknow", CaicaiLua.getNetType());
        setNetwork(-1);
        assertEquals("unknow", CaicaiLua.getNetType());
    }

    @Test
    public void channelIsTheSdksOrAnysdkWithoutOne() {
        assertEquals("uc", CaicaiLua.getQd());
        // With sdk null the channel falls back to anysdk, so getQd must cope with a missing SDK.
        activity.sdk = null;
        assertEquals("anysdk", CaicaiLua.getQd());
    }

    @Test
    public void gamePathIsUnderExternalStorage() {
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath() + "/cai/", CaicaiLua.getGamePath());
    }

    @Test
    public void confirmDialogOkCallsBackThenExits() {
        // The arguments give the message, callback id 7 and ok,exit. Pressing the positive button
        // must both send "7 " to the engine and kill the process.
        AlertDialog dialog = confirm("desc,Quit?;callback,7;ok,exit", AlertDialog.BUTTON_POSITIVE);
        assertEquals("Quit?", shadowOf(dialog).getMessage().toString());
        // The button labels are fixed Chinese text, not taken from the arguments.
        assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(Arrays.asList("7 "), Logs.of("cocos2dlua"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void confirmDialogCancelPrefersCallback1ThenCancelExit() {
        // On cancel, callback1 is used in place of callback, and cancel,exit alone decides whether
        // the process is killed. The three calls cover callback only, neither key, and exit only.
        confirm("desc,d;callback1,9;cancel,exit", AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("9 "), Logs.of("cocos2dlua"));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // Without callback1 or cancel,exit, the negative button just closes the dialog.
        AlertDialog dialog = confirm("desc,d", AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        confirm("desc,d;cancel,exit", AlertDialog.BUTTON_NEGATIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // The log still holds only the first call's line, so the calls without callback1 sent
        // nothing to the engine.
        assertEquals(Arrays.asList("9 "), Logs.of("cocos2dlua"));
    }

    @Test
    public void regexNeedsExactlyOneColon() {
        // The argument is text:pattern, and a match anywhere in the text counts. hello:ell gives
        // true, while ^ell fails because hello does not start with ell.
        assertEquals("true", CaicaiLua.regex("hello:ell"));
        assertEquals("false", CaicaiLua.regex("hello:^ell"));
        // No colon, or more than one, gives false rather than an error, but a malformed pattern
        // throws PatternSyntaxException to the caller.
        assertEquals("false", CaicaiLua.regex("hello"));
        assertEquals("false", CaicaiLua.regex("a:b:c"));
        assertThrows(PatternSyntaxException.class, () -> CaicaiLua.regex("a:("));
    }

    @Test
    public void tipShowsAToastOnlyWithMsg() {
        // Without a msg key nothing is shown, even when other keys are present.
        CaicaiLua.showTipMsg("title,x");
        assertEquals(0, ShadowToast.shownToastCount());
        CaicaiLua.showTipMsg("msg,hi;title,x");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deviceInfoIsTheDeviceIdElseTheMacAndWarnsOffline() {
        // Reading the device id needs READ_PHONE_STATE in the shadowed application, so it is
        // granted first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("02:11:22:33:44:55");
        shadowOf(activity.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setDeviceId("864000000000001");
        assertEquals("864000000000001", CaicaiLua.getDeviceInfo());
        assertEquals(0, ShadowToast.shownToastCount());
        // An empty or null device id falls back to the wifi MAC address. With the network also
        // cleared, a toast with the no-connection warning is expected.
        shadowOf(telephony).setDeviceId("");
        setNetwork(-1);
        assertEquals("02:11:22:33:44:55", CaicaiLua.getDeviceInfo());
        assertEquals("网络无连接,请检查您的网络", ShadowToast.getTextOfLatestToast());
        shadowOf(telephony).setDeviceId(null);
        assertEquals("02:11:22:33:44:55", CaicaiLua.getDeviceInfo());
    }

    @Test
    public void restartStartsTheLaunchActivityWithClearTop() {
        // Expects an empty string and a fresh start of the launch activity. CLEAR_TOP is masked
        // out because other flags may also be set.
        assertEquals("", CaicaiLua.restartApp());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CaicaiLua.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void isFunctionLooksUpPublicMethodsByName() {
        // The text before the first semicolon is the method name. finish is found, so inherited
        // public methods count, while parse is not found. With no semicolon,
        // StringIndexOutOfBoundsException escapes.
        assertEquals("true", CaicaiLua.isFunction("regex;x"));
        assertEquals("true", CaicaiLua.isFunction("finish;"));
        assertEquals("false", CaicaiLua.isFunction("parse;"));
        assertThrows(StringIndexOutOfBoundsException.class, () -> CaicaiLua.isFunction("regex"));
    }

    @Test
    public void sdkOptRunsKnownActsOnTheCurrentSdk() {
        // A UC login calls back with id 3, a space, and the SDK's session id.
        CaicaiLua.sdkOpt("act,login;callback,3");
        assertEquals(Collections.singletonList("3 " + UCGameSDK.defaultSDK().getSid()), Logs.of("cocos2dlua"));
        ShadowLog.clear();
        // A missing act and an unknown act are both ignored, and with sdk null the call returns an
        // empty string; none of these reach UCGameSDK or the engine.
        CaicaiLua.sdkOpt("callback,3");
        CaicaiLua.sdkOpt("act,dance;callback,3");
        activity.sdk = null;
        assertEquals("", CaicaiLua.sdkOpt("act,login;callback,3"));
        assertTrue(Logs.of("UCGameSDK").isEmpty());
        assertTrue(Logs.of("cocos2dlua").isEmpty());
    }

    @Test
    public void waitDialogIsOneAtATimeAndCloses() {
        // The wait dialog is a non-cancelable ProgressDialog kept in activity.pd.
        CaicaiLua.showWaitDlg("msg,Loading");
        ProgressDialog first = activity.pd;
        assertSame(first, ShadowDialog.getLatestDialog());
        assertTrue(first.isShowing());
        assertFalse(shadowOf(first).isCancelable());
        // Showing a second wait dialog closes the first, so at most one is showing.
        CaicaiLua.showWaitDlg("msg,Again");
        assertFalse(first.isShowing());
        Dialog second = activity.pd;
        assertTrue(second.isShowing());
        CaicaiLua.closeWaitDlg();
        assertFalse(second.isShowing());
        assertNull(activity.pd);
        // A second close while pd is already null changes nothing.
        CaicaiLua.closeWaitDlg();
        assertNull(activity.pd);
    }

    @Test
    public void browserViewsTheAddress() {
        // The address value is taken whole, even with commas and semicolons inside, as the second
        // URL shows; a url key instead of address starts nothing.
        CaicaiLua.openBroswer("address,http://localhost/news");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("http://localhost/news"), intent.getData());
        CaicaiLua.openBroswer("address,http://localhost/news?a=1,2;b=3");
        assertEquals(Uri.parse("http://localhost/news?a=1,2;b=3"), shadowOf(activity).getNextStartedActivity().getData());
        CaicaiLua.openBroswer("url,http://localhost/news");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void resVersionIsWhatTheAssetHolds() {
        assertEquals("1.0.0", CaicaiLua.getAPKResVersion());
    }

    @Test
    public void lifecycleReachesTheSdk() {
        // The mock replaces the SDK after setup, so it records only the calls made from this point
        // on.
        SDK sdk = mock(SDK.class);
        activity.sdk = sdk;
        Intent data = new Intent("data");
        // The controller drives pause, stop, restart, start, resume and newIntent;
        // onActivityResult is called directly, and then the activity is torn down.
        controller.pause().stop().restart().start().resume().newIntent(data);
        activity.onActivityResult(1, 2, data);
        controller.pause().stop().destroy();
        // InOrder checks that the SDK saw these calls in this sequence; start and the second pause
        // and stop are not verified.
        InOrder order = inOrder(sdk);
        order.verify(sdk).pause();
        order.verify(sdk).stop();
        order.verify(sdk).restart();
        order.verify(sdk).resume();
        order.verify(sdk).newIntent(data);
        order.verify(sdk).activityResult(1, 2, data);
        order.verify(sdk).destroy();
    }
}
