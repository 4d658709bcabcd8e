/*
 * Builds a request parameter map holding the session's device id; if reading it fails, the map
 * comes back empty instead of throwing.
 */
package com.fx.userinfomodule;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfo {

    //获取设备信息
    public static Map<String, Object> getDeviceInfo() {
        Map<String, Object> params = new HashMap<>();


        try {
            params.put("deviceUniqueId", AccountSession.getInstance().getDeviceId());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return params;
    }
}
