/*
 * Shows the photos taken so far in a swipeable pager and lets the user edit or delete the current
 * one. onCreateView binds the views and registers for events. onViewCreated then reads the path
 * list from the arguments and builds one PreviewFragment per path. onDestroyView and onDestroy
 * undo the binding, the page list and the registration. The host activity is told when the page is
 * shown or hidden, and is asked to open the editor or drop a preview. Deletion removes the file
 * off the main thread and updates the pager when the result comes back.
 */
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

import com.jakewharton.rxbinding2.view.RxView;
import com.trello.rxlifecycle3.android.FragmentEvent;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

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
    /**
     * Paths in page order. Set by readArguments and indexed by the pager's current item in
     * editPicture, in deletion and in event handling.
     */
    List<String> filePaths;
    /**
     * One PreviewFragment per path, at the same index as in filePaths.
     */
    List<Fragment> pageFragments;
    private Unbinder unbinder;

    /**
     * Must run after readArguments, because it iterates filePaths. Clicks on the edit and delete
     * icons are throttled, so repeated taps within 200 ms trigger one action.
     */
    @SuppressLint("CheckResult")
    public void initPager() {
        RxView.clicks(ivTailor)
            .throttleFirst(200, TimeUnit.MILLISECONDS)
            .subscribe(click -> {
                editPicture();
            });
        RxView.clicks(ivDelete)
            .throttleFirst(200, TimeUnit.MILLISECONDS)
            .subscribe(click -> {
                showDeleteDialog();
            });

        pageFragments = new ArrayList<>();
        for (int i = 0; i < filePaths.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putString("filePath", filePaths.get(i));
            Fragment pageFragment = new PreviewFragment();
            pageFragment.setArguments(bundle);
            pageFragments.add(i, pageFragment);
        }

        pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), pageFragments);
        vpPicture.setAdapter(pagerAdapter);
        // Opens on the last path in the list.
        vpPicture.setCurrentItem(pageFragments.size() - 1);
        vpPicture.addOnPageChangeListener(new PageIndicatorListener(this));

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_camera_page, null);
        unbinder = ButterKnife.bind(this, rootView);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // readArguments fills filePaths before initPager reads it.
        readArguments();
        initPager();

    }


    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Clearing the list drops the references to the page fragments when the view goes away.
        pageFragments.clear();
        if (getActivity() != null) {
            ((FxCameraActivity) getActivity()).setPreviewPageShown(false);
        }
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }


    /**
     * Delivered on the main thread; the event's text is used as a file path and reloaded into the
     * page currently shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OcrText ocrText) {

        ((PreviewFragment) pageFragments.get(vpPicture.getCurrentItem())).loadFromPath(ocrText.getText());
    }

    /**
     * Asks for confirmation before deleting. Back dismisses the dialog, but touching outside it
     * does not.
     */
    @SuppressLint("CheckResult")
    public void showDeleteDialog() {
        CommonAlertDialog dialog = new CommonAlertDialog(getContext());
        dialog.setTitleText("提示");
        dialog.setMessageText("确认要删除照片吗？");
        dialog.setDismissOnBack(true);
        dialog.setDismissOnTouchOutside(false);
        dialog.setOnRightButtonClickListener(new CommonAlertDialog.OnRightButtonClickListener() {
            @Override
            public void onRightButtonClick() {
                dialog.dismiss();

                // The file is deleted on an IO thread. The emitter sends the page index on
                // success, or -1 when the index is past the end of filePaths or deletion fails;
                // for example, deleting the third of three photos emits 2. Binding to DESTROY_VIEW
                // drops the result if the view is torn down first.
                Flowable.create((FlowableEmitter<Integer> emitter) -> {
                    int item = CameraPageFragment.this.vpPicture.getCurrentItem();
                    emitter.onNext(filePaths.size() > item && DocumentImporter.deleteFileOnDisk(filePaths.get(item)) ? item : -1);

                }, BackpressureStrategy.BUFFER).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Consumer<Integer>) integer -> {
                        // A non-negative value means the file was removed from disk. The page is
                        // then dropped from the adapter and from the activity's previews, and once
                        // filePaths is empty the screen is left through onBackPressed.
                        if (integer >= 0) {
                            filePaths.remove(integer);
                            pagerAdapter.removeFragment(integer);
                            if (getActivity() != null) {
                                ((FxCameraActivity) getActivity()).removePreviewAt(integer);
                                if (filePaths.size() <= 0) {
                                    getActivity().onBackPressed();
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

    /**
     * Sends the current page's path, and this class's name as the origin, to EditActivity through
     * the host activity. Does nothing when the fragment is detached.
     */
    public void editPicture() {
        if (getActivity() == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(IntentKeys.editPhotoComeFrom, CameraPageFragment.class.getName());

        bundle.putString(IntentKeys.editPhotoPath, filePaths.get(vpPicture.getCurrentItem()));
        ((FxCameraActivity) getActivity()).openActivity(EditActivity.class, bundle);
    }

    public void readArguments() {
        Bundle bundle = getArguments();
        // The path list comes from the arguments under picturePageDataList; the host activity is
        // then marked as showing this preview page.
        filePaths = bundle.getStringArrayList(IntentKeys.picturePageDataList);
        if (getActivity() != null) {
            ((FxCameraActivity) getActivity()).setPreviewPageShown(true);
        }
    }
}
