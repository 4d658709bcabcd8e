package com.zaltero.mobile.scannedking.camera.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.model.OcrText;
import com.zaltero.mobile.scannedking.edit.view.EditActivity;
import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.lantelix.commonlibrary.base.BaseFragment;
import com.lantelix.commonlibrary.utils.dialog.CommonAlertDialog;
import com.lantelix.commonlibrary.views.phototviews.HackyViewPager;

import e.a.d.f_2;
import e.a.g_2;
import e.a.h_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 相机拍照预览
 */
public class CameraPageFragment extends BaseFragment {
    public HackyViewPager vpPicture;

    public TextView tvPosition;

    ImageView ivDelete;

    ImageView ivTailor;
    FragmentListPagerAdapter pagerAdapter;
    List<String> filePaths;
    List<Fragment> pageFragments;
    private Unbinder unbinder;

    /**
     * Throttling drops repeat taps within 200 ms so one tap opens one editor or dialog.
     */
    @SuppressLint("CheckResult")
    public void initPager() {
        c.b.a.b.a_2.a(ivTailor)
            .throttleFirst(200, TimeUnit.MILLISECONDS)
            .subscribe(click -> {
                editPicture();
            });
        c.b.a.b.a_2.a(ivDelete)
            .throttleFirst(200, TimeUnit.MILLISECONDS)
            .subscribe(click -> {
                showDeleteDialog();
            });

        pageFragments = new ArrayList<>();
        // One PreviewFragment per path, in order, so pager index equals the index in filePaths.
        for (int i = 0; i < filePaths.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putString("filePath", filePaths.get(i));
            Fragment pageFragment = new PreviewFragment();
            pageFragment.m(bundle);
            pageFragments.add(i, pageFragment);
        }

        pagerAdapter = new FragmentListPagerAdapter(B(), pageFragments);
        vpPicture.setAdapter(pagerAdapter);
        // Opens on the last, most recently taken, picture; with an empty list this is -1.
        vpPicture.setCurrentItem(pageFragments.size() - 1);
        vpPicture.a(new PageIndicatorListener(this));

    }

    @Override
    public void Z() {
        EventBus.getDefault().c(this);
        super.Z();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params on the root element are ignored.
        View rootView = inflater.inflate(R.layout.fragment_camera_page, null);
        unbinder = ButterKnife.bind(this, rootView);
        EventBus.getDefault().b(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readArguments();
        initPager();

    }


    @Override
    public void ba() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Requires readArguments and initPager to have run, otherwise pageFragments is null here.
        pageFragments.clear();
        if (p() != null) {
            ((FxCameraActivity) p()).setPreviewPageShown(false);
        }
        super.ba();
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        g(true);
    }


    /**
     * Reloads the page currently shown, which assumes the event belongs to the visible picture.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OcrText ocrText) {

        ((PreviewFragment) pageFragments.get(vpPicture.getCurrentItem())).loadFromPath(ocrText.getText());
    }

    @SuppressLint("CheckResult")
    public void showDeleteDialog() {
        CommonAlertDialog dialog = new CommonAlertDialog(w());
        dialog.setTitleText("提示");
        dialog.setMessageText("确认要删除照片吗？");
        dialog.setDismissOnBack(true);
        dialog.setDismissOnTouchOutside(false);
        dialog.setOnRightButtonClickListener(new CommonAlertDialog.OnRightButtonClickListener() {
            @Override
            public void onRightButtonClick() {
                dialog.dismiss();

                // The file is deleted off the main thread; -1 means the index was out of range or
                // the delete failed, and the subscription ends when the view is destroyed.
                g_2.a((h_2<Integer> emitter) -> {
                    int item = CameraPageFragment.this.vpPicture.getCurrentItem();
                    emitter.onNext(filePaths.size() > item && DocumentImporter.deleteFileOnDisk(filePaths.get(item)) ? item : -1);

                }, e.a.a_2.BUFFER).a(a(c.e.a.a.b_2.DESTROY_VIEW))
                    .b(e.a.i.b_2.b())
                    .a(e.a.a.b.b_2.a())
                    .b((f_2<Integer>) integer -> {
                        if (integer >= 0) {
                            // Passes an Integer object, so List.remove(Object) is chosen rather
                            // than remove(int index).
                            filePaths.remove(integer);
                            pagerAdapter.removeFragment(integer);
                            if (p() != null) {
                                ((FxCameraActivity) p()).onPictureDeleted(integer);
                                // Leaves the preview once the last picture is deleted.
                                if (filePaths.size() <= 0) {
                                    p().onBackPressed();
                                }
                            }
                        }
                    });
            }
        });
        dialog.setOnLeftButtonClickListener(new CommonAlertDialog.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void editPicture() {
        if (p() == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(IntentKeys.editPhotoComeFrom, CameraPageFragment.class.getName());

        bundle.putString(IntentKeys.editPhotoPath, filePaths.get(vpPicture.getCurrentItem()));
        ((FxCameraActivity) p()).openActivity(EditActivity.class, bundle);
    }

    public void readArguments() {
        Bundle bundle = u();
        // filePaths is the list from the arguments Bundle and later deletions modify it.
        filePaths = bundle.getStringArrayList(IntentKeys.picturePageDataList);
        if (p() != null) {
            ((FxCameraActivity) p()).setPreviewPageShown(true);
        }
    }
}
