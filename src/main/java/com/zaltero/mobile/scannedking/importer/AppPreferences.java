/*
 * Keeps app settings in preferences through PreferenceHelper, mirroring each value in a field of
 * one shared instance. Every setter updates the field and writes the preference at once. Getters
 * differ: the flash mode and every boolean getter except isUsedPuzzle read storage on each call.
 * The OCR type, OCR language, screenshot URI, picture mode, used-puzzle flag and launch count
 * reread storage only while their field still holds its unset value (empty, -1, false or 0).
 * recordAppStart keeps a per-version launch counter under a key equal to the version string.
 */
package com.zaltero.mobile.scannedking.importer;

import android.content.Context;

import com.zaltero.mobile.scannedking.camera.control.CameraApi;
import com.zaltero.mobile.scannedking.filter.FilterType;
import com.zaltero.mobile.scannedking.recognition.ocr.OcrApiType;
import com.zaltero.mobile.scannedking.recognition.ocr.OcrLanguage;
import com.lantelix.commonlibrary.file.PreferenceHelper;
import com.lantelix.commonlibrary.file.StringUtils;

/**
 * 缓存到Preference里的相关配置项
 */
public class AppPreferences {
    /**
     * Names the stored version string that recordAppStart compares against the current one.
     */
    private static String appStartTimeKey = "APP_START_TIME_KEY";
    private static AppPreferences instance = null;
    /*
     * 相同版本取启动次数
     * 版本变了全部清空
     */
    private int appLaunchCount = 0;
    private String ocrTypeKey = "SAVE_OCR_TYPE";
    private String ocrType;
    private String ocrLanguageKey = "OCR_LANGUAGE_TYPE";
    private String ocrLanguage;
    private String gridLinesShownKey = "SAVE_GRID_LINES_SHOW";
    private boolean gridLinesShown;
    private String flashModeKey = "SAVE_FLASH_MODE";

    private CameraApi.FlashMode flashMode;
    public String phoneBellKey = "SAVE_PHONE_BELL";

    private boolean phoneBell;
    private String editToAlbumKey = "SAVE_EDIT_TO_ALBUM";

    private boolean editToAlbum;
    private String initialToAlbumKey = "SAVE_INITIAL_TO_ALBUM";

    private boolean initialToAlbum;
    private String launchToShootKey = "SAVE_LAUNCH_TO_SHOOT";

    private boolean launchToShoot;
    private String picDealModeKey = "PIC_DEAL_MODE";
    /**
     * -1 marks the value as not yet loaded; getPicDealMode reads storage while it stays -1, so
     * setting -1 also makes the next get reload.
     */
    private long picDealMode = -1;
    private String latestScreenshotsUriKey = "SAVE_LATEST_SCREENSHOTS_URI";

    private String latestScreenshotsUri;

    private String usedPuzzleKey = "SAVE_IS_USED_PUZZLE";
    private boolean usedPuzzle;

