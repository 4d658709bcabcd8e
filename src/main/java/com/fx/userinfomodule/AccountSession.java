/*
 * Holds the process-wide login session in one eagerly created instance, which keeps the
 * Application, the cached user info and the device id. init must run first, because saving, device
 * id lookup and logout all use the stored Application. saveUserInfo writes user info to
 * preferences as Gson JSON, and loadUserInfo reads it back lazily while extending or expiring it
 * by its indate. isLoggedIn and logout both go through that load. clearCaches undoes the
 * third-party login setup that init performs.
 */
package com.fx.userinfomodule;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.fx.userinfomodule.constant.SpKeys;
import com.fx.userinfomodule.entity.FxUserInfo;
import com.fx.userinfomodule.login.TencentLoginManager;
import com.fx.userinfomodule.wechat.WXApiManager;
import com.google.gson.Gson;
import com.lantelix.commonlibrary.file.DeviceUtils;
import com.lantelix.commonlibrary.file.PreferenceHelper;
import com.lantelix.commonlibrary.file.StringUtils;
import com.lantelix.commonlibrary.file.TimeUtils;

public class AccountSession {
    private static AccountSession instance = new AccountSession();
    private Application application;
    private FxUserInfo userInfo;
    private String deviceId;

    public static AccountSession getInstance() {
        return instance;
    }



    public String getChannel(Context context) {
        if (context == null) {
            return null;
        }

        String channel = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                // GET_META_DATA is required here; without it the returned info carries no metaData
                // bundle.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null && applicationInfo.metaData != null) {
                    channel = String.valueOf(applicationInfo.metaData.get("UMENG_CHANNEL"));
                }
            }
        } catch (PackageManager.NameNotFoundException exception) {
            exception.printStackTrace();
        }

        return channel;
    }

    public void clearCaches() {
        WXApiManager.getInstance().release();
        TencentLoginManager.getInstance().reset();
    }

    /**
     * 初始化相关登陆方式
     */
    public void init(Application application) {
        this.application = application;
        WXApiManager.getInstance().register(application);
        TencentLoginManager.getInstance().init(application);
    }


    /**
     * 保存用户信息
     */
    public void saveUserInfo(FxUserInfo info) {
        // The field is set before persisting, so a failed write below must reset it to null to
        // keep memory and preferences in step.
        userInfo = info;
        if (info != null) {
            try {

                Gson gson = new Gson();
                String infoJson = gson.toJson(info);
                PreferenceHelper.getInstance(application)
                        .putString(SpKeys.accountSaveUserInfoKey, infoJson);

            } catch (Exception e) {
                PreferenceHelper.getInstance(application).putString(SpKeys.accountSaveUserInfoKey, "");
                userInfo = null;
            }
        } else {
            // Saving null stores an empty string, which loadUserInfo treats as no user.
            PreferenceHelper.getInstance(application).putString(SpKeys.accountSaveUserInfoKey, "");
        }
    }

    public Application getApplication() {
        return application;
    }

    /**
     * 读取用户信息
     */
    public FxUserInfo loadUserInfo(Context context) {
        // Preferences are read only when nothing is cached; a cached user is returned as is,
        // without the expiry check below.
        if (userInfo == null) {

            String userInfoJson = PreferenceHelper.getInstance(context).getString(SpKeys.accountSaveUserInfoKey);
            if (!StringUtils.isEmpty(userInfoJson)) {
                try {
                    Gson gson = new Gson();
                    userInfo = gson.fromJson(userInfoJson, FxUserInfo.class);
                    // Dates are compared as formatted strings, so this relies on datePattern
                    // sorting in date order. A user whose indate is today or later stays logged
                    // in. If that indate is less than 20 days ahead it becomes today plus 20 and
                    // is saved: a user due in 5 days is set to 20, while one due in 30 days is
                    // left alone.
                    if (userInfo.indate.compareTo(TimeUtils.format(TimeUtils.now(), TimeUtils.datePattern)) >= 0) {
                        String todayDate = TimeUtils.format(TimeUtils.now(), TimeUtils.datePattern);
                        String checkDate = TimeUtils.addDays(todayDate, TimeUtils.datePattern, 20);
                        if (userInfo.indate.compareTo(checkDate) < 0) {
                            userInfo.indate = TimeUtils.addDays(todayDate, TimeUtils.datePattern, 20);
                            saveUserInfo(userInfo);
                        }
                    } else if (userInfo.indate.compareTo(TimeUtils.format(TimeUtils.now(), TimeUtils.datePattern)) < 0) {
                        userInfo = null;
                        saveUserInfo(null);
                    }
                } catch (Exception e) {
                    // Any parse or comparison failure also clears both, because saveUserInfo(null)
                    // resets the field too.
                    saveUserInfo(null);
                }
            }
        }
        return userInfo;
    }

    //查看不到的渠道也返回"",不要返回null
    public String getChannelOrEmpty() {
        if (StringUtils.isEmpty(getChannel(getApplication())))
            return "";
        return getChannel(getApplication());
    }


    public boolean isLoggedIn(Context context) {
        if (loadUserInfo(context) != null) {
            return true;
        }
        return false;
    }

    public String getDeviceId() {
        if (deviceId == null) {
            deviceId = DeviceUtils.getUniqueId(application);
        }
        return deviceId;
    }

    /**
     * 响应退出登陆
     */
    public void logout() {
        FxUserInfo current = loadUserInfo(application);
        // Only QQ logins need the Tencent manager's logout; every login type ends with the stored
        // user cleared.
        if (current != null && current.userInfoEntity.openIdType.equals("qq")) {
            TencentLoginManager.getInstance().logout(application);
        }
        saveUserInfo(null);
    }

}
