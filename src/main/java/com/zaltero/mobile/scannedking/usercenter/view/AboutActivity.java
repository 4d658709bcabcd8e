/*
 * Shows the app's version and three throttled buttons. One button asks UpdatePresenter to check
 * for an update; the other two open a web page in CommonWebViewActivity, passing a title and
 * address in a Bundle. The presenter calls back through the UpdateView methods: showUpdateDialog
 * offers the new version, showDownloadProgress, updateProgress and finishDownload drive a single
 * horizontal progress dialog, and showError shows a toast. That dialog is created on first use,
 * reused afterwards, reset to zero when dismissed and dismissed in onDestroy.
 */
package com.zaltero.mobile.scannedking.usercenter.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;

import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.zaltero.mobile.scannedking.upgrade.presenter.UpdatePresenter;
import com.zaltero.mobile.scannedking.model.net.appupdate.entity.UpdateEntity;
import com.lantelix.commonlibrary.activity.BasePresenterActivity;
import com.lantelix.commonlibrary.activity.CommonWebViewActivity;
import com.lantelix.commonlibrary.extra.WebViewExtras;
import com.lantelix.commonlibrary.file.AppUtils;
import com.lantelix.commonlibrary.utils.dialog.CommonAlertDialog;
import com.lantelix.commonlibrary.utils.dialog.ProgressHorizontalDialog;

import java.util.concurrent.TimeUnit;

public class AboutActivity extends BasePresenterActivity<UpdatePresenter<UpdateView>> implements UpdateView {

    protected TextView tvVersion;
    protected Button btUpdate;
    protected Button btPrivacyPolicy;
    protected Button btProtocol;


    /**
     * Created lazily by showProgress and then reused. It is null until the first download starts
     * and again after onDestroy clears a showing dialog, which is why the progress methods check
     * for null.
     */
    ProgressHorizontalDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected UpdatePresenter createPresenter() {
        return new UpdatePresenter<>();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {

    }

    public void showPrivacyPolicy() {
        Bundle bundle = new Bundle();
        bundle.putString(WebViewExtras.h5Title, "隐私政策");
        bundle.putString(WebViewExtras.h5Url, "https://www.docscan.example/company/privacy.html");
        launchActivity(CommonWebViewActivity.class, bundle);
    }

    public void showUserAgreement() {
        Bundle bundle = new Bundle();
        bundle.putString(WebViewExtras.h5Title, "使用协议");
        bundle.putString(WebViewExtras.h5Url, "http://vip.docscan.example/resources/vip_agreement.html");
        launchActivity(CommonWebViewActivity.class, bundle);
    }

    @SuppressLint("CheckResult")
    public void initViews() {
        // BasePresenterActivity.onCreate calls this right after the layout is set.
        ButterKnife.bind(this);
        setTitleText("关于示例应用");
        String appVersion = AppUtils.getVersionName(this);
        if (appVersion != null) {
            tvVersion.setText(appVersion);
        }
        // throttleFirst passes the first click and drops any others inside the window: two taps
        // 300 ms apart start one update check, while a tap 900 ms after the first starts another.
        RxView.clicks(btUpdate).throttleFirst(800, TimeUnit.MILLISECONDS).subscribe(o -> presenter.checkUpdate());
        RxView.clicks(btPrivacyPolicy).throttleFirst(600, TimeUnit.MILLISECONDS).subscribe(o -> showPrivacyPolicy());
        RxView.clicks(btProtocol).throttleFirst(600, TimeUnit.MILLISECONDS).subscribe(o -> showUserAgreement());
    }

    @Override
    public void showUpdateDialog(boolean isForce, boolean forceConfirm, UpdateEntity entity) {
        CommonAlertDialog dialog = new CommonAlertDialog(this);
        dialog.setTitleText("发现新版本");
        dialog.setMessageText(entity.updateLog);
        dialog.setConfirmText("立即更新");
        dialog.setShowCancel(isForce);
        dialog.setTouchCancelable(forceConfirm);
        dialog.setConfirmListener(new UpdateConfirmListener(this, dialog, entity));
        // The cancel listener depends on the entity's isForceUpdate value: IntentKeys.countBase
        // gets AboutConfirmListener, IntentKeys.defaultOne gets DialogDismissListener, and any
        // other value leaves no cancel listener set.
        if (entity.isForceUpdate == IntentKeys.countBase) {//强制更新
            dialog.setCancelListener(new AboutConfirmListener(this));
        } else if (entity.isForceUpdate == IntentKeys.defaultOne) {//非强制更新
            dialog.setCancelListener(new DialogDismissListener(this, dialog));
        }
        dialog.show();
    }

    @Override
    public void updateProgress(String currentProgress) {
        if (progressDialog != null) {
            // currentProgress must be a decimal integer string, or Integer.valueOf throws
            // NumberFormatException; "42" sets the bar to 42 and the label to 42%.
            progressDialog.setProgressValue(Integer.valueOf(currentProgress));
            progressDialog.setProgressText(currentProgress + "%");
        }
    }

    @Override
    public void dismissProgress() {
        if (progressDialog != null) {
            // Resetting before the dismiss lets the reused dialog reopen at 0% on the next
            // download instead of showing the last value.
            progressDialog.setProgressText("0%");
            progressDialog.setProgressValue(0);
            progressDialog.dismiss();
        }
        // The update check shows the loading dialog; its end closes it too.
        hideLoading();
    }

    @Override
    public void showDownloadProgress() {
        showProgress();
    }

    @Override
    public void finishDownload() {
        dismissProgress();
    }

    @Override
    public void showError(String message) {
        showToast(message);
    }

    @Override
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressHorizontalDialog(this);
        } else if (progressDialog.isShowing()) {
            return;
        }
        progressDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog is not left attached to the finished
        // activity's window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }
}
