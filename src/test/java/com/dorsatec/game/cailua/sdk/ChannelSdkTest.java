/*
 * Exercises channel SDK dispatch through CaicaiLua.sdkOpt against the UC and Huawei SDKs. It
 * checks what reaches each SDK under that SDK's own log tag, and what reaches the engine under
 * cocos2dlua. The activity from setUp uses SDKUC. useHuawei swaps in SDKHuawei and inits it with
 * callback 5, so each Huawei test starts with one engine line already logged.
 */
package com.dorsatec.game.cailua.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import cn.uc.gamesdk.UCGameSDK;

import com.dorsatec.game.cailua.CaicaiLua;
import com.dorsatec.game.cailua.Logs;
import com.huawei.opensdk.OpenSDK;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class ChannelSdkTest {
    private ActivityController<CaicaiLua> controller;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(CaicaiLua.class).setup();
    }

    private static void useHuawei() {
        // The swap happens after setup, so the activity's own start-up went to the UC SDK.
        CaicaiLua.instance.sdk = new SDKHuawei();
        CaicaiLua.sdkOpt("act,init;callback,5");
    }

    @Test
    public void ucInitSetsUpTheGameAndMakesTheFloatButton() {
        // Init must set landscape orientation and the widget login UI before initSDK, then create
        // the float button, in that order. It then reports init ok with the same game and server
        // ids.
        CaicaiLua.sdkOpt("act,init;callback,4");
        assertEquals(Arrays.asList("setOrientation LANDSCAPE", "setLoginUISwitch USE_WIDGET",
                "initSDK DEBUG gameId=729841 serverId=0", "createFloatButton"), Logs.of("UCGameSDK"));
        assertEquals(Collections.singletonList("4 init ok: gameId=729841 serverId=0"), Logs.of("cocos2dlua"));
    }

    @Test
    public void ucLoginReportsTheSessionId() {
        CaicaiLua.sdkOpt("act,login;callback,3");
        assertEquals(Collections.singletonList("3 " + UCGameSDK.defaultSDK().getSid()), Logs.of("cocos2dlua"));
    }

    @Test
    public void ucPayHandsTheOrderToBillingWhichAnswersUnpaid() {
        // Keys map onto the UC pay fields: server to customInfo, role to roleId, lv to grade,
        // order to transactionNumCP, name to roleName, and money to amount, which becomes 6.0. No
        // engine callback is expected.
        CaicaiLua.sdkOpt("act,pay;server,s1;role,r7;lv,12;order,o99;name,Bob;money,6;callback,2");
        assertEquals(Collections.singletonList("pay customInfo=s1 roleId=r7 grade=12 transactionNumCP=o99 roleName=Bob amount=6.0"),
                Logs.of("UCGameSDK"));
        assertTrue(Logs.of("cocos2dlua").isEmpty());
    }

    @Test
    public void ucToolBarShowsOrHidesTheFloatButtonAtTenFifty() {
        // opt true shows and opt false hides, and a missing opt reads as false; the position is
        // 10, 50 in each call.
        CaicaiLua.sdkOpt("act,showToolBar;opt,true");
        CaicaiLua.sdkOpt("act,showToolBar;opt,false");
        CaicaiLua.sdkOpt("act,showToolBar");
        assertEquals(Arrays.asList("showFloatButton 10.0 50.0 true", "showFloatButton 10.0 50.0 false",
                "showFloatButton 10.0 50.0 false"), Logs.of("UCGameSDK"));
    }

    @Test
    public void ucExitEndsTheProcessOnConfirmedExit() {
        // The exit act ends with the process killed.
        CaicaiLua.sdkOpt("act,exit");
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void ucDestroyRemovesTheFloatButton() {
        // Destroying the activity logs destoryFloatButton as the only UC call.
        controller.pause().stop().destroy();
        assertEquals(Collections.singletonList("destoryFloatButton"), Logs.of("UCGameSDK"));
    }

    @Test
    public void ucPushDataSubmitsTheRole() throws Exception {
        // Seconds since the epoch, used to check that roleLevelMTime falls within two seconds of
        // the call.
        long now = System.currentTimeMillis() / 1000;
        CaicaiLua.sdkOpt("act,pushData;Account_Id,7;Account_Name,Bob;Account_Level,3;Server_Id,1;Server_Name,S1;Role_Time,100");
        // The log line is a fixed prefix followed by the role as JSON. Account_Id becomes roleId,
        // Account_Name roleName, Account_Level roleLevel, Server_Id zoneId, Server_Name zoneName
        // and Role_Time roleCTime, all as strings.
        String log = Logs.of("UCGameSDK").get(0);
        assertTrue(log.startsWith("submitExtendData loginGameRole "));
        JSONObject role = new JSONObject(log.substring("submitExtendData loginGameRole ".length()));
        assertEquals("7", role.getString("roleId"));
        assertEquals("Bob", role.getString("roleName"));
        assertEquals("3", role.getString("roleLevel"));
        assertEquals("1", role.getString("zoneId"));
        assertEquals("S1", role.getString("zoneName"));
        assertEquals("100", role.getString("roleCTime"));
        assertTrue(Math.abs(role.getLong("roleLevelMTime") - now) <= 2);
    }

    @Test
    public void ucCallbacksAtZeroAndMissingCallbacks() {
        // Callback id 0 means no engine callback. A missing callback throws NumberFormatException,
        // and nothing reaches UCGameSDK.
        CaicaiLua.sdkOpt("act,init;callback,0");
        CaicaiLua.sdkOpt("act,login;callback,0");
        assertTrue(Logs.of("cocos2dlua").isEmpty());
        ShadowLog.clear();
        assertThrows(NumberFormatException.class, () -> CaicaiLua.sdkOpt("act,init"));
        assertThrows(NumberFormatException.class, () -> CaicaiLua.sdkOpt("act,pay;money,6"));
        assertTrue(Logs.of("UCGameSDK").isEmpty());
    }

    @Test
    public void huaweiInitKeepsTheListenerThenCallsBack() {
        useHuawei();
        assertEquals(Collections.singletonList("init YOUR_APP_ID YOUR_CP_ID"), Logs.of("OpenSDK"));
        assertEquals(Collections.singletonList("5 "), Logs.of("cocos2dlua"));
        // A second init with callback 0 adds no engine line, so the count stays at the one from
        // useHuawei.
        CaicaiLua.sdkOpt("act,init;callback,0");
        assertEquals(1, Logs.of("cocos2dlua").size());
    }

    @Test
    public void huaweiLoginDeliversTheTokenOncePerLogin() {
        useHuawei();
        CaicaiLua.sdkOpt("act,login;callback,6");
        // After OpenSDK.start, the second engine line is callback 6 followed by a 36-character
        // token of hex digits and dashes, the shape of a UUID.
        OpenSDK.start();
        List<String> calls = Logs.of("cocos2dlua");
        assertEquals(2, calls.size());
        assertTrue(calls.get(1).matches("6 [0-9a-f-]{36}"));
    }

    @Test
    public void huaweiPayStartsWithCatalogX6AndOnlyLogsTheResult() {
        useHuawei();
        CaicaiLua.sdkOpt("act,pay;amount,1.00;productName,Gem;requestId,r1;callback,9");
        // The pay request is logged as a map in key order, with serviceCatalog X6 filled in and
        // the unset fields null. Callback 9 sends nothing, so the engine count stays at one.
        assertEquals(Collections.singletonList("startPay {amount=1.00, applicationID=null, extReserved=null, productDesc=null, "
                + "productName=Gem, requestId=r1, serviceCatalog=X6, sign=null, userID=null, userName=null}"),
                Logs.of("MobileSecurePayHelper"));
        assertEquals(1, Logs.of("cocos2dlua").size());
    }

    @Test
    public void huaweiBuoyFollowsToolBarAndLifecycle() {
        useHuawei();
        // The toolbar calls plus pause and resume must yield exactly this buoy sequence, ending
        // with the small window shown again on resume.
        CaicaiLua.sdkOpt("act,showToolBar;opt,true");
        CaicaiLua.sdkOpt("act,showToolBar;opt,false");
        controller.pause().resume();
        assertEquals(Arrays.asList("showSmallWindow", "hideSmallWindow", "hideBigWindow", "hideSmallWindow", "showSmallWindow"),
                Logs.of("BuoyOpenSDK"));
    }

    @Test
    public void huaweiChannelNameAndMapToString() {
        SDKHuawei sdk = new SDKHuawei();
        assertEquals("huawei", sdk.getQd());
        HashMap<String, String> map = new HashMap<String, String>();
        // An empty map gives an empty string; each entry becomes key:value followed by a
        // semicolon.
        assertEquals("", sdk.mapToString(map));
        map.put("a", "1");
        assertEquals("a:1;", sdk.mapToString(map));
    }
}
