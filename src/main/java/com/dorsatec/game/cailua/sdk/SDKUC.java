/*
 * Adapts the UC game SDK to the SDK contract. init sets landscape orientation and the widget login
 * UI, and on a success code creates the floating button and reports to the init callback. login
 * reports the session id to its callback on success. pay builds a PaymentInfo from the argument
 * map, pushData submits role data as JSON, exit can end the process, and destroy removes the
 * floating button, while the remaining calls do nothing.
 */
package com.dorsatec.game.cailua.sdk;

import android.content.Intent;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.dorsatec.game.cailua.JniCall;

import java.util.HashMap;

import org.json.JSONObject;

public class SDKUC extends SDK {
    @Override
    public void init(final HashMap<String, String> data) {
       // Parsed before any SDK call, so a missing or non-numeric callback throws and nothing is
       // initialized.
       final int callback = Integer.parseInt(data.get("callback"));
       GameParamInfo gpi = new GameParamInfo();
       gpi.setGameId(729841);    //游戏分配的GameId
       gpi.setServerId(0);
       UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);
       UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);
       try {
           // Success is reported only inside this listener; a null-listener exception from initSDK
           // is caught silently, and the callback then never fires.
           UCGameSDK.defaultSDK().initSDK(act, UCLogLevel.DEBUG, false, gpi, new UCCallbackListener<String>() {
                        @Override
                        public void callback(int code, String msg) {
                            switch(code) {
                            // Only code 0 is handled; any other code leaves the init callback
                            // uncalled.
                            case 0:
                                try {
                                    // Float button errors are only printed, so the init callback
                                    // still runs afterwards.
                                    UCGameSDK.defaultSDK().createFloatButton(act, new UCCallbackListener<String>(){
                                        @Override
                                        public void callback(int statuscode, String data) {
                                        }
								});
                                } catch (UCCallbackListenerNullException e) {
                                    e.printStackTrace();
                                } catch (UCFloatButtonCreateException e) {
                                    e.printStackTrace();
                                }
                                // The SDK's message string is passed as the callback argument.
                                if(callback>0){
                                    JniCall.callNative(msg, callback);
                                }
                                break;
                            default:
                                break;
                            }
                        }
                });
           } catch (UCCallbackListenerNullException e) {
	        
        }
    }

    @Override
    public void login(HashMap<String, String> data) {
        // As in init, a missing or non-numeric callback throws before login starts.
        final int callback = Integer.parseInt(data.get("callback"));
        try {
            UCGameSDK.defaultSDK().login(act,new UCCallbackListener<String>() {
                @Override
                public void callback(int code, String msg) {
                    switch(code) {
                        case 0:
										// On code 0, the current session id from the SDK is sent;
										// other codes send nothing.
										if(callback>0){
											JniCall.callNative(UCGameSDK.defaultSDK().getSid(), callback);
										}
                            break;
                        default:
                            break;
                    }
                }
            });
        } catch (UCCallbackListenerNullException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logout() {
    }

    @Override
    public void pay(HashMap<String, String> data) {
        PaymentInfo info = new PaymentInfo();
        info.setCustomInfo(data.get("server"));
        info.setRoleId(data.get("role"));
        info.setGrade(data.get("lv"));
        info.setTransactionNumCP(data.get("order"));
        info.setRoleName(data.get("name"));
        // money is parsed as a float, e.g. "6" becomes 6.0; a missing or non-numeric value throws
        // before pay starts.
        info.setAmount(Float.parseFloat(data.get("money")));
        // The parsed value is discarded, but a missing or non-numeric callback still throws here.
        Integer.parseInt(data.get("callback"));
       try {
            // The order listener is empty, so no payment outcome reaches native code.
            UCGameSDK.defaultSDK().pay(act, info, new UCCallbackListener<OrderInfo>() {
                @Override
                public void callback(int code, OrderInfo order) {
                }
            });
        } catch (UCCallbackListenerNullException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void needCall(Intent intent){
    }

    @Override
    public String getQd() {
        return "uc";
    }

    @Override
    public void showToolBar(boolean show) {
        try {
            // Only the position is fixed: x 10, y 50.
            UCGameSDK.defaultSDK().showFloatButton(act, 10.0, 50.0, show);
        } catch (UCCallbackListenerNullException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void exit() {
        // Status -702 from the exit flow kills the process; -703 and every other code leave the
        // game running.
        UCGameSDK.defaultSDK().exitSDK(act,new UCCallbackListener<String>() {
            @Override
            public void callback(int statuscode, String data) {
                if(-703 == statuscode){

                }else if(-702 == statuscode){
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void destroy() {
        // Removes the floating button created during init.
        UCGameSDK.defaultSDK().destoryFloatButton(act);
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

    /**
     * Maps the Account_*, Server_* and Role_Time arguments to role fields and submits them under
     * "loginGameRole"; any exception is caught and dropped, so failures go unreported.
     */
    @Override
    public void pushData(HashMap<String, String> data) {
        try{
            JSONObject json = new JSONObject();
           json.put("roleId", data.get("Account_Id"));//设置用户角色id
           json.put("roleName", data.get("Account_Name"));//设置用户角色名称
           json.put("roleLevel",  data.get("Account_Level"));//设置角色等级
           json.put("zoneId", data.get("Server_Id"));//设置区域Id
           json.put("zoneName", data.get("Server_Name"));
           // Seconds rather than milliseconds, e.g. 12345678 ms becomes 12345.
           json.put("roleLevelMTime", System.currentTimeMillis()/1000);
           json.put("roleCTime",  data.get("Role_Time"));
           UCGameSDK.defaultSDK().submitExtendData("loginGameRole", json);
        }catch (Exception e){
            
        }
    }
}
