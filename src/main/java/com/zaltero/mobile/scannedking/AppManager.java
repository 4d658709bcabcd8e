/*
 * Keeps one app-wide instance that stores the Application handed to init and performs session
 * actions through it. login opens the account session, starts HeartService and, on Android 7.1 and
 * later, publishes three launcher shortcuts that open FxCameraActivity in different capture modes.
 * logout releases OCR work, clears the account caches and stops the same service. init must run
 * before the other methods, because every method that needs a context reads the application field,
 * which is null until then. Install time and version name are read lazily and cached, and
 * runDelayed runs a callback one second later on the main thread.
 */
package com.zaltero.mobile.scannedking;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;

import com.zaltero.mobile.scannedking.camera.view.FxCameraActivity;
import com.zaltero.mobile.scannedking.home.view.MainFragment;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.zaltero.mobile.scannedking.recognition.ocr.OcrManager;
import com.zaltero.mobile.scannedking.service.HeartService;
import com.fx.userinfomodule.AccountSession;
import com.lantelix.commonlibrary.file.AppInfo;
import com.lantelix.commonlibrary.file.StringUtils;
import com.lantelix.commonlibrary.log.Logger;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AppManager {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking and never returns
     * null.
     */
    private static AppManager instance = new AppManager();
    /**
     * Assigned only by init; createShortcuts, goHome, login, logout and the two lazy getters all
     * dereference it.
     */
    private IApplication application;

    /**
     * Boxed so that null can mean not yet read; getInstallTime fills it on first use.
     */
    private Long installTime;
    /**
     * getVersionName re-reads it whenever it is null or empty, so an empty answer from AppInfo is
     * asked for again on the next call.
     */
    private String versionName;

    public static AppManager getInstance() {
        return instance;
    }

    /*创建快捷方式*/
    private void createShortcuts() {
        //判断当前版本大于等于7.1
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            //获取ShortcutManager
            ShortcutManager shortcutManager = application.getSystemService(ShortcutManager.class);

            // All shortcuts go into one list because setDynamicShortcuts replaces the whole
            // dynamic set, so calling login again republishes the same three ids instead of adding
            // duplicates.
            List<ShortcutInfo> shortcutInfos = new ArrayList<>();

            Bundle extras = new Bundle();
            // The extras tell FxCameraActivity which screen the launch is attributed to and which
            // capture mode to open; the three shortcuts differ only in this mode and in their id,
            // label and icon.
            extras.putString(IntentKeys.takePhotoComeFrom, MainFragment.class.getName());
            extras.putInt(IntentKeys.takePhotoType, FxCameraActivity.MODE_CERTIFICATE);
            Intent intent = new Intent(application, FxCameraActivity.class);
            // ShortcutManager rejects shortcut intents that have no action, so each intent is
            // given ACTION_VIEW.
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtras(extras);
            //创建第一个shortcutInfo信息
            ShortcutInfo info_1 = new ShortcutInfo.Builder(application, "certificateId")
                    .setShortLabel("拍证件")//短标签为必填项    没有长标签则点击后只会显示短标签
                    .setLongLabel("拍证件")//长标签,如果不填则没有该字段
                    //设置ShortcutInfo的图标
                    //这是一个添加图标标签
                    .setIcon(Icon.createWithResource(application, R.drawable.ic_swap_vert_white_24dp))
                    .setIntent(intent).build();
            shortcutInfos.add(info_1);

            Bundle extras2 = new Bundle();
            extras2.putString(IntentKeys.takePhotoComeFrom, MainFragment.class.getName());
            extras2.putInt(IntentKeys.takePhotoType, FxCameraActivity.MODE_MULTI);
            Intent intent2 = new Intent(application, FxCameraActivity.class);
            intent2.setAction(Intent.ACTION_VIEW);
            intent2.putExtras(extras2);
            //创建第二个shortcutInfo信息
            ShortcutInfo info_2 = new ShortcutInfo.Builder(application, "multipleId")
                    .setShortLabel("扫描文件")//短标签为必填项    没有长标签则点击后只会显示短标签
                    .setLongLabel("扫描文件")//长标签,如果不填则没有该字段
                    .setIcon(Icon.createWithResource(application, R.drawable.ic_multiple_white_24dp))
                    .setIntent(intent2).build();
            shortcutInfos.add(info_2);


            Bundle extras3 = new Bundle();
            extras3.putString(IntentKeys.takePhotoComeFrom, MainFragment.class.getName());
            extras3.putInt(IntentKeys.takePhotoType, FxCameraActivity.MODE_OCR_TEXT);
            Intent intent3 = new Intent(application, FxCameraActivity.class);
            intent3.setAction(Intent.ACTION_VIEW);
            intent3.putExtras(extras3);
            //创建第三个shortcutInfo信息
            ShortcutInfo info_3 = new ShortcutInfo.Builder(application, "ocrId")
                    .setShortLabel("拍图识字")//短标签为必填项    没有长标签则点击后只会显示短标签
                    .setLongLabel("拍图识字")//长标签,如果不填则没有该字段
                    .setIcon(Icon.createWithResource(application, R.drawable.ic_photo_camera_white_24dp))
                    .setIntent(intent3).build();
            shortcutInfos.add(info_3);

            //设置桌面快捷方式集合
            shortcutManager.setDynamicShortcuts(shortcutInfos);
        }
    }

    public void release(){

    }

    public void init(IApplication application){
        this.application = application;
        Logger.setEnabled(false);
    }

    /**
     * 延迟一秒执行任务
     */
    @SuppressLint("CheckResult")
    public void runDelayed(final Action action){
        // A null action is dropped instead of scheduled.
        if (action==null)return;
        // The one-second timer ticks on the io scheduler, and the action then runs on the main
        // thread, so it may touch views. The subscription is not kept, so the call cannot be
        // cancelled and fires even if the caller has gone away.
        Flowable.timer(1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Long>) aLong -> action.run());
    }

    /**
     * 回到桌面
     */
    public void goHome(){
        // 显示桌面
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // NEW_TASK is required because startActivity is called on the Application context rather
        // than on an Activity; without it Android throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }


    /**
     * Callback run once by runDelayed; run takes no argument and returns nothing.
     */
    public interface Action<T>{
        void run();
    }

    public IApplication getApplication() {
        return application;
    }

    /**
     * 获取安装时间
     */
    public long getInstallTime() {
        // Queried from AppInfo once and then cached for the life of the process.
        if (installTime==null){
            installTime = AppInfo.getFirstInstallTime(application);
        }
        return installTime;
    }

    /**
     * 获取版本号名字
     */
    public String getVersionName() {
        if (StringUtils.isEmpty(versionName)){
            versionName = AppInfo.getVersionName(application);
        }
        return versionName;
    }

    /**
     * 退出登录
     */
    public void logout() {
        //停止处理ocr
        OcrManager.getInstance().release2(application);
        // The account caches cleared here and the service stopped below match the session init and
        // the service start in login.
        AccountSession.getInstance().clearCaches();
        Intent heartService = new Intent(application, HeartService.class);
        // stopService on a service that is not running has no effect.
        application.stopService(heartService);
    }

    /**
     * 登录
     */
    public void login() {
        AccountSession.getInstance().init(application);

        Intent heartService = new Intent(application, HeartService.class);
        // startService on a running service delivers another start command rather than creating a
        // second instance, so repeated logins keep one service.
        application.startService(heartService);

        // Shortcuts are published only here; on devices older than 7.1 createShortcuts does
        // nothing.
        createShortcuts();
    }
}
