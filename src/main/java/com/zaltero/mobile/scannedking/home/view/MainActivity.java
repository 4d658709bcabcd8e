/*
 * Runs the home screen: a navigation drawer with an account header and a menu, over a container
 * holding MainFragment and, when chosen from the menu, LabelFragment. onCreate binds views,
 * registers with EventBus and calls AppManager login. setupContent then wires the drawer, adds
 * MainFragment once, may show the comment dialog or open the camera, and starts or offers the PDF
 * plugin download. As UpdatePresenter's view it shows the update and download-progress dialogs.
 * The header is redrawn when account screens return and on each DocsChangedEvent.
 */
package com.zaltero.mobile.scannedking.home.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.zaltero.mobile.scannedking.AppManager;
import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.camera.view.FxCameraActivity;
import com.zaltero.mobile.scannedking.importer.AppPreferences;
import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.zaltero.mobile.scannedking.importer.event.DocsChangedEvent;
import com.zaltero.mobile.scannedking.model.net.appupdate.entity.UpdateEntity;
import com.zaltero.mobile.scannedking.thirdparty.glide.ImageLoader;
import com.zaltero.mobile.scannedking.stats.umeng.AnalyticsHelper;
import com.zaltero.mobile.scannedking.upgrade.presenter.UpdatePresenter;
import com.zaltero.mobile.scannedking.usercenter.view.AboutActivity;
import com.zaltero.mobile.scannedking.usercenter.view.SettingActivity;
import com.zaltero.mobile.scannedking.usercenter.view.UserInfoActivity;
import com.zaltero.mobile.scannedking.utils.dialog.CommentDialog;
import com.fx.userinfomodule.AccountSession;
import com.fx.userinfomodule.view.AccountActivity;
import com.google.android.material.navigation.NavigationView;
import com.tencent.smtt.sdk.QbSdk;
import com.lantelix.commonlibrary.activity.BasePresenterActivity;
import com.lantelix.commonlibrary.base.BaseActivity;
import com.lantelix.commonlibrary.base.BaseFragment;
import com.lantelix.commonlibrary.file.FileShareUtil;
import com.lantelix.commonlibrary.file.IntentHelper;
import com.lantelix.commonlibrary.file.MessageHelper;
import com.lantelix.commonlibrary.file.NetworkUtils;
import com.lantelix.commonlibrary.file.PermissionHelper;
import com.lantelix.commonlibrary.file.PreferenceHelper;
import com.lantelix.commonlibrary.file.StringUtils;
import com.lantelix.commonlibrary.utils.dialog.CommonAlertDialog;
import com.lantelix.commonlibrary.utils.dialog.ProgressHorizontalDialog;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import rxhttp.wrapper.param.RxHttp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BasePresenterActivity<UpdatePresenter<AppUpdateView>> implements AppUpdateView {
    protected NavigationView mNavigationView;
    public DrawerLayout mDrawerLayout;
    /**
     * Time in milliseconds of the last Back press that only showed the exit toast; starting at 0
     * makes the first press always show the toast.
     */
    private long lastBackPressTime = 0;
    private ImageView headerAvatar;
    private TextView headerName;
    private TextView headerAccountType;
    /**
     * Created lazily by showDownloadProgress and reused for later downloads; onDestroy dismisses
     * and drops it only when it is showing.
     */
    ProgressHorizontalDialog progressDialog;

    @SuppressLint("CheckResult")
    private void setupContent() {
        initNavigationHeader();
        setupNavigationListener(mNavigationView);
        Fragment fragment;
        // After a configuration change the fragment manager restores MainFragment under this tag,
        // so it is not added twice and the update check runs only when the fragment is first
        // created.
        if ((fragment = getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName())) == null) {
            fragment = new MainFragment();
            addFragment(fragment, R.id.fl_container, MainFragment.class.getName());
            presenter.checkUpdate();
        }
        // Extras come from the launching intent; a missing showCommentGuide key counts as false.
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getBoolean(IntentKeys.showCommentGuide, false)) {
            showCommentDialog();
        }
        //启动时直接拍照
        if (AppPreferences.getInstance().isLaunchToShoot(this)) {
            openCamera();
        }
        // While the pdfFileInstall preference is false, every setupContent either downloads the
        // plugin on Wi-Fi or asks first; this method never sets the flag.
        if (!PreferenceHelper.with(this).getBoolean(IntentKeys.pdfFileInstall, false)) {
            if (NetworkUtils.isWifiConnected(this)) {
                startPluginDownload();
            } else {
                showNonWifiDialog();
            }
        }
        // Three 300-second timeouts are set on the shared client before it is installed via RxHttp.init,
        // so long plugin and file transfers do not time out early.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(300, TimeUnit.SECONDS);
        builder.readTimeout(300, TimeUnit.SECONDS);
        builder.writeTimeout(300, TimeUnit.SECONDS);
        RxHttp.init(builder.build());
    }

    private void showNonWifiDialog() {
        // The dialog is cancelable and shows a cancel button, but only confirm gets a listener
        // here: it starts the download and then dismisses.
        CommonAlertDialog dialog = new CommonAlertDialog(this);
        dialog.setTitleText("非WIFI环境");
        dialog.setContentText("浏览PDF需要加载插件，共24M，您可以消耗流量下载插件或等待WIFI接入时再浏览");
        dialog.setCancelButtonVisible(true);
        dialog.setDialogCancelable(true);
        dialog.setConfirmText("消耗流量下载");
        dialog.setOnConfirmClickListener(() -> {
            startPluginDownload();
            dialog.dismiss();
        });
        dialog.show();
    }

    private void startPluginDownload() {
        // Settings reach QbSdk and the kernel listener is registered before initX5Environment is
        // called, so both are in place when it runs.
        initTbsSettings();
        showToast("PDF预览插件下载中，请勿退出程序");
        PreInitCallbackImpl preInitCallback = new PreInitCallbackImpl(this);
        QbSdk.setTbsListener(new TbsKernelListener(this));
        QbSdk.initX5Environment(this, preInitCallback);
    }

    /**
     * Static and uses no activity state; the map passes two loader options to QbSdk by their
     * string keys.
     */
    static void initTbsSettings() {
        HashMap<String, Object> settings = new HashMap<>();
        settings.put("use_speedy_classloader", true);
        settings.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(settings);
        //在非wifi的情况下也进行内核下载
        QbSdk.setDownloadWithoutWifi(true);
    }

    private void initNavigationHeader() {
        // inflateHeaderView adds a new header on each call, so this runs once per setupContent;
        // the avatar and the name row share one click listener.
        View headerView = mNavigationView.inflateHeaderView(R.layout.nav_header);
        headerAvatar = headerView.findViewById(R.id.iv_avatar);
        headerAvatar.setOnClickListener(onHeaderClickListener);
        LinearLayout nameLayout = headerView.findViewById(R.id.drawer_name_layout);
        nameLayout.setOnClickListener(onHeaderClickListener);
        headerName = headerView.findViewById(R.id.tv_name);
        headerAccountType = headerView.findViewById(R.id.tv_account_type_hint);
        refreshHeaderInfo();
    }

    /**
     * A logged-in user opens UserInfoActivity with request code 20000, others AccountActivity with
     * 60000; onActivityResult redraws the header only for result 20001 or 60001 on the matching
     * code.
     */
    View.OnClickListener onHeaderClickListener = view -> {
        Class cls;
        int code;
        if (AccountSession.getInstance().isLoggedIn(MainActivity.this)) {
            cls = UserInfoActivity.class;
            code = 20000;
        } else {
            cls = AccountActivity.class;
            code = 60000;
        }
        launchActivityForResult(cls, code);
    };

    private void setupNavigationListener(NavigationView navigationView) {
        // A null tint list makes the menu icons draw in their own colors instead of one shared
        // tint.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(menuItem -> {
            // Used by the setting and about items to close the drawer a moment after the new
            // activity is launched.
            Flowable<Long> timer;
            switch (menuItem.getItemId()) {
                case R.id.navigation_item_doc:
                    // Choosing the document list pops a fragment only when the label page is
                    // present.
                    if (getSupportFragmentManager().findFragmentByTag(LabelFragment.class.getName()) != null)
                        popFragment();
                    AnalyticsHelper.logEvent(MainActivity.this, "MYDOC_LEFTNAV_MYDOC_CLK");
                    mDrawerLayout.closeDrawers();
                    break;
                case R.id.navigation_item_label:
                    mDrawerLayout.closeDrawers();
                    // The label page is added only when no fragment carries its tag, so repeated
                    // taps do not stack copies.
                    Fragment labelFragment = getSupportFragmentManager().findFragmentByTag(LabelFragment.class.getName());
                    if (labelFragment == null) {
                        labelFragment = new LabelFragment();
                        addFragment(labelFragment, R.id.fl_container, LabelFragment.class.getName());
                    }
                    break;
                case R.id.navigation_item_recommend:
                    FileShareUtil.shareText(this, getResources().getString(R.string.recommend_others));
                    AnalyticsHelper.logEvent(MainActivity.this, "MYDOC_LEFTNAV_RECOMMEND_CLK");
                    mDrawerLayout.closeDrawers();
                    break;
                case R.id.navigation_item_score:
                    AnalyticsHelper.logEvent(this, "MYDOC_GOODSUPPORT_CLK");
                    // A toast is shown only when openAppMarket reports false.
                    if (!IntentHelper.openAppMarket(this)) {
                        MessageHelper.showToast(MainActivity.this, "您的手机没有安装Android应用市场");
                    }
                    break;
                case R.id.navigation_item_message:
                    MessageHelper.showToast(MainActivity.this, "navigation_item_vip");
                    break;
                case R.id.navigation_item_setting:
                    launchActivity(SettingActivity.class);
                    // The drawer closes 300 ms after the launch, delivered on the main thread.
                    timer = Flowable.timer(300, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                    timer.subscribe((Consumer<Long>) aLong -> mDrawerLayout.closeDrawers());
                    break;
                case R.id.navigation_item_about:
                    launchActivity(AboutActivity.class);
                    AnalyticsHelper.logEvent(MainActivity.this, "MYDOC_LEFTNAV_ABOUT_CLK");
                    timer = Flowable.timer(300, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                    timer.subscribe((Consumer<Long>) aLong -> mDrawerLayout.closeDrawers());
                    break;
                case R.id.navigation_item_feedback:
                    showFeedbackDialog();
                    mDrawerLayout.closeDrawers();
                    AnalyticsHelper.logEvent(MainActivity.this, "MYDOC_LEFTNAV_FEEDBACK_CLK");
                    break;
            }
            // Every item, including one whose id matches no case, is marked checked and reported
            // as handled.
            menuItem.setChecked(true);
            return true;
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected UpdatePresenter<AppUpdateView> createPresenter() {
        return new UpdatePresenter<AppUpdateView>();
    }

    @Override
    protected void initListeners() {
    }

    public void openCamera() {
        // The camera permission is asked first, and the storage request runs only from its granted
        // callback, so the camera screen opens only after both are granted. It receives a new
        // document name, the directory built from it, and MainFragment's class name as the origin.
        PermissionHelper.requestPermissions(MainActivity.this, () ->
                        PermissionHelper.requestPermissions(this, () -> {
                            final String docName = DocumentImporter.newDocumentName();
                            String docDir = DocumentImporter.buildDocumentDir(docName);
                            Bundle bundle = new Bundle();
                            bundle.putString(IntentKeys.takePhotoDirPath, docDir);
                            bundle.putString(IntentKeys.takePhotoDirEndName, docName);
                            bundle.putString(IntentKeys.takePhotoComeFrom, MainFragment.class.getName());
                            launchActivity(FxCameraActivity.class, bundle);
                        }, getString(R.string.permission_hint), getString(R.string.storage_permission_content_take_photo), getString(R.string.storage_permission_reject_hint_take_photo), "android.permission.WRITE_EXTERNAL_STORAGE"),
                getString(R.string.permission_hint), getString(R.string.camera_permission_content_take_photo), getString(R.string.camera_permission_reject_hint_take_photo),
                "android.permission.CAMERA");
        // Logged at once on every call, whether or not the permissions are granted.
        AnalyticsHelper.logEvent(MainActivity.this, "MYDOC_SHOOT_CLK");
    }

    @Override
    protected void initData() {
    }

    public void showCommentDialog() {
        AnalyticsHelper.logEvent(MainActivity.this, "POPUP_GOODSUPPORT__SHOW");
        CommentDialog commentDialog = new CommentDialog(this);
        // MainCommentActions receives this activity to handle the dialog's actions.
        commentDialog.setOnCommentActionListener(new MainCommentActions(this));
        commentDialog.show();
    }

    public void showFeedbackDialog() {
        CommonAlertDialog commonAlertDialog = new CommonAlertDialog(this);
        commonAlertDialog.setTitleText("我要反馈");
        commonAlertDialog.setContentText(getResources().getString(R.string.feedback_content));
        commonAlertDialog.setConfirmText("复制群号码");
        commonAlertDialog.setCancelButtonVisible(true);
        commonAlertDialog.setDialogCancelable(true);
        // Confirm dismisses first, then copies the feedback_group_number resource to the clipboard
        // and shows a toast; cancel only dismisses.
        commonAlertDialog.setOnConfirmClickListener(() -> {
            commonAlertDialog.dismiss();
            StringUtils.copyToClipboard(MainActivity.this, getResources().getString(R.string.feedback_group_number));
            MessageHelper.showToast(MainActivity.this, "QQ群号码已复制成功");
        });
        commonAlertDialog.setOnCancelClickListener(() -> commonAlertDialog.dismiss());
        commonAlertDialog.show();
    }

    public void refreshHeaderInfo() {
        // Logged in: the avatar loads with the default picture as placeholder, the nickname shows,
        // and the hint text follows openIdType, where any value other than the three checked ones
        // gets the last text. Logged out: the default avatar, fixed texts and the hint background
        // drawable, which the logged-in branch sets to transparent.
        if (AccountSession.getInstance().isLoggedIn(this)) {
            ImageLoader.load(this, AccountSession.getInstance().loadUserInfo(this).userInfoEntity.figure1, true).placeholder(R.drawable.ic_account_default_avatar).into(headerAvatar);
            headerName.setText(AccountSession.getInstance().loadUserInfo(this).userInfoEntity.nickname);
            headerAccountType.setBackgroundResource(android.R.color.transparent);
            if (AccountSession.getInstance().loadUserInfo(this).userInfoEntity.openIdType.equals("qq")) {
                headerAccountType.setText("(来自QQ登录)");
            } else if (AccountSession.getInstance().loadUserInfo(this).userInfoEntity.openIdType.equals("weixin")) {
                headerAccountType.setText("(来自微信登录)");
            } else if (AccountSession.getInstance().loadUserInfo(this).userInfoEntity.openIdType.equals("tel")) {
                headerAccountType.setText("(来自电话登录)");
            } else {
                headerAccountType.setText("(来自EMAIL登录)");
            }
        } else {
            headerAvatar.setImageDrawable(getResources().getDrawable(R.drawable.ic_account_default_avatar));
            headerName.setText("登录/注册");
            headerAccountType.setBackgroundResource(R.drawable.ic_account_type_hint_bg);
            headerAccountType.setText("登录星河账号，享受更多特权");
        }
    }

    @Override
    public void showUpdateDialog(boolean isAuto, boolean displayUpdateCancelBtn, UpdateEntity updateEntity) {
        // isAuto is passed as the dialog's cancelable flag and displayUpdateCancelBtn sets the
        // cancel button's visibility; confirm always goes to UpdateConfirmClick.
        CommonAlertDialog commonAlertDialog = new CommonAlertDialog(this);
        commonAlertDialog.setTitleText("发现新版本");
        commonAlertDialog.setContentText(updateEntity.updateLog);
        commonAlertDialog.setConfirmText("立即更新");
        commonAlertDialog.setDialogCancelable(isAuto);
        commonAlertDialog.setCancelButtonVisible(displayUpdateCancelBtn);
        commonAlertDialog.setOnConfirmClickListener(new UpdateConfirmClick(this, commonAlertDialog, updateEntity));
        // The cancel action depends on isForceUpdate. When it equals IntentKeys.countBase, cancel
        // goes to MainDialogCancelClick; when it equals IntentKeys.defaultOne, DialogDismissClick
        // handles it; any other value attaches no cancel listener.
        if (updateEntity.isForceUpdate == IntentKeys.countBase) {
            commonAlertDialog.setOnCancelClickListener(new MainDialogCancelClick(this));
        } else if (updateEntity.isForceUpdate == IntentKeys.defaultOne) {
            commonAlertDialog.setOnCancelClickListener(new DialogDismissClick(this, commonAlertDialog));
        }
        commonAlertDialog.show();
    }

    @Override
    public void showError(String message) {
        // The update check answers on its network thread.
        runOnUiThread(() -> showToast(message));
    }

    @Override
    public void updateProgress(String percent) {
        // percent is a whole-number string: for example, "42" sets the bar to 42 and the text to
        // 42%. Nothing happens before showDownloadProgress has created the dialog.
        if (progressDialog != null) {
            progressDialog.setProgress(Integer.valueOf(percent));
            progressDialog.setProgressText(percent + "%");
        }
    }

    @Override
    public void finishDownload() {
        if (progressDialog != null) {
            // Resetting to 0 before dismissing lets the reused dialog start empty on the next
            // download.
            progressDialog.setProgressText("0%");
            progressDialog.setProgress(0);
            progressDialog.dismiss();
        }
    }

    @Override
    public void showDownloadProgress() {
        // One dialog is created and then reused; a call while it is already showing returns
        // instead of showing it again.
        if (progressDialog == null) {
            progressDialog = new ProgressHorizontalDialog(this);
        } else if (progressDialog.isShowing()) {
            return;
        }
        progressDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 10001 is forwarded to MainFragment, found by its tag, and dropped when no fragment
        // has that tag.
        if (requestCode == 10001) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName());
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 60000) {
            if (resultCode == 60001) {
                refreshHeaderInfo();
            }
        } else if (requestCode == 20000) {
            if (resultCode == 20001) {
                refreshHeaderInfo();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the Back press, and nothing else happens.
        if (mDrawerLayout.isDrawerOpen(3)) {
            mDrawerLayout.closeDrawer(3);
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        // With back-stack entries, fragments are walked from the last in the list to the first,
        // and the first BaseFragment found decides. Back disabled swallows the press, more than
        // one entry pops one and returns, and exactly one entry falls through to the exit check.
        // For example, count 2 with an enabled top fragment pops it, while count 1 reaches the
        // toast-or-finish step below.
        if (count > 0) {
            List<Fragment> fragments = fragmentManager.getFragments();
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(fragments.size() - i - 1) instanceof BaseFragment) {
                    if (!((BaseFragment) fragments.get(fragments.size() - i - 1)).isBackKeyEnabled()) {
                        return;
                    }
                    if (count != 1) {
                        popFragment();
                        return;
                    }
                    break;
                } else if (fragments.get(fragments.size() - i - 1) instanceof BaseActivity) {
                    if (!((BaseActivity) fragments.get(fragments.size() - i - 1)).isBackKeyEnabled()) {
                        return;
                    }
                    if (count != 1) {
                        popFragment();
                        return;
                    }
                    break;
                }
            }
        }

        //两秒内再次按返回键退出
        if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
            // Example: a press at 10,000 ms shows the toast and stores 10,000. A press at 11,500
            // is 1,500 ms later, within 2,000, so finish runs; a press at 12,500 would instead
            // show the toast again and store the new time.
            MessageHelper.showToast(this, R.string.home_press_back);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before setupContent, which uses mNavigationView and mDrawerLayout;
        // EventBus registration and AppManager login here are undone in onDestroy.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        AppManager.getInstance().login();
        setupContent();
    }

    @Override
    protected void onDestroy() {
        // Unregistering and logging out mirror onCreate, and a showing progress dialog is
        // dismissed before super.onDestroy runs.
        EventBus.getDefault().unregister(this);
        AppManager.getInstance().logout();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DocsChangedEvent event) {
        if (!StringUtils.isEmpty(event.getMessage())) {
            showToast(event.getMessage());
        }
        refreshHeaderInfo();
    }

    /**
     * Shows fragment in place of the fragments in the container; Back brings them again.
     */
    public void replaceFragment(Fragment fragment, int containerId, String tag) {
        // The tag names both the fragment and the back-stack entry, so findFragmentByTag can
        // locate it afterwards.
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * A label picked in the label list: the label page closes and the document list, which has
     * switched to that label, shows.
     */
    public void refreshDocumentList() {
        // Does nothing when no fragment carries the label page's tag.
        if (getSupportFragmentManager().findFragmentByTag(LabelFragment.class.getName()) != null) {
            popFragment();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only calls super; setIntent is not called, so getIntent keeps returning the intent the
        // activity started with.
        super.onNewIntent(intent);
    }
}
