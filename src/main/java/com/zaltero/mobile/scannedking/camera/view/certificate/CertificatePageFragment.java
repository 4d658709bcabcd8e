/*
 * Hosts a swipeable pager of crop pages, one per image path, and returns the user's final corner
 * points to the camera flow. The arguments supply the paths and up to two preset corner arrays,
 * and setupPager hands the first array to page 0 and the second to page 1. pageState and
 * tailorEnabled track whether a page is being edited. toggleTailorMode enters editing and locks
 * swiping, and onCompleteClicked either leaves editing or posts a CornerPoints event on EventBus
 * and pops this fragment. readArguments must run before setupPager, which is the order
 * onViewCreated uses.
 */
package com.zaltero.mobile.scannedking.camera.view.certificate;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.camera.view.FxCameraActivity;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.zaltero.mobile.scannedking.model.CornerPoints;
import com.lantelix.commonlibrary.base.BaseFragment;
import com.lantelix.commonlibrary.views.phototviews.HackyViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import com.jakewharton.rxbinding2.view.RxView;

/**
 * 证件页面
 */
public class CertificatePageFragment extends BaseFragment {

    public HackyViewPager vpPicture;
    public TextView tvPosition;


    ImageView ivComplete;
    ImageView ivTailor;


    /**
     * 图片文件路径列表
     */
    private List<String> filePaths;
    /**
     * 1 means browsing pages and 2 means the current page is in edit mode; onCompleteClicked
     * branches on this value.
     */
    int pageState = 1;
    /**
     * Flipped only by toggleTailorMode, so it keeps its value after onCompleteClicked leaves edit
     * mode.
     */
    boolean tailorEnabled = true;
    private Unbinder unbinder;
    private Point[] originalPoints;
    private Point[] adjustedPoints;


    /**
     * Built in setupPager in file-path order, so index i holds the page for filePaths.get(i) and
     * the pager's current item indexes it directly.
     */
    List<Fragment> pageFragments;

    CertificatePagerAdapter pagerAdapter;


    /**
     * Requires the arguments to be set. A missing point array becomes null, which lets the
     * matching page scan for its own border.
     */
    public void readArguments() {
        Bundle bundle = getArguments();
        filePaths = bundle.getStringArrayList(IntentKeys.pictureDataList);
        originalPoints = toPoints(bundle.getParcelableArray(IntentKeys.cropHeadPoints));
        adjustedPoints = toPoints(bundle.getParcelableArray(IntentKeys.cropBackPoints));
    }

    /**
     * Copies a parcelable array into a Point[]. Null stays null, and Arrays.copyOf throws
     * ArrayStoreException if an element is not a Point.
     */
    static Point[] toPoints(Parcelable[] array) {
        if (array == null) {
            return null;
        }
        return Arrays.copyOf(array, array.length, Point[].class);
    }


    @SuppressLint("CheckResult")
    public void setupPager() {
        // throttleFirst keeps the first click and drops the others for 200 ms, so a double tap
        // does not toggle twice.
        RxView.clicks(ivTailor)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(o -> toggleTailorMode());
        RxView.clicks(ivComplete)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(o -> onCompleteClicked());
        pageFragments = new ArrayList<>();
        for (int i = 0; i < filePaths.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putString("filePath", filePaths.get(i));
            // Both arrays travel under the cropHeadPoints key because CropPageFragment reads only
            // that key. Pages from index 2 on get no points and scan instead.
            if (i == 0) {
                bundle.putParcelableArray(IntentKeys.cropHeadPoints, originalPoints);
            } else if (i == 1) {
                bundle.putParcelableArray(IntentKeys.cropHeadPoints, adjustedPoints);
            }
            CropPageFragment f = new CropPageFragment();
            f.setArguments(bundle);
            pageFragments.add(i, f);
        }
        pagerAdapter = new CertificatePagerAdapter(getChildFragmentManager(), pageFragments);
        vpPicture.setAdapter(pagerAdapter);
        vpPicture.addOnPageChangeListener(new CertificatePageChangeListener(this));
        // Runs on the main thread's looper 100 ms later, after the adapter and page listener are
        // attached.
        new Handler().postDelayed(new CertificateRefreshTask(this), 100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. ButterKnife then fills vpPicture, tvPosition, ivComplete and
        // ivTailor from this view.
        View view = inflater.inflate(R.layout.fragment_cropper, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readArguments();
        setupPager();
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        // pageFragments is created in setupPager, so this relies on onViewCreated having run.
        // Clearing the list drops the references to the child pages.
        pageFragments.clear();
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public boolean isBackKeyEnabled() {
        return true;
    }


    /**
     * 点击完成按钮后执行的操作
     */
    public void onCompleteClicked() {
        // In edit mode a tap only leaves editing: swiping comes back and the current page's crop
        // view returns to display styling.
        if (pageState == 2) {
            vpPicture.setScrollable(true);
            pageState = 1;
            ((CropPageFragment) pageFragments.get(vpPicture.getCurrentItem())).resetCropView();
        } else {
            CornerPoints pointTask = new CornerPoints();
            // One image yields only source points, and two images add the second page's points as
            // destination. Other counts post a CornerPoints with neither set here.
            if (filePaths.size() == 1) {
                Point[] srcPoints = ((CropPageFragment) pageFragments.get(0)).getCropPoints();
                pointTask.setSrcPoints(srcPoints);
            } else if (filePaths.size() == 2) {
                Point[] srcPoints = ((CropPageFragment) pageFragments.get(0)).getCropPoints();
                Point[] dstPoints = ((CropPageFragment) pageFragments.get(1)).getCropPoints();
                pointTask.setSrcPoints(srcPoints);
                pointTask.setDstPoints(dstPoints);
            }

            // The points are read from the pages before popFragment, while the child fragments
            // still exist.
            EventBus.getDefault().post(pointTask);
            ((FxCameraActivity) getActivity()).popFragment();
        }
    }

    /**
     * Puts the cut icon back, unlocks swiping and restores the current page's crop points.
     * pageState and tailorEnabled are left unchanged.
     */
    public void resetTailorMode() {
        // Returns early when the fragment is detached, since getResources needs an attached
        // context.
        if (getActivity() == null) {
            return;
        }
        ivTailor.setImageDrawable(getResources().getDrawable(R.drawable.ic_cut));
        vpPicture.setScrollable(true);
        ((CropPageFragment) pageFragments.get(vpPicture.getCurrentItem())).restoreCrop();
    }

    public void toggleTailorMode() {
        if (getActivity() == null) {
            return;
        }
        // Alternates on each tap. The first tap expands the page's selection to the full image for
        // editing, and the next tap restores the saved points; both leave swiping locked and
        // pageState at 2.
        if (tailorEnabled) {
            ivTailor.setImageDrawable(getResources().getDrawable(R.drawable.ic_cut_grey));
            tailorEnabled = false;
            ((CropPageFragment) pageFragments.get(vpPicture.getCurrentItem())).enableCropEditing();
        } else {
            ivTailor.setImageDrawable(getResources().getDrawable(R.drawable.ic_cut));
            tailorEnabled = true;
            ((CropPageFragment) pageFragments.get(vpPicture.getCurrentItem())).restoreCrop();
        }
        vpPicture.setScrollable(false);
        pageState = 2;

    }


}
