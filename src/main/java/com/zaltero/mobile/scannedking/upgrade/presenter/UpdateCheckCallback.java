/*
 * Receives the update-check result for UpdatePresenter.checkUpdate and turns it into view calls. A
 * server versionCode newer than the installed one, with a download link, shows the update dialog
 * in forced or non-forced mode according to isForceUpdate. An equal or older server version
 * reports that the app is current, and a failed check reports that no update info was found. Both
 * callbacks return early if the view is gone.
 */
package com.zaltero.mobile.scannedking.upgrade.presenter;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zaltero.mobile.scannedking.AppManager;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.zaltero.mobile.scannedking.model.net.appupdate.entity.UpdateEntity;
import com.zaltero.mobile.scannedking.update.check.UpdateCheckListener;
import com.zaltero.mobile.scannedking.usercenter.view.UpdateView;
import com.lantelix.commonlibrary.file.StringUtils;

class UpdateCheckCallback implements UpdateCheckListener.UpdateResultListener {

    final UpdatePresenter presenter;

    UpdateCheckCallback(UpdatePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(UpdateEntity entity, int upToDate, String message) {
        if (presenter.viewRef.get() == null) {
            return;
        }
        // Example: installed 12 and server 13 opens a dialog; installed 13 and server 13 gives the
        // up-to-date message.
        if (currentVersionCode() < entity.versionCode) { //当前版本号小于线上版本号
            if (StringUtils.isEmpty(entity.downurl)) {
                ((UpdateView) presenter.viewRef.get()).showError("更新链接为空");
                return;
            }
            // Only these two isForceUpdate values show a dialog; any other value shows nothing but
            // still dismisses the progress.
            if (entity.isForceUpdate == IntentKeys.countBase) { //不强制
                ((UpdateView) presenter.viewRef.get()).showUpdateDialog(false, false, entity);
            } else if (entity.isForceUpdate == IntentKeys.defaultOne) { //强制
                ((UpdateView) presenter.viewRef.get()).showUpdateDialog(true, true, entity);
            }
        } else {
            ((UpdateView) presenter.viewRef.get()).showError("已是最新版本");
        }
        ((UpdateView) presenter.viewRef.get()).dismissProgress();
    }

    /**
     * 当前安装包的版本号
     */
    private static int currentVersionCode() {
        // If the package lookup fails this returns 0, so any positive server versionCode counts as
        // newer.
        try {
            Context context = AppManager.getInstance().getApplication();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    @Override
    public void onError(int upToDate, String message) {
        if (presenter.viewRef.get() == null) {
            return;
        }
        ((UpdateView) presenter.viewRef.get()).showError("未检测到更新信息");
        ((UpdateView) presenter.viewRef.get()).dismissProgress();
    }
}
