/*
 * Bottom-anchored activity that shows a captured photo and the products found similar to it.
 * onCreate sizes the window, binds the views and calls initContent. initContent starts the
 * presenter's search with the photo path, loads the photo and sets up the list. The presenter
 * reports back through showGoods, which fills the adapter, or showError, which shows the message
 * and closes the screen. Every close goes through the overridden finish and its animation.
 */
package com.zaltero.mobile.scannedking.snapshop.view;

import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.signature.ObjectKey;
import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.zaltero.mobile.scannedking.snapshop.search.SnapSearchPresenter;
import com.zaltero.mobile.scannedking.snapshop.entity.SimsEntity;
import com.zaltero.mobile.scannedking.thirdparty.glide.ImageLoader;
import com.lantelix.commonlibrary.activity.BasePresenterActivity;
import com.lantelix.commonlibrary.file.FileUtils;
import com.lantelix.commonlibrary.file.MessageHelper;

import java.util.List;

public class SnapShopActivity extends BasePresenterActivity<SnapSearchPresenter<SnapShopView>> implements SnapShopView {

    protected ImageView ivInit;
    protected RecyclerView rvGoods;

    GoodListAdapter goodsAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_shop_good;
    }


    @Override
    protected SnapSearchPresenter<SnapShopView> createPresenter() {
        return new SnapSearchPresenter<>();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    public void initContent() {
        Bundle bundle = getIntent().getExtras();
        String filePath = null;
        if (bundle != null) {
            filePath = bundle.getString(IntentKeys.takePhotoPath, "");
        }
        // Search and photo load run only when extras were present; without extras filePath stays
        // null and nothing is searched.
        if (filePath != null) {
            presenter.searchProduct(filePath);
            // The cache is skipped and the load is keyed on the file's last-modified time, so a
            // new photo written to the same path is not shown as the old one.
            ImageLoader.loadWithSkipCache(this, filePath, true)
                    .signature(new ObjectKey(Long.valueOf(FileUtils.getLastModified(filePath)))).into(ivInit);
        }
        // showGoods calls setItems on this adapter, so it must exist before results arrive.
        goodsAdapter = new GoodListAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rvGoods.setAdapter(goodsAdapter);
        rvGoods.setLayoutManager(manager);
        goodsAdapter.setItemClickListener(new GoodItemClickListener(this));
    }

    @Override
    public void showGoods(List<SimsEntity> goods) {
        goodsAdapter.setItems(goods);
    }

    @Override
    public void showError(String failedMsg) {
        MessageHelper.showMessage(this, failedMsg);
        // After an error the message is shown and the screen is closed.
        finish();
    }

    public void doClose(View view) {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default transition: no animation for the screen being revealed, and the
        // dialog close animation for this one.
        overridePendingTransition(0, R.anim.activity_diag_close_enter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth();
        // The window takes the full display width and 80% of its height, anchored at the bottom;
        // for example, a 2000 px tall display gives a 1600 px window.
        lp.height = (int) (display.getHeight() * 0.8);
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.BOTTOM);

        // Views must be bound before initContent, which uses ivInit and rvGoods.
        ButterKnife.bind(this);
        initContent();
    }
}
