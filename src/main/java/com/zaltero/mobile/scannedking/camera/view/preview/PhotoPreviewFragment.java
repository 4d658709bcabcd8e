/*
 * Previews captured pages in a swipeable pager where the user can rotate or delete the shown page,
 * pick it, or submit all pages to a document. onViewCreated reads the arguments and then builds
 * the adapter from them. submitResult decides from the caller's class name whether to create a new
 * document or append to docId, and it runs the disk work on the io scheduler and the navigation on
 * the main thread. Submission comes from the next menu item or from a true FlagHolder on EventBus.
 * Every Rx chain is bound to DESTROY_VIEW, so results that arrive after the view is gone are
 * dropped.
 */
package com.zaltero.mobile.scannedking.camera.view.preview;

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
import com.zaltero.mobile.scannedking.dao.bean.DocumentBean;
import com.zaltero.mobile.scannedking.edit.view.DocCreateOverActivity;
import com.zaltero.mobile.scannedking.edit.view.PictureListActivity;
import com.zaltero.mobile.scannedking.filter.FilterState;
import com.zaltero.mobile.scannedking.filter.FlagHolder;
import com.zaltero.mobile.scannedking.filter.IntHolder;
import com.zaltero.mobile.scannedking.home.view.MainFragment;
import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.zaltero.mobile.scannedking.label.LabelDao;
import com.zaltero.mobile.scannedking.thirdparty.glide.ImageLoader;
import com.fx.userinfomodule.AccountSession;
import com.fx.userinfomodule.view.AccountActivity;
import com.lantelix.commonlibrary.base.BaseFragment;
import com.lantelix.commonlibrary.file.FileUtils;
import com.lantelix.commonlibrary.file.PreferenceHelper;
import com.lantelix.commonlibrary.file.ScreenUtils;
import com.lantelix.commonlibrary.utils.dialog.CommonAlertDialog;
import com.lantelix.commonlibrary.views.phototviews.HackyViewPager;
import com.lantelix.commonlibrary.views.phototviews.PhotoView;

import io.reactivex.BackpressureStrategy;
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.bumptech.glide.signature.ObjectKey;

public class PhotoPreviewFragment extends BaseFragment {
    private View rootLayout;

    /**
     * Camera files
     */
    private List<String> paths;

    /**
     * Document information, caller activity name, file ID
     */
    private String docName;
    private String extraTag;
    /**
     * Holds the fully qualified class name of the launching screen. submitResult matches it
     * against three classes and does nothing for any other value, the empty default included.
     */
    private String callerClassName;
    /**
     * This is the document that submitResult appends to for the non-MainFragment callers;
     * Bundle.getLong yields 0 when the key is absent.
     */
    private long docId;

    private HackyViewPager viewPager;
    private TextView finishButton;
    private TextView rotateButton;
    private TextView deleteButton;
    /**
     * Package-private so that PageChangeListener can rewrite it while paging.
     */
    TextView pageIndicator;
    private TextView exitButton;
    /**
     * Index of the page to show first, or -1 to show the last page.
     */
    private int startIndex = -1;

    /**
     * Package-private for PageChangeListener. It is created in setupViewPager, so any method that
     * uses it needs the view set up first.
     */
    PhotoPagerAdapter adapter;

