/*
 * Full-screen swipeable preview of captured photos inside FxCameraActivity, with confirm, rotate,
 * delete and close buttons plus a stitch menu item. Arguments are read in onViewCreated, and the
 * pager is then built around an ImagePagerAdapter holding the same path list. The small listener
 * classes call back into this fragment's public methods. Rotation and deletion do file work on an
 * io thread and touch views back on the main thread, bound to the view's lifetime. Results go back
 * through the activity's setTopicIndex, removeTopicPhoto, clearPhotoFiles and popFragment. An
 * EventBus registration held from onCreate to onDestroy lets a FlagHolder event open the stitch
 * page.
 */
package com.zaltero.mobile.scannedking.camera.view.topic;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.camera.view.FxCameraActivity;
import com.zaltero.mobile.scannedking.filter.FlagHolder;
import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.zaltero.mobile.scannedking.thirdparty.glide.ImageLoader;
import com.fx.userinfomodule.AccountSession;
import com.fx.userinfomodule.view.AccountActivity;
import com.lantelix.commonlibrary.base.BaseFragment;
import com.lantelix.commonlibrary.file.FileUtils;
import com.lantelix.commonlibrary.file.MessageHelper;
import com.lantelix.commonlibrary.file.ScreenUtils;
import com.lantelix.commonlibrary.utils.dialog.CommonAlertDialog;
import com.lantelix.commonlibrary.views.phototviews.HackyViewPager;
import com.lantelix.commonlibrary.views.phototviews.PhotoView;

import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import io.reactivex.BackpressureStrategy;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.bumptech.glide.signature.ObjectKey;

/**
 * 预览已拍摄的图片，支持旋转、删除图片以及拼图
 * <p>
 */
public class ImagePreviewFragment extends BaseFragment {
    /**
     * Paths from the topicFilePathList argument; the adapter holds this same list object, so both
     * see the same contents.
     */
    private List<String> imagePaths;
    /**
     * Package-private so PageChangeListener2 can rewrite the indicator using the adapter's count.
     */
    ImagePagerAdapter adapter;
    TextView pageIndicator;
    // 不为 -1 时显示该位置的图片，否则显示最后一张
    private int initialPosition = -1;
    /**
     * Read from the arguments and passed on unchanged to the stitch page in openStitchPage.
     */
    private String sourceId, sourceName, sourceKey;
    /**
     * Read from the docId key and sent back under docId to the stitch page.
     */
    private long createTime;
    private View rootLayout;
    private HackyViewPager viewPager;
    private TextView confirmButton, rotateButton, deleteButton, closeButton;

    /**
     * Opens PtActivity with every current path plus the save location and source values. More than
     * 50 paths shows a toast and opens nothing: 51 photos are refused, while 50 go through. The
     * ArrayList cast holds because the list came from Bundle.getStringArrayList.
     */
    @SuppressLint("CheckResult")
    public void openStitchPage() {
        Bundle puzzleArguments = new Bundle();
        if (adapter.getPaths().size() > 50) {
            MessageHelper.showToast(getActivity(), "最多支持50张图片进行拼图");
            return;
        }
        puzzleArguments.putStringArrayList(IntentKeys.puzzleFilePathList, (ArrayList<String>) adapter.getPaths());
        puzzleArguments.putString(IntentKeys.puzzleComeFrom, ImagePreviewFragment.class.getName());
        puzzleArguments.putString(IntentKeys.puzzleSaveDirPath, sourceId);
        puzzleArguments.putString(IntentKeys.puzzleSaveDirEndName, sourceName);
        puzzleArguments.putString(IntentKeys.takePhotoComeFrom, sourceKey);
        puzzleArguments.putLong(IntentKeys.docId, createTime);

        ((FxCameraActivity) getActivity()).openActivity(PtActivity.class, puzzleArguments);
    }

