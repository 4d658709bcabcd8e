/*
 * Runs the goods search off the main thread and hands the outcome to the view on the main thread.
 * searchProduct schedules search, which posts the image as a multipart form and parses the reply
 * with Gson. deliver then turns the parsed entity, or null after any failure, into either one flat
 * goods list or one error message.
 */
package com.zaltero.mobile.scannedking.snapshop.search;

import com.google.gson.Gson;
import com.zaltero.mobile.scannedking.snapshop.entity.DataValueEntity;
import com.zaltero.mobile.scannedking.snapshop.entity.SimsEntity;
import com.zaltero.mobile.scannedking.snapshop.entity.SnapEntity;
import com.zaltero.mobile.scannedking.snapshop.view.SnapShopView;
import com.lantelix.commonlibrary.presenter.BasePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * "拍照购": uploads the photo to the goods search and gives the view the goods found for every
 * region of the photo (SnapEntity; code 10000 is success), or the reason there are none.
 */
public class SnapSearchPresenter<T extends SnapShopView> extends BasePresenter<T> {

    public static String searchUrl = "http://snapshop.example/search";

    public void searchProduct(String imagePath) {
        // Any exception from the upload or the parsing is turned into deliver(null), so the view
        // then gets the generic retry message.
        Flowable.fromCallable(() -> search(new File(imagePath)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::deliver, throwable -> deliver(null));
    }

    static SnapEntity search(File image) throws Exception {
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("image", image.getName(), RequestBody.create(MediaType.parse("image/jpeg"), image))
                .build();
        Request request = new Request.Builder().url(searchUrl).post(body).build();
        // execute blocks the calling thread, which is why searchProduct runs this on the io
        // scheduler; try-with-resources closes the response once the body string is read.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), SnapEntity.class);
        }
    }

    void deliver(SnapEntity entity) {
        // If the view is gone by the time the reply arrives, the result is dropped.
        T view = viewRef == null ? null : viewRef.get();
        if (view == null) {
            return;
        }
        if (entity == null || entity.code != 10000 || entity.result == null) {
            view.showError(entity == null || entity.msg == null ? "识别失败，请稍后重试" : entity.msg);
            return;
        }
        List<SimsEntity> goods = new ArrayList<>();
        if (entity.result.dataValue != null) {
            // Goods of all regions are joined in region order and regions without sims are
            // skipped: regions holding 2, none and 3 items give a list of 5.
            for (DataValueEntity region : entity.result.dataValue) {
                if (region.sims != null) {
                    goods.addAll(region.sims);
                }
            }
        }
        if (goods.isEmpty()) {
            view.showError("没有找到相似的商品");
        } else {
            view.showGoods(goods);
        }
    }
}