    /**
     * Submits every page in the adapter. A MainFragment caller gets a new document and the
     * finished-document screen, a DocCreateOverActivity caller gets the pages appended to docId
     * and the picture list, and a PictureListActivity caller gets them appended along with a
     * filter event; each of these finishes the activity.
     */
    @SuppressLint("CheckResult")
    public void submitResult() {
        Flowable<DocumentBean> source;
        Consumer<DocumentBean> consumer;

        if (callerClassName.equals(MainFragment.class.getName())) {
            showProgress();

            source = Flowable.create((FlowableEmitter<DocumentBean> emitter) -> {
                DocumentBean documentBean;
                String label = PreferenceHelper.getInstance(getContext()).getString(IntentKeys.docLabelType, LabelDao.defaultLabels.get(0));

                // A default label, or no stored label, creates the document with a null category,
                // and any other stored label becomes the category, as in DocumentCreateSubscriber.
                if (LabelDao.defaultLabels.contains(label)) {
                    // newDocumentName is called once for each of the two arguments, so the two
                    // names come from separate calls.
                    documentBean = DocumentImporter.createDocumentWithCategory(adapter.getPaths(), adapter.getPaths(), docName,
                            DocumentImporter.newDocumentName(), DocumentImporter.newDocumentName(), null);
                } else {
                    documentBean = DocumentImporter.createDocumentWithCategory(adapter.getPaths(), adapter.getPaths(), docName,
                            DocumentImporter.newDocumentName(), DocumentImporter.newDocumentName(), label);
                }
                emitter.onNext(documentBean);
            }, BackpressureStrategy.BUFFER).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

            // Runs on the main thread: it opens the finished-document screen with the new document
            // and MODE_PPT as the photo type, then finishes the host activity.
            consumer = documentBean -> {
                Bundle bundle = new Bundle();
                bundle.putParcelable(IntentKeys.documentBean, documentBean);
                bundle.putInt(IntentKeys.takePhotoType, FxCameraActivity.MODE_PPT);
                ((FxCameraActivity) getActivity()).openActivity(DocCreateOverActivity.class, bundle);
                dismissProgress();
                getActivity().finish();
            };

        } else if (callerClassName.equals(DocCreateOverActivity.class.getName())) {
            showProgress();

            source = Flowable.create((FlowableEmitter<DocumentBean> emitter) -> {
                // The paths go to the existing document identified by docId rather than to a new
                // one.
                DocumentBean documentBean = DocumentImporter.appendPathsWithNamesToDocument(adapter.getPaths(), adapter.getPaths(), docId);

                emitter.onNext(documentBean);
            }, BackpressureStrategy.BUFFER).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

            consumer = documentBean -> {
                Bundle bundle = new Bundle();
                bundle.putString(IntentKeys.openDirEndName, documentBean.getDirEndName());
                bundle.putString(IntentKeys.openDirPath, documentBean.getDirPath());
                bundle.putLong(IntentKeys.docId, documentBean.getId());

                ((FxCameraActivity) getActivity()).openActivity(PictureListActivity.class, bundle);
                dismissProgress();

                // Posting an IntHolder holding 1 is the only EventBus signal this branch sends,
                // and it happens before the activity finishes.
                IntHolder intHolder = new IntHolder();
                intHolder.setValue(1);
                EventBus.getDefault().post(intHolder);
                getActivity().finish();
            };

        } else if (!callerClassName.equals(PictureListActivity.class.getName())) {
            // Unknown callers return before showProgress, so no progress indicator is left
            // showing.
            return;

        } else {
            // Same append as the DocCreateOverActivity branch; only the main-thread reaction
            // differs.
            showProgress();

            source = Flowable.create((FlowableEmitter<DocumentBean> emitter) -> {
                DocumentBean documentBean = DocumentImporter.appendPathsWithNamesToDocument(adapter.getPaths(), adapter.getPaths(), docId);

                emitter.onNext(documentBean);
            }, BackpressureStrategy.BUFFER).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

            consumer = documentBean -> {
                EventBus.getDefault().post(new FilterState(true));
                dismissProgress();
                getActivity().finish();
            };
        }

        // Flowable.create routes an exception thrown in the emitter lambda to this handler, which
        // only dismisses the progress indicator and shows no message.
        source.subscribe(consumer, throwable -> dismissProgress());
    }