    /**
     * Must run before setupViewPager, which reads imagePaths and initialPosition. Bundle.getInt
     * returns 0 when the key is missing, so -1 reaches initialPosition only if the caller stored
     * it. The string keys fall back to empty strings.
     */
    public void readArguments() {
        Bundle arguments = getArguments();
        imagePaths = arguments.getStringArrayList(IntentKeys.topicFilePathList);
        initialPosition = arguments.getInt(IntentKeys.topicReplaceFilePosition);
        sourceId = arguments.getString(IntentKeys.takePhotoDirPath, "");
        sourceName = arguments.getString(IntentKeys.takePhotoDirEndName, "");
        sourceKey = arguments.getString(IntentKeys.takePhotoComeFrom, "");
        createTime = arguments.getLong(IntentKeys.docId);
    }

    public void setupViewPager() {
        // Stretches the root to the full screen height before the pager is filled.
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ScreenUtils.getScreenHeight(getContext());
        rootLayout.setLayoutParams(p);

        setPlainTitle("");

        adapter = new ImagePagerAdapter(imagePaths);

        viewPager.setAdapter(adapter);
        // A given start position is shown and the activity's topic index is reset to -1. Otherwise
        // the last photo opens: index 4 for five photos.
        if (initialPosition != -1) {
            viewPager.setCurrentItem(initialPosition);
            ((FxCameraActivity) Objects.requireNonNull(getActivity())).setTopicIndex(-1);
        } else {
            viewPager.setCurrentItem(imagePaths.size() - 1);
        }
        // Keeps up to five pages on each side of the current one alive, so nearby pages keep their
        // views while swiping.
        viewPager.setOffscreenPageLimit(5);
        // Both placeholders get the photo count, matching the default last page;
        // PageChangeListener2 rewrites the text once a scroll happens.
        pageIndicator.setText(String.format(getString(R.string.page_indicator), imagePaths.size(), imagePaths.size()));
        viewPager.addOnPageChangeListener(new PageChangeListener2(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_image_pager, null);

        rootLayout = rootView.findViewById(R.id.rootLayout);
        viewPager = rootView.findViewById(R.id.imagePager);
        confirmButton = rootView.findViewById(R.id.confirmButton);
        rotateButton = rootView.findViewById(R.id.rotateButton);
        deleteButton = rootView.findViewById(R.id.deleteButton);
        closeButton = rootView.findViewById(R.id.closeButton);
        pageIndicator = rootView.findViewById(R.id.pageIndicator);
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        rotateButton.setOnClickListener(new RotateClickListener(this));
        deleteButton.setOnClickListener(new DeleteClickListener(this));
        closeButton.setOnClickListener(new CloseClickListener(this));

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes items already in the menu before camera_bottom_menu is inflated.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.camera_bottom_menu, menu);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: setupViewPager needs the paths and start position that readArguments
        // sets.
        readArguments();
        setupViewPager();
    }

