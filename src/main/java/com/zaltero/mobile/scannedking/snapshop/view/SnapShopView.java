/*
 * Callbacks the search presenter uses to show results: showGoods fills the product list, and
 * showError reports a failure message.
 */
package com.zaltero.mobile.scannedking.snapshop.view;

import com.zaltero.mobile.scannedking.snapshop.entity.SimsEntity;
import com.lantelix.commonlibrary.view.BaseView;

import java.util.List;

public interface SnapShopView extends BaseView {

    void showGoods(List<SimsEntity> goods);

    void showError(String failedMsg);
}
