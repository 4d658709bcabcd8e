/*
 * Ends the capture flow for a new document: shows the captured page, loads an ad for the user's
 * channel, and offers text recognition, more captures or opening the page list. initViews reads
 * the extras and wires the buttons after binding the views; initData asks the presenter for ads,
 * which answers through showAds or showError. The screen registers on the EventBus so a
 * ListRefreshEvent can close it; onDestroy unregisters and unbinds.
 */
package com.zaltero.mobile.scannedking.edit.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fx.userinfomodule.AccountSession;
import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.ad.AdPresenter;
import com.zaltero.mobile.scannedking.camera.view.FxCameraActivity;
import com.zaltero.mobile.scannedking.dao.bean.DocumentBean;
import com.zaltero.mobile.scannedking.event.bean.ListRefreshEvent;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.zaltero.mobile.scannedking.model.net.ad.entity.AdInfoEntity;
import com.zaltero.mobile.scannedking.recognition.ocr.OcrManager;
import com.zaltero.mobile.scannedking.thirdparty.glide.ImageLoader;
import com.lantelix.commonlibrary.activity.BasePresenterActivity;
import com.lantelix.commonlibrary.activity.CommonWebViewActivity;
import com.lantelix.commonlibrary.extra.WebViewExtras;
import com.lantelix.commonlibrary.file.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * "Document created" screen, opened after a capture became a new document (extras documentBean,
 * editPhotoPath, takePhotoType). It shows the page and an ad, recognizes the page's text, takes
 * more pages into the document, or opens the document's page list.
 */
public class DocCreateOverActivity extends BasePresenterActivity<AdPresenter<AdView>> implements AdView {

    ImageView ivAd;
    ImageView ivPic;
    TextView tvOcr;
    TextView tvContinue;
    TextView tvOpen;

    /**
     * Path of the page the document was created from.
     */
    String docPath;
    DocumentBean documentBean;
    /**
     * Capture mode forwarded to the camera; MODE_SINGLE when the extra is absent.
     */
    int takePhotoType;
    /**
     * First ad from the presenter; stays null until ads arrive, and doAdClick does nothing while
     * it is null.
     */
    private AdInfoEntity ad;
    private Unbinder unbinder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doc_create_over;
    }

    @Override
    protected AdPresenter<AdView> createPresenter() {
        return new AdPresenter<>();
    }

    @Override
    protected void initViews() {
        // Binding must come before the listeners below, which use the bound views.
        unbinder = ButterKnife.bind(this);
        setTitleText("文档已创建");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            documentBean = bundle.getParcelable(IntentKeys.documentBean);
            docPath = bundle.getString(IntentKeys.editPhotoPath);
            takePhotoType = bundle.getInt(IntentKeys.takePhotoType, FxCameraActivity.MODE_SINGLE);
        }
        // An empty path leaves the picture blank; recognizeText also returns early in that case.
        if (!StringUtils.isEmpty(docPath)) {
            ImageLoader.load(this, docPath).into(ivPic);
        }
        tvOcr.setOnClickListener(v -> recognizeText());
        tvContinue.setOnClickListener(v -> continueTaking());
        tvOpen.setOnClickListener(v -> openDocument());
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        presenter.loadAds(AccountSession.getInstance().getChannel(this));
    }

    public void recognizeText() {
        if (StringUtils.isEmpty(docPath)) {
            return;
        }
        // Progress is shown before the request; DocCreateOverOcrCallback receives the recognition
        // result.
        showLoading("文字识别中...");
        OcrManager.getInstance().recognizeText(this, docPath, new DocCreateOverOcrCallback(this));
    }

    /**
     * Opens the camera to add pages to this document; its result comes back as a ListRefreshEvent.
     */
    public void continueTaking() {
        if (documentBean == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // These extras tell the camera which document folder, name and id to add to, and
        // takePhotoComeFrom names this screen as the caller.
        bundle.putString(IntentKeys.takePhotoDirPath, documentBean.getDirPath());
        bundle.putString(IntentKeys.takePhotoDirEndName, documentBean.getDirEndName());
        bundle.putLong(IntentKeys.docId, documentBean.getId());
        bundle.putInt(IntentKeys.takePhotoType, takePhotoType);
        bundle.putString(IntentKeys.takePhotoComeFrom, DocCreateOverActivity.class.getName());
        launchActivity(FxCameraActivity.class, bundle);
    }

    public void openDocument() {
        if (documentBean == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(IntentKeys.openDirPath, documentBean.getDirPath());
        bundle.putLong(IntentKeys.docId, documentBean.getId());
        launchActivity(PictureListActivity.class, bundle);
        // Finishing after the launch means going back from the page list does not return here.
        finish();
    }

    /**
     * Opens the shown ad's page.
     */
    public void doAdClick() {
        if (ad == null || StringUtils.isEmpty(ad.jumpUrl)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(WebViewExtras.h5Title, ad.title);
        bundle.putString(WebViewExtras.h5Url, ad.jumpUrl);
        launchActivity(CommonWebViewActivity.class, bundle);
    }

    @Override
    public void showAds(List<AdInfoEntity> entities) {
        // With no ads the ad view is left as it was.
        if (entities == null || entities.isEmpty()) {
            return;
        }
        // Only the first entry is shown and used for clicks.
        ad = entities.get(0);
        ivAd.setVisibility(View.VISIBLE);
        ImageLoader.load(this, ad.downloadUrl).into(ivAd);
    }

    @Override
    public void showError(int code, String message) {
        // A failed ad request hides the ad view.
        ivAd.setVisibility(View.GONE);
    }

    /**
     * Pages were added from the camera and the page list opened: this screen is done.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ListRefreshEvent event) {
        // Other event types leave the screen open.
        if (event.getType() == 1) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops events reaching a destroyed activity; unbind then releases the bound
        // views.
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