    /**
     * Must run before setupViewPager, which reads paths and startIndex. getArguments must be
     * non-null and must carry the path list, because setupViewPager calls paths.size().
     */
    public void readArguments() {
        Bundle bundle = getArguments();

        paths = bundle.getStringArrayList(IntentKeys.pptFilePathList);
        // Bundle.getInt yields 0 for a missing key, so the last-page case needs the caller to pass
        // -1 explicitly.
        startIndex = bundle.getInt(IntentKeys.pptReplaceFilePosition);

        // Read from the takePhotoDirPath key; only the MainFragment branch of submitResult uses
        // it.
        docName = bundle.getString(IntentKeys.takePhotoDirPath, "");
        extraTag = bundle.getString(IntentKeys.takePhotoDirEndName, "");
        callerClassName = bundle.getString(IntentKeys.takePhotoComeFrom, "");
        docId = bundle.getLong(IntentKeys.docId);
    }


    public void setupViewPager() {
        // The cast requires the parent of fl_root_layout in the layout to be a RelativeLayout, and
        // the root is then stretched to the full screen height.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ScreenUtils.getScreenHeight(getContext());
        rootLayout.setLayoutParams(params);

        setPlainTitle("");

        adapter = new PhotoPagerAdapter(paths);
        viewPager.setAdapter(adapter);

        // With an explicit start index the pager opens there and the activity's photo index is
        // reset to -1. Otherwise it opens on the last page, for example index 2 of 3 pages.
        if (startIndex != -1) {
            viewPager.setCurrentItem(startIndex);
            ((FxCameraActivity) Objects.requireNonNull(getActivity())).setPhotoIndex(-1);
        } else {
            viewPager.setCurrentItem(paths.size() - 1);
        }

        // Keeps up to five pages alive on each side of the current one, so nearby pages are not
        // inflated and loaded again while swiping.
        viewPager.setOffscreenPageLimit(5);
        // Starts as count over count, which matches the last-page case; PageChangeListener
        // replaces it on the first scroll callback.
        pageIndicator.setText(String.format(getString(R.string.adapter_total_display), paths.size(), paths.size()));
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_preview_layout, null);

        rootLayout = view.findViewById(R.id.fl_root_layout);
        viewPager = view.findViewById(R.id.viewpager);
        finishButton = view.findViewById(R.id.tv_action_bar_option);
        rotateButton = view.findViewById(R.id.tv_rotate);
        deleteButton = view.findViewById(R.id.tv_delete);
        exitButton = view.findViewById(R.id.tv_exit);
        pageIndicator = view.findViewById(R.id.tv_indicator);

