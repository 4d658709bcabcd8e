/*
 * Item callback for the product list that opens the clicked product outside the app.
 */
package com.zaltero.mobile.scannedking.snapshop.view;

import com.lantelix.commonlibrary.file.AppUtils;
import com.lantelix.commonlibrary.file.IntentHelper;

class GoodItemClickListener implements GoodListAdapter.ItemClickCallback {

    final SnapShopActivity activity;

    GoodItemClickListener(SnapShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        //打开外部京东商城或浏览器
        if (AppUtils.isAppInstalled(activity, "com.jingdong.app.mall")) {
            // The position indexes the adapter's current list, so it must refer to a row of that
            // list.
            IntentHelper.openJdSku(activity, activity.goodsAdapter.getItems().get(position).skuId);
        } else {
            IntentHelper.openUrl(activity, activity.goodsAdapter.getItems().get(position).detailAppUrl);
        }
    }
}