    /**
     * Double-checked: the outer test skips the lock once the instance exists, and the inner one
     * stops two threads that both saw null from each creating an instance.
     */
    public static AppPreferences getInstance() {
        if (instance == null) {
            synchronized (AppPreferences.class) {
                if (instance == null) {
                    instance = new AppPreferences();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the cached count once it is nonzero; while it is 0, each call reads the long stored
     * under starCountKey. To see the count that recordAppStart keeps, pass the version string it
     * used as the key.
     */
    public int getStartCount(Context context, String starCountKey) {
        if (appLaunchCount == 0)
            appLaunchCount = (int) PreferenceHelper.getInstance(context).getLong(starCountKey, 0);
        return appLaunchCount;
    }

    /**
     * 获取闪光灯模式
     */
    public CameraApi.FlashMode getFlashMode(Context context) {
        // valueOf needs the stored text to be a FlashMode constant name, which setFlashMode writes
        // with name(); any other text throws IllegalArgumentException.
        this.flashMode = CameraApi.FlashMode.valueOf(PreferenceHelper.getInstance(context).getString(this.flashModeKey, CameraApi.FlashMode.AUTO.toString()));
        return this.flashMode;
    }

    public void setPicDealMode(Context context, long mode) {
        this.picDealMode = mode;
        PreferenceHelper.getInstance(context).putLong(this.picDealModeKey, mode);
    }

    /**
     * 缓存闪光灯模式
     */
    public void setFlashMode(Context context, CameraApi.FlashMode flashMode) {
        this.flashMode = flashMode;
        PreferenceHelper.getInstance(context).putString(this.flashModeKey, flashMode.name());
    }

    public void setOcrLanguage(Context context, OcrLanguage language) {
        // A null language is stored as an empty string, which getOcrLanguage treats as unset and
        // so rereads.
        this.ocrLanguage = language == null ? "" : language.getCode();
        PreferenceHelper.getInstance(context).putString(this.ocrLanguageKey, this.ocrLanguage);
    }

    public void setOcrType(Context context, OcrApiType ocrType) {
        this.ocrType = ocrType.getValue();
        PreferenceHelper.getInstance(context).putString(this.ocrTypeKey, this.ocrType);
    }

    public void setEditToAlbum(Context context, boolean editToAlbum) {
        this.editToAlbum = editToAlbum;
        PreferenceHelper.getInstance(context).putBoolean(this.editToAlbumKey, editToAlbum);
    }

    public String getLatestScreenshotsUri(Context context) {
        // An empty cached URI is treated as unloaded, so an empty stored value is read again on
        // every call.
        if (StringUtils.isEmpty(this.latestScreenshotsUri)) {
            this.latestScreenshotsUri = PreferenceHelper.getInstance(context).getString(this.latestScreenshotsUriKey, "");
        }
        return this.latestScreenshotsUri;
    }

    /**
     * 记录当前版本的启动次数
     */
    public void recordAppStart(Context context, String versionStr) {
        // Defaults to versionStr, so when nothing is stored under appStartTimeKey the two versions
        // match and the else branch runs.
        String preVersion = PreferenceHelper.getInstance(context).getString(appStartTimeKey, versionStr);
        //版本不一致
        if (!preVersion.equals(versionStr)) {
            // When the versions differ, the counter stored under the key preVersion is reset to 1
            // and appStartTimeKey is written with preVersion; appLaunchCount is not changed on
            // this path.
            PreferenceHelper.getInstance(context).remove(preVersion);
            PreferenceHelper.getInstance(context).putString(appStartTimeKey, preVersion);
            PreferenceHelper.getInstance(context).putLong(preVersion, 1);
        } else {
            // Example: versionStr "2.1" with a stored count of 4 under key "2.1" becomes 5, which
            // is written back and also left in appLaunchCount for getStartCount.
            appLaunchCount = (int) PreferenceHelper.getInstance(context).getLong(preVersion, 0);
            appLaunchCount++;
            PreferenceHelper.getInstance(context).putLong(preVersion, appLaunchCount);
        }
    }

    public void setGridLinesShown(Context context, boolean isShown) {
        this.gridLinesShown = isShown;
        PreferenceHelper.getInstance(context).putBoolean(this.gridLinesShownKey, isShown);
    }

    public String getOcrLanguage(Context context) {
        if (StringUtils.isEmpty(this.ocrLanguage)) {
            this.ocrLanguage = PreferenceHelper.getInstance(context).getString(this.ocrLanguageKey, "");
        }
        return this.ocrLanguage;
    }

    public void setLatestScreenshotsUri(Context context, String latestScreenshotsUri) {
        this.latestScreenshotsUri = latestScreenshotsUri;
        PreferenceHelper.getInstance(context).putString(this.latestScreenshotsUriKey, latestScreenshotsUri);
    }

    public void setInitialToAlbum(Context context, boolean initialToAlbum) {
        this.initialToAlbum = initialToAlbum;
        PreferenceHelper.getInstance(context).putBoolean(this.initialToAlbumKey, initialToAlbum);
    }

    public long getPicDealMode(Context context) {
        if (this.picDealMode == -1) {
            // When nothing is stored, the default is the value of FilterType.RH.
            this.picDealMode = PreferenceHelper.getInstance(context).getLong(this.picDealModeKey, FilterType.RH.getValue());
        }
        return this.picDealMode;
    }

    public void setLaunchToShoot(Context context, boolean isLaunchToShoot) {
        this.launchToShoot = isLaunchToShoot;
        PreferenceHelper.getInstance(context).putBoolean(this.launchToShootKey, isLaunchToShoot);
    }

    public String getOcrType(Context context) {
        // An empty or null field means not loaded; the default is the value of REC_GENERAL_BASIC.
        if (StringUtils.isEmpty(this.ocrType))
            this.ocrType = PreferenceHelper.getInstance(context).getString(this.ocrTypeKey, OcrApiType.REC_GENERAL_BASIC.getValue());
        return this.ocrType;
    }

    public void setPhoneBell(Context context, boolean isPhoneBell) {
        this.phoneBell = isPhoneBell;
        PreferenceHelper.getInstance(context).putBoolean(this.phoneBellKey, isPhoneBell);
    }

    public boolean isEditToAlbum(Context context) {
        this.editToAlbum = PreferenceHelper.getInstance(context).getBoolean(this.editToAlbumKey, false);
        return this.editToAlbum;
    }

    public boolean isGridLinesShown(Context context) {
        this.gridLinesShown = PreferenceHelper.getInstance(context).getBoolean(this.gridLinesShownKey, false);
        return this.gridLinesShown;
    }

    public boolean isInitialToAlbum(Context context) {
        this.initialToAlbum = PreferenceHelper.getInstance(context).getBoolean(this.initialToAlbumKey, false);
        return this.initialToAlbum;
    }

    public boolean isLaunchToShoot(Context context) {
        this.launchToShoot = PreferenceHelper.getInstance(context).getBoolean(this.launchToShootKey, false);
        return this.launchToShoot;
    }

    public boolean isPhoneBell(Context context) {
        this.phoneBell = PreferenceHelper.getInstance(context).getBoolean(this.phoneBellKey, false);
        return this.phoneBell;
    }

    public boolean isUsedPuzzle(Context context) {
        // Only a false cache is rechecked; once it is true, it is returned without touching
        // storage, so a stored value changed outside this instance is not seen.
        if (!this.usedPuzzle) {
            this.usedPuzzle = PreferenceHelper.getInstance(context).getBoolean(this.usedPuzzleKey, false);
        }

        return this.usedPuzzle;
    }

    public void setUsedPuzzle(Context context, boolean isUsedPuzzle) {
        this.usedPuzzle = isUsedPuzzle;
        PreferenceHelper.getInstance(context).putBoolean(this.usedPuzzleKey, isUsedPuzzle);
    }

}
