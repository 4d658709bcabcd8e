/*
 * Builds request parameters that identify the device, holding only the device id taken from
 * AccountSession.
 */
package com.zaltero.mobile.scannedking.importer;

import com.fx.userinfomodule.AccountSession;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfo {

    public static Map<String, Object> buildDeviceParams() {
        Map<String, Object> params = new HashMap<>();
        try {
            params.put("deviceUniqueId", AccountSession.getInstance().getDeviceId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }
}