        finishButton.setOnClickListener(new FinishClickListener(this));
        rotateButton.setOnClickListener(new RotateClickListener(this));
        deleteButton.setOnClickListener(new DeleteClickListener(this));
        exitButton.setOnClickListener(new ExitClickListener(this));
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops any items already in the menu, so only the capture-next menu is
        // shown.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_capture_next_layout, menu);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: the adapter is built from the paths and the index read here.
        readArguments();
        setupViewPager();
    }

    /**
     * Reprocesses the current page's file on the io scheduler and writes the result back over the
     * same path. It then reloads that file into the primary PhotoView on the main thread.
     */
    @SuppressLint("CheckResult")
    public void rotatePicture(final View view) {
        showProgress();

        Flowable.create((FlowableEmitter<String> emitter) -> {
            Bitmap bitmap = DocumentImporter.loadScaledBitmap(adapter.getPaths().get(viewPager.getCurrentItem()), 90);
            String path = DocumentImporter.saveBitmapToPath(bitmap, adapter.getPaths().get(viewPager.getCurrentItem()));

            // The bitmap is recycled once it is saved, which frees its pixels before the path is
            // emitted.
            bitmap.recycle();
            emitter.onNext(path);
        }, BackpressureStrategy.BUFFER).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((String path) -> {
            // The overwrite changes the file's last-modified time and so the signature, which
            // makes Glide reload the file rather than serve the earlier image.
            ImageLoader.load(view.getContext(), path, false).signature(new ObjectKey(FileUtils.getLastModified(path))).into((PhotoView) adapter.getCurrentView());
            dismissProgress();
        });
    }

    /**
     * The next item submits only for a logged-in user. Otherwise it opens AccountActivity for a
     * result and falls through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();

        if (i == R.id.action_next) {
            if (AccountSession.getInstance().isLoggedIn(getActivity())) {
                submitResult();
                return true;
            }
            ((FxCameraActivity) getActivity()).openActivityForResult(AccountActivity.class, 60000);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate, so the bus stops holding this fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }

    /**
     * Delivered on the main thread; a true flag submits the pages and a false one is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FlagHolder flagHolder) {
        if (flagHolder.isFlag())
            submitResult();
    }

    /**
     * Always returns false and asks for confirmation instead. Confirming reports a shoot event and
     * pops the fragment, while cancelling only closes the dialog.
     */
    @Override
    public boolean isBackKeyEnabled() {
        CommonAlertDialog dialog = new CommonAlertDialog(getContext());
        dialog.setTitleText("提示");
        dialog.setMessageText("返回将丢失已拍摄内容，是否返回？");
        dialog.setShowCancel(true);
        dialog.setCancelOnOutside(false);
        dialog.setConfirmText("返回");
        dialog.setOnConfirmClickListener(() -> {
            dialog.dismiss();
            ((FxCameraActivity) Objects.requireNonNull(getActivity())).reportShootEvent();
            ((FxCameraActivity) getActivity()).popFragment();
        });
        dialog.setOnCancelClickListener(dialog::dismiss);
        dialog.show();
        return false;
    }

    /**
     * Leaves the preview with no confirmation dialog and without submitting.
     */
    public void exitCamera() {
        ((FxCameraActivity) Objects.requireNonNull(getActivity())).popFragment();
    }

    /**
     * Asks for confirmation, deletes the shown page's file on the io scheduler, then removes the
     * page from the activity and refreshes the pager.
     */
    @SuppressLint("CheckResult")
    public void deletePicture() {
        CommonAlertDialog dialog = new CommonAlertDialog(getActivity());
        dialog.setTitleText("删除图片");
        dialog.setMessageText("确认删除当前图片？");
        dialog.setConfirmText("确认删除");
        dialog.setShowCancel(true);
        dialog.setCancelOnOutside(true);
        dialog.setOnConfirmClickListener(() -> {
            dialog.dismiss();
            showProgress();

            Flowable.create((FlowableEmitter<Boolean> emitter) -> {
                DocumentImporter.deleteFileOnDisk(adapter.getPaths().get(viewPager.getCurrentItem()));
                emitter.onNext(true);
            }, BackpressureStrategy.BUFFER).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe((Boolean flag) -> {
                    if (flag) {
                        // The current index is checked against the list again after the background
                        // delete, so removePhoto is called only for a position that still exists.
                        if (adapter.getPaths().size() > viewPager.getCurrentItem()) {
                            ((FxCameraActivity) getActivity()).removePhoto(viewPager.getCurrentItem());
                            // Because getItemPosition returns POSITION_NONE, this rebuilds every
                            // page from the updated list.
                            adapter.notifyDataSetChanged();
                            dismissProgress();

                            // getCount is read after removePhoto, so the fragment pops only when
                            // that removal leaves the adapter's list empty.
                            if (adapter.getCount() <= 0)
                                ((FxCameraActivity) getActivity()).popFragment();
                        }
                    } else {
                        dismissProgress();
                    }
                });
        });
        dialog.setOnCancelClickListener(dialog::dismiss);
        dialog.show();
    }

    /**
     * Hands the shown page index to the activity before popping, the counterpart of setupViewPager
     * resetting it to -1.
     */
    public void finishWithSelection() {
        ((FxCameraActivity) Objects.requireNonNull(getActivity())).setPhotoIndex(viewPager.getCurrentItem());
        ((FxCameraActivity) Objects.requireNonNull(getActivity())).popFragment();
    }
}
