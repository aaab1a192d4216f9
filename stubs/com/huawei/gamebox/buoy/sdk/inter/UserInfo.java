/* Stand-in for Huawei's sign-in listener (the sign-in SDK is not rebuilt). */
package com.huawei.gamebox.buoy.sdk.inter;

import java.util.HashMap;

public interface UserInfo {
    void dealUserInfo(HashMap<String, String> userInfo);
}