    /**
     * Shows loading, then on an io thread loads the current page's file through loadScaledBitmap.
     * It saves the bitmap with saveBitmapToPath under the same path and recycles it to free its
     * pixels. Back on the main thread, the returned path is reloaded into the current PhotoView,
     * keyed on last-modified time so the cached image is not reused. The stream is disposed when
     * the view is destroyed, so no view is touched afterwards.
     */
    @SuppressLint("CheckResult")
    public void rotateImage(View view) {
        showLoading();
        Flowable.<String>create(emitter -> {
            Bitmap bitmap = DocumentImporter.loadScaledBitmap(adapter.getPaths().get(viewPager.getCurrentItem()), 90);
            String path = DocumentImporter.saveBitmapToPath(bitmap, adapter.getPaths().get(viewPager.getCurrentItem()));
            bitmap.recycle();
            emitter.onNext(path);
        }, BackpressureStrategy.BUFFER).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<String>) path -> {
            ImageLoader.load(view.getContext(), path, false).signature(new ObjectKey(FileUtils.getLastModified(path))).into((PhotoView) adapter.getCurrentView());
            hideLoading();
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The stitch item needs a logged-in account; without one, AccountActivity opens with
        // request code 60000 instead.
        if (item.getItemId() == R.id.opt_puzzle) {
            if (AccountSession.getInstance().isLoggedIn(getActivity())) {
                openStitchPage();
            } else {
                ((FxCameraActivity) getActivity()).openActivityForResult(AccountActivity.class, 60000);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Paired with the register call in onCreate, so events stop once the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);
    }

    /**
     * Delivered on the main thread; a FlagHolder whose flag is true opens the stitch page, and
     * false is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FlagHolder flagHolder) {
        if (flagHolder.isFlag()) {
            openStitchPage();
        }
    }

    /**
     * 相机页面返回：保持图片列表不变，或者清空图片列表。
     */
    @Override
    public boolean isBackKeyEnabled() {
        // Shows a confirmation dialog and always returns false. The only exit here is the confirm
        // button, which clears the activity's photo files and pops this fragment. Cancel just
        // dismisses, and tapping outside does not close the dialog.
        CommonAlertDialog cameraAlertDialog = new CommonAlertDialog(getContext());
        cameraAlertDialog.setTitleText("提示");
        cameraAlertDialog.setMessageText("返回将丢失已拍摄内容，是否返回？");
        cameraAlertDialog.setTitleVisible(true);
        cameraAlertDialog.setCancelOnTouchOutside(false);
        cameraAlertDialog.setConfirmText("返回");
        cameraAlertDialog.setOnConfirmClickListener(() -> {
            cameraAlertDialog.dismiss();
            ((FxCameraActivity) Objects.requireNonNull(getActivity())).clearPhotoFiles();
            ((FxCameraActivity) getActivity()).popFragment();
        });
        cameraAlertDialog.setOnCancelClickListener(() -> {
            cameraAlertDialog.dismiss();
        });
        cameraAlertDialog.show();
        return false;
    }

    /**
     * Pops the preview without setting a topic index, unlike confirmImage.
     */
    public void closePage() {
        ((FxCameraActivity) Objects.requireNonNull(getActivity())).popFragment();
    }

    /**
     * 删除当前显示的图片
     */
    @SuppressLint("CheckResult")
    public void deleteImage() {
        // Tapping outside this dialog dismisses it without deleting.
        CommonAlertDialog dialog = new CommonAlertDialog(getActivity());
        dialog.setTitleText("删除图片");
        dialog.setMessageText("确认删除当前图片？");
        dialog.setConfirmText("确认删除");
        dialog.setTitleVisible(true);
        dialog.setCancelOnTouchOutside(true);
        dialog.setOnConfirmClickListener(() -> {
            dialog.dismiss();

            showLoading();

            // The file is deleted on an io thread and true is always emitted; the list entry is
            // removed later on the main thread, once the index is checked against the list size.
            Flowable.<Boolean>create(emitter -> {
                DocumentImporter.deleteFileOnDisk(adapter.getPaths().get(viewPager.getCurrentItem()));
                emitter.onNext(true);
            }, BackpressureStrategy.BUFFER).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<Boolean>) b1 -> {
                if (b1) {
                    if (adapter.getPaths().size() > viewPager.getCurrentItem()) {
                        ((FxCameraActivity) getActivity()).removeTopicPhoto(viewPager.getCurrentItem());
                        // With getItemPosition returning POSITION_NONE, every page is rebuilt from
                        // the adapter's list as the activity left it. When the count drops to 0,
                        // such as after deleting the only photo, the preview pops.
                        adapter.notifyDataSetChanged();
                        hideLoading();
                        if (adapter.getCount() <= 0) {
                            ((FxCameraActivity) getActivity()).popFragment();
                        }
                    }
                } else {
                    hideLoading();
                }
            });
        });
        dialog.setOnCancelClickListener(dialog::dismiss);
        dialog.show();
    }

    /**
     * Reports the page being viewed to the activity as the topic index, then pops the preview.
     */
    public void confirmImage() {
        ((FxCameraActivity) Objects.requireNonNull(getActivity())).setTopicIndex(viewPager.getCurrentItem());
        ((FxCameraActivity) Objects.requireNonNull(getActivity())).popFragment();
    }
}
