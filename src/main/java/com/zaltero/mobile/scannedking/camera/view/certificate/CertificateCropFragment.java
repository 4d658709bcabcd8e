/*
 * Turns one or two photographed certificate sides into a printable page: each side is cut out with
 * SmartCropper along four corner points and drawn onto a white canvas with A4 proportions, sized
 * in millimetres and converted at `dpi`. `onCreateView` inflates the layout and registers with
 * EventBus. `onViewCreated` then reads the arguments, starts a background render with RxJava and
 * wires the buttons. `exportSinglePage` and `exportDoublePage` share the bitmaps, corner arrays,
 * `resultBitmap` and `imagePaths`: a preview call only redraws `resultBitmap`, while a save call
 * writes files, replaces `imagePaths` with the output paths and creates or extends a document. A
 * watermark chosen through a dialog is shown on the preview and, for `MODE_NONE`, burned into the
 * saved double page.
 */
package com.zaltero.mobile.scannedking.camera.view.certificate;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.camera.view.FxCameraActivity;
import com.zaltero.mobile.scannedking.dao.bean.DocumentBean;
import com.zaltero.mobile.scannedking.edit.view.PictureListActivity;
import com.zaltero.mobile.scannedking.filter.FlagHolder;
import com.zaltero.mobile.scannedking.home.view.MainFragment;
import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.zaltero.mobile.scannedking.label.LabelDao;
import com.zaltero.mobile.scannedking.model.CornerPoints;
import com.zaltero.mobile.scannedking.stats.umeng.AnalyticsHelper;
import com.fx.userinfomodule.AccountSession;
import com.fx.userinfomodule.view.AccountActivity;
import com.lantelix.commonlibrary.base.BaseFragment;
import com.syderia.androidwm.WatermarkBuilder;
import com.syderia.androidwm.model.TextWatermarkOptions;
import com.lantelix.commonlibrary.file.DensityUtils;
import com.lantelix.commonlibrary.file.FileUtils;
import com.lantelix.commonlibrary.file.PreferenceHelper;
import com.lantelix.commonlibrary.file.ScreenUtils;
import com.lantelix.commonlibrary.file.StringUtils;
import com.lantelix.commonlibrary.utils.dialog.CommonAlertDialog;
import com.lantelix.commonlibrary.utils.dialog.InputAlertDialog;

import java.util.ArrayList;
import java.util.List;

import me.pqpo.smartcropperlib.SmartCropper;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import io.reactivex.Flowable;
import io.reactivex.BackpressureStrategy;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.trello.rxlifecycle3.android.FragmentEvent;

public class CertificateCropFragment extends BaseFragment {

    /**
     * Class name of the screen that opened this one; on save it picks between creating a new
     * document and appending to `documentId`.
     */
    String callerClassName;
    private Bitmap backBitmap;
    private Bitmap frontBitmap;
    private int scanMode;
    private int scanWidth;
    private int scanHeight;
    private int scanFlags;
    private int scanQuality;
    private int scanSource;
    int certificateType;
    /**
     * The composed page; each export recycles the previous one before drawing a new one, and
     * `onDestroy` recycles the last.
     */
    Bitmap resultBitmap;
    private TextView cropButton;
    private TextView watermarkButton;
    private TextView rotateButton;
    ImageView previewView;
    private View previewContainer;
    /**
     * Starts as the input photo paths (index 0 is the front, index 1 the back); a save clears it
     * and refills it with the saved output paths, page first.
     */
    List<String> imagePaths;
    /**
     * Also used as the folder argument for every saved file and as the document's first argument,
     * and its tail forms the `MODE_NONE` title.
     */
    String idNumber;
    String fileName;
    /**
     * Corner quads used for cropping; `defaultCorners` fills them clockwise from the top-left when
     * a scan gives no usable result.
     */
    Point[] frontCorners, backCorners;
    /**
     * Chooses the extra turn in `reloadWithRotation`: 0 gives 270°, 180 gives 90°, any other value
     * none.
     */
    private int rotation;

    /**
     * A4 大小：210*297（毫米）
     */
    private float[] a4Size = {210f, 297f};
    /**
     * 身份证大小：85.6*54（毫米）
     */
    private float[] idCardSize = {85.6f, 54f};
    /**
     * 小照片大小：95*66（毫米）
     */
    private float[] smallPhotoSize = {95, 66};

    /**
     * 证书照片大小：90*125（毫米）
     */
    private float[] certificatePhotoSize = {90, 125};

    /**
     * 证件照大小：143*210（毫米）
     */
    private float[] photoSize = {143, 210};
    /**
     * Every millimetre size is divided by this before conversion, so a value of 2 draws the
     * preview at half size (A4 becomes 105 × 148.5 mm).
     */
    float previewScale = 2;
    /**
     * Resolution handed to `DensityUtils.mmToPx` for every millimetre-to-pixel conversion in both
     * export methods.
     */
    private int dpi = 196;
    private long documentId;

    private String watermarkText;
    /**
     * Shared by the preview (`applyWatermark`) and by the `MODE_NONE` save in `exportDoublePage`,
     * which reads whatever config was set last.
     */
    private TextWatermarkOptions watermarkConfig;

    /**
     * Acts as an on/off switch keyed on `watermarkEnabled`. Turning it off installs a config with
     * empty text and re-renders the preview, rather than clearing the config. Turning it on opens
     * an input dialog prefilled with the previous text; nothing changes until a non-empty text is
     * confirmed.
     */
    final void toggleWatermark() {
        if (watermarkEnabled) {
            TextWatermarkOptions config = new TextWatermarkOptions("");
            config.setRotationX(0.0);// 偏移量
            config.setRotationY(0.0);// 平移量
            config.setColor(0xff000000);// 字体颜色
            config.setShadow(0.1f, 5, 5, 0);// 声影效果
            config.setAlpha(80);// 字体透明度
            config.setRotationZ(-45);// 旋转水印
            config.setTextSize(10);// 水印之间的间隔
            watermarkConfig = config;
            if (resultBitmap != null) {
                applyWatermark(resultBitmap, previewView);
            }
            AnalyticsHelper.logEvent(getActivity(), "PUZZLE_CLICK_ADD_WATER");
            watermarkButton.setText("添加水印");
            watermarkEnabled = false;
        } else {
            InputAlertDialog inputAlertDialog = new InputAlertDialog(getActivity());

            if (!StringUtils.isEmpty(watermarkText)) {
                inputAlertDialog.setInputText(watermarkText);
            }
            inputAlertDialog.setTitleText("添加水印");
            inputAlertDialog.setConfirmText("确定");
            inputAlertDialog.setHint("请输入水印内容");
            inputAlertDialog.setTitleVisible(true);
            inputAlertDialog.setCancelOnTouchOutside(true);
            inputAlertDialog.setOnConfirmClickListener(() -> {
                String s = inputAlertDialog.getInputText();
                if (StringUtils.isEmpty(s)) {
                    showToast("未输入水印文字");
                    return;
                }
                watermarkText = s;
                watermarkEnabled = true;

                // The trailing spaces become part of each tiled copy of the text, which spaces out
                // the repeats.
                final TextWatermarkOptions config = new TextWatermarkOptions(watermarkText + "        ");
                config.setRotationX(0.0);// 偏移量
                config.setRotationY(0.0);// 平移量
                config.setColor(0xff000000);// 字体颜色
                config.setShadow(0.1f, 5, 5, 0);// 声影效果
                config.setAlpha(80);// 字体透明度
                config.setRotationZ(-45);// 旋转水印
                config.setTextSize(10);// 水印之间的间隔
                watermarkConfig = config;

                // The page may not be rendered yet while the first background job is running; the
                // new config is then only picked up by later renders.
                if (resultBitmap != null) {
                    applyWatermark(resultBitmap, previewView);
                }

                watermarkButton.setText("去除水印");
                AnalyticsHelper.logEvent(getActivity(), "PUZZLE_CLICK_REMOVE_WATER");
                inputAlertDialog.dismiss();
            });
            inputAlertDialog.show();
        }
    }

    private boolean watermarkEnabled = false;

    /**
     * Renders the watermark into the preview view (the save renders it again on the full-size page).
     */
    void applyWatermark(Bitmap resultBitmap, ImageView previewView) {
        // 单张图片添加
        final WatermarkBuilder sharpWatermark = WatermarkBuilder.create(getActivity(), resultBitmap);
        // Tile mode repeats the text across the whole bitmap instead of drawing it once.
        sharpWatermark.loadWatermarkText(watermarkConfig);
        sharpWatermark.setTileMode(true);

        sharpWatermark.getWatermark().setToImageView(previewView);
    }

    /**
     * Returns the full-bitmap rectangle as the crop quad, so the whole photo is used. For a null
     * bitmap it returns four null slots, which `isValidCorners` still rejects.
     */
    private Point[] defaultCorners(Bitmap bitmap) {
        Point[] corners = new Point[4];
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            corners[0] = new Point(0, 0);
            corners[1] = new Point(width, 0);
            corners[2] = new Point(width, height);
            corners[3] = new Point(0, height);
        }
        return corners;
    }

    /**
     * Needs at least two entries in `imagePaths`. It decodes both sides, detects their corners and
     * renders the double-page preview without saving.
     */
    public void loadImages() {
        //获取图片
        frontBitmap = BitmapFactory.decodeFile(imagePaths.get(0));
        backBitmap = BitmapFactory.decodeFile(imagePaths.get(1));

        //获取图片四角点的位置
        frontCorners = SmartCropper.scan(frontBitmap);
        backCorners = SmartCropper.scan(backBitmap);
        this.exportDoublePage(false, previewScale);
    }

    @SuppressLint("CheckResult")
    public void readArguments() {
        Bundle arguments = getArguments();

        // Each argument key is stored in the field shown on its line. Fields such as
        // `certificateType` and `idNumber` must be set here before `setupViews` reads them.
        imagePaths = arguments.getStringArrayList(IntentKeys.pictureDataList);
        scanMode = arguments.getInt(IntentKeys.cameraCropTop);
        scanWidth = arguments.getInt(IntentKeys.cameraCropBottom);
        scanHeight = arguments.getInt(IntentKeys.cameraCropLeft);
        scanFlags = arguments.getInt(IntentKeys.cameraCropRight);
        scanQuality = arguments.getInt(IntentKeys.surfaceViewHeight);
        scanSource = arguments.getInt(IntentKeys.surfaceViewWidth);
        callerClassName = arguments.getString(IntentKeys.takePhotoComeFrom);
        idNumber = arguments.getString(IntentKeys.takePhotoDirPath);
        fileName = arguments.getString(IntentKeys.takePhotoDirEndName);
        certificateType = arguments.getInt(IntentKeys.certificateType);
        rotation = arguments.getInt(IntentKeys.degreeRotation);
        documentId = arguments.getLong(IntentKeys.docId);

        // The progress indicator shows while the job below runs. The job's work happens on the IO
        // scheduler and its result is delivered on the main thread. The subscription is dropped
        // once the view is destroyed, so no result reaches a dead view.
        this.showProgress();

        //获取中剪裁图片（两张）
        Flowable.create(new ActionSubscriber(this), BackpressureStrategy.BUFFER)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BitmapUpdateConsumer(this));


        // Only `MODE_NONE` exposes the watermark button, which matches the export path that adds
        // the watermark on save.
        if (certificateType == CertificateView.MODE_NONE) {
            watermarkButton.setVisibility(View.VISIBLE);
        } else {
            watermarkButton.setVisibility(View.GONE);
        }
    }

    public void setupViews() {
        RelativeLayout.LayoutParams previewParams = (RelativeLayout.LayoutParams) previewContainer.getLayoutParams();
        previewParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        // The preview container is forced to the full screen height instead of the layout's own
        // height.
        previewParams.height = ScreenUtils.getScreenHeight(getContext());
        previewContainer.setLayoutParams(previewParams);

        String title = "";
        if (certificateType == CertificateView.MODE_NONE) {
            // Takes 19 characters ending one before the last; an `idNumber` shorter than 20
            // characters makes `substring` throw.
            title = "身份证 " + idNumber.substring(idNumber.length() - 20, idNumber.length() - 1);
        }

        setActionBarTitle(title);

        cropButton.setOnClickListener(new ResetClickListener(this));
        rotateButton.setOnClickListener(new EditClickListener(this));
        watermarkButton.setOnClickListener(new CropClickListener(this));
        previewView.setOnClickListener(new CropToggleClickListener(this));
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        // Each bitmap is checked first, because the export methods may already have recycled
        // `resultBitmap` and a bitmap must not be recycled twice.
        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            resultBitmap.recycle();
        }

        if (frontBitmap != null && !frontBitmap.isRecycled()) {
            frontBitmap.recycle();
        }

        if (backBitmap != null && !backBitmap.isRecycled()) {
            backBitmap.recycle();
        }

        super.onDestroy();
    }

    /**
     * Returns the same instance when there is nothing to do (angle 0 or null input). Otherwise it
     * returns a new rotated, filtered bitmap and does not recycle the input.
     */
    public Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        if (angle == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View content;

        content = inflater.inflate(R.layout.fx_certificate_crop_page, null);

        rotateButton = content.findViewById(R.id.fx_btn_rotate);
        watermarkButton = content.findViewById(R.id.fx_btn_watermark);
        cropButton = content.findViewById(R.id.fx_btn_crop);
        previewView = content.findViewById(R.id.fx_preview);
        previewContainer = content.findViewById(R.id.fx_preview_container);

        // Registration is tied to the view, and `onDestroyView` unregisters it, so CornerPoints
        // and FlagHolder events only arrive while the view exists.
        EventBus.getDefault().register(this);

        return content;
    }

    /**
     * Builds a one-side page. `MODE_BACK` and `MODE_FRONT` get fixed millimetre sizes; every other
     * type keeps the crop's own proportions, scaled by `previewScale` and capped at the page
     * width. The crop is centred on a white A4-sized canvas. Any exception is printed, and the
     * method returns null.
     */
    public DocumentBean exportSinglePage(boolean isSave, float previewScale) {
        try {
            // Falls back to the whole photo when corner detection gave fewer than four points.
            if (!isValidCorners(frontCorners)) {
                frontCorners = defaultCorners(frontBitmap);
            }

            Bitmap source = SmartCropper.crop(frontBitmap, frontCorners);

            int certificateDrawWidth = DensityUtils.mmToPx(a4Size[0] / previewScale, dpi);
            int certificateDrawHeight = DensityUtils.mmToPx(a4Size[1] / previewScale, dpi);

            int dsWidth, dsHeight;
            if (certificateType == CertificateView.MODE_BACK) {

                dsWidth = DensityUtils.mmToPx(photoSize[0] / previewScale, dpi);
                dsHeight = DensityUtils.mmToPx(photoSize[1] / previewScale, dpi);

            } else if (certificateType == CertificateView.MODE_FRONT) {

                dsWidth = DensityUtils.mmToPx(certificatePhotoSize[0] / previewScale, dpi);
                dsHeight = DensityUtils.mmToPx(certificatePhotoSize[1] / previewScale, dpi);

            } else {
                dsWidth = (int) (source.getWidth() / previewScale);
                dsHeight = (int) (source.getHeight() / previewScale);

                // Example with previewScale 2 and a 3000×2000 crop: ds is 1500×1000. If the page
                // width were 800, the ratio is 1.875, so the height becomes 533 (the int truncates
                // 533.3) and the width 800.
                if (dsWidth > certificateDrawWidth) {
                    float ratio = dsWidth / (float) certificateDrawWidth;
                    dsHeight /= ratio;
                    dsWidth = certificateDrawWidth;
                }
            }

            if (resultBitmap != null && !resultBitmap.isRecycled()) {
                resultBitmap.recycle();
            }
            resultBitmap = Bitmap.createBitmap(certificateDrawWidth, certificateDrawHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resultBitmap);

            canvas.drawColor(Color.WHITE);

            Matrix frontBitmapMatrix = new Matrix();
            // The scale makes the crop exactly dsWidth×dsHeight, so the crop's aspect ratio is not
            // preserved for the fixed-size modes. The translate then centres it on the page.
            frontBitmapMatrix.postScale(dsWidth / (float) source.getWidth(), dsHeight / (float) source.getHeight());
            frontBitmapMatrix.postTranslate(resultBitmap.getWidth() / 2f - dsWidth / 2f,
                    resultBitmap.getHeight() / 2f - dsHeight / 2f);
            canvas.drawBitmap(source, frontBitmapMatrix, null);

            if (isSave) {
                // Only the first input file is deleted because this is the one-side path. The list
                // ends up as [page, crop], with the page first so it serves as the displayed
                // image.
                DocumentImporter.deleteFileOnDisk(imagePaths.get(0));
                imagePaths.clear();
                String singlePath = DocumentImporter.saveBitmapToFile(resultBitmap, idNumber, DocumentImporter.newTimestampJpgName());
                String frontPath = DocumentImporter.saveBitmapToFile(source, idNumber, DocumentImporter.newTimestampJpgName());
                imagePaths.add(singlePath);//显示用
                imagePaths.add(frontPath);

                DocumentBean documentBean = null;
                // Only the two callers named here produce a document; any other caller gets null
                // even though the files were written.
                if (callerClassName.equals(MainFragment.class.getName())) {
                    String docName = null;
                    if (certificateType == CertificateView.MODE_NONE) {
                        docName = DocumentImporter.newIdCardName();
                    } else if (certificateType == CertificateView.MODE_TWO) {
                        docName = DocumentImporter.newDriverLicenseName();
                    } else if (certificateType == CertificateView.MODE_FOUR) {
                        docName = DocumentImporter.newPropertyCertName();
                    } else if (certificateType == CertificateView.MODE_FIVE) {
                        docName = DocumentImporter.newBusinessLicenseName();
                    } else if (certificateType == CertificateView.MODE_BACK) {
                        docName = DocumentImporter.newHouseholdName();
                    } else if (certificateType == CertificateView.MODE_FRONT) {
                        docName = DocumentImporter.newPassportName();
                    }

                    // The label defaults to the first built-in label. A built-in label is passed
                    // as a null category, so only custom labels are stored on the document.
                    String docType = PreferenceHelper.getInstance(getContext()).getString(IntentKeys.docLabelType, LabelDao.defaultLabels.get(0));
                    if (LabelDao.defaultLabels.contains(docType)) {
                        documentBean = DocumentImporter.createDocumentWithCategory(imagePaths, imagePaths, idNumber, docName, docName, null);
                    } else {
                        documentBean = DocumentImporter.createDocumentWithCategory(imagePaths, imagePaths, idNumber, docName, docName, docType);
                    }
                } else if (callerClassName.equals(PictureListActivity.class.getName())) {
                    documentBean = DocumentImporter.appendPathsWithNamesToDocument(imagePaths, imagePaths, documentId);
                }
                return documentBean;
            } else {
                // The preview path frees the crop right away, since only `resultBitmap` is kept
                // for display.
                if (!source.isRecycled()) {
                    source.recycle();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps items that other fragments put into the shared menu from showing
        // next to `camera_page`.
        menu.clear();

        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.camera_page, menu);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: `setupViews` reads `certificateType` and `idNumber`, which
        // `readArguments` sets, and both need the views found in `onCreateView`.
        readArguments();
        setupViews();
    }

    /**
     * Requires exactly four non-null points. This is the same shape `defaultCorners` returns for a
     * non-null bitmap.
     */
    public boolean isValidCorners(Point[] corners) {
        return corners != null && corners.length == 4
                && corners[0] != null && corners[1] != null
                && corners[2] != null && corners[3] != null;
    }

    /**
     * Builds a two-side page with the front centred at a quarter of the page height and the back
     * at three quarters. For example, on a page 1000 tall the centres sit at 250 and 750. Only
     * `MODE_NONE` (ID-card size with rounded corners) and `MODE_TWO` (small-photo size, stretched
     * by a matrix) draw anything; other types leave a blank white page.
     */
    public DocumentBean exportDoublePage(boolean isSave, float previewScale) {
        try {
            if (!isValidCorners(frontCorners)) {
                frontCorners = defaultCorners(frontBitmap);
            }

            if (!isValidCorners(backCorners)) {
                backCorners = defaultCorners(backBitmap);
            }

            Bitmap first = SmartCropper.crop(frontBitmap, frontCorners);
            Bitmap second = SmartCropper.crop(backBitmap, backCorners);

            Bitmap newFirst = null, newSecond = null;
            int newSecondWidth = 0, newSecondHeight = 0;
            if (certificateType == CertificateView.MODE_NONE) {
                newSecondWidth = DensityUtils.mmToPx(idCardSize[0] / previewScale, dpi);
                newSecondHeight = DensityUtils.mmToPx(idCardSize[1] / previewScale, dpi);

                // `toRoundedBitmap` already produces bitmaps at the target size, so the
                // `MODE_NONE` draws below only translate and do not scale.
                newFirst = FileUtils.toRoundedBitmap(first, 12f, newSecondWidth, newSecondHeight);
                newSecond = FileUtils.toRoundedBitmap(second, 12f, newSecondWidth, newSecondHeight);
            } else if (certificateType == CertificateView.MODE_TWO) {
                newSecondWidth = DensityUtils.mmToPx(smallPhotoSize[0] / previewScale, dpi);
                newSecondHeight = DensityUtils.mmToPx(smallPhotoSize[1] / previewScale, dpi);
            }

            int newFirstWidth = DensityUtils.mmToPx(a4Size[0] / previewScale, dpi);
            int newFirstHeight = DensityUtils.mmToPx(a4Size[1] / previewScale, dpi);


            if (resultBitmap != null && !resultBitmap.isRecycled()) {
                resultBitmap.recycle();
            }
            resultBitmap = Bitmap.createBitmap(newFirstWidth, newFirstHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resultBitmap);

            canvas.drawColor(Color.WHITE);

            Matrix firstBitmapMatrix = new Matrix();
            if (certificateType == CertificateView.MODE_NONE) {
                // Centres horizontally, then puts the card's middle at a quarter of the page
                // height.
                firstBitmapMatrix.postTranslate(resultBitmap.getWidth() / 2f - newSecondWidth / 2f,
                        resultBitmap.getHeight() / 4f - newSecondHeight / 2f);
                canvas.drawBitmap(newFirst, firstBitmapMatrix, null);
            } else if (certificateType == CertificateView.MODE_TWO) {
                firstBitmapMatrix.postScale(newSecondWidth / (float) first.getWidth(), newSecondHeight / (float) first.getHeight());
                firstBitmapMatrix.postTranslate(resultBitmap.getWidth() / 2f - newSecondWidth / 2f,
                        resultBitmap.getHeight() / 4f - newSecondHeight / 2f);
                canvas.drawBitmap(first, firstBitmapMatrix, null);
            }


            Matrix secondBitmapMatrix = new Matrix();
            if (certificateType == CertificateView.MODE_NONE) {
                // Same horizontal centring, with the card's middle at three quarters of the page
                // height.
                secondBitmapMatrix.postTranslate(resultBitmap.getWidth() / 2f - newSecondWidth / 2f,
                        resultBitmap.getHeight() / 4f * 3f - newSecondHeight / 2f);
                canvas.drawBitmap(newSecond, secondBitmapMatrix, null);
            } else if (certificateType == CertificateView.MODE_TWO) {
                secondBitmapMatrix.postScale(newSecondWidth / (float) second.getWidth(), newSecondHeight / (float) second.getHeight());
                secondBitmapMatrix.postTranslate(resultBitmap.getWidth() / 2f - newSecondWidth / 2f,
                        resultBitmap.getHeight() / 4f * 3f - newSecondHeight / 2f);
                canvas.drawBitmap(second, secondBitmapMatrix, null);
            }

            if (isSave) {

                // Both input photos are removed from disk before the list is rebuilt as [page,
                // front crop, back crop].
                DocumentImporter.deleteFileOnDisk(imagePaths.get(0));
                DocumentImporter.deleteFileOnDisk(imagePaths.get(1));

                imagePaths.clear();
                String double1Path;
                // For MODE_NONE the saved page is a watermarked copy of the full-size page drawn
                // above, not of the preview's.
                if (certificateType == CertificateView.MODE_NONE) {
                    Bitmap watermarked = WatermarkBuilder.create(getActivity(), resultBitmap).loadWatermarkText(watermarkConfig).setTileMode(true).getWatermark().getOutputImage();
                    double1Path = DocumentImporter.saveBitmapToFile(watermarked, idNumber, DocumentImporter.newTimestampJpgName());
                } else {
                    double1Path = DocumentImporter.saveBitmapToFile(resultBitmap, idNumber, DocumentImporter.newTimestampJpgName());
                }

                String firstPath = DocumentImporter.saveBitmapToFile(first, idNumber, DocumentImporter.newTimestampJpgName());
                String secondPath = DocumentImporter.saveBitmapToFile(second, idNumber, DocumentImporter.newTimestampJpgName());
                imagePaths.add(double1Path);//显示用
                imagePaths.add(firstPath);
                imagePaths.add(secondPath);

                DocumentBean documentBean = null;
                if (callerClassName.equals(MainFragment.class.getName())) {//添加到首页面时
                    String docName = null;
                    if (certificateType == CertificateView.MODE_NONE) {
                        docName = DocumentImporter.newIdCardName();
                    } else if (certificateType == CertificateView.MODE_TWO) {
                        docName = DocumentImporter.newDriverLicenseName();
                    } else if (certificateType == CertificateView.MODE_FOUR) {
                        docName = DocumentImporter.newPropertyCertName();
                    } else if (certificateType == CertificateView.MODE_FIVE) {
                        docName = DocumentImporter.newBusinessLicenseName();
                    } else if (certificateType == CertificateView.MODE_BACK) {
                        docName = DocumentImporter.newHouseholdName();
                    } else if (certificateType == CertificateView.MODE_FRONT) {
                        docName = DocumentImporter.newPassportName();
                    }

                    String docType = PreferenceHelper.getInstance(getContext()).getString(IntentKeys.docLabelType, LabelDao.defaultLabels.get(0));
                    if (LabelDao.defaultLabels.contains(docType)) {
                        documentBean = DocumentImporter.createDocumentWithCategory(imagePaths, imagePaths, idNumber, docName, docName, null);
                    } else {
                        documentBean = DocumentImporter.createDocumentWithCategory(imagePaths, imagePaths, idNumber, docName, docName, docType);
                    }
                } else if (callerClassName.equals(PictureListActivity.class.getName())) {
                    documentBean = DocumentImporter.appendPathsWithNamesToDocument(imagePaths, imagePaths, documentId);
                }
                return documentBean;
            } else {
                // The preview path frees the crops and their rounded copies; the rounded copies
                // stay null outside `MODE_NONE`.
                if (!first.isRecycled()) {
                    first.recycle();
                }
                if (!second.isRecycled()) {
                    second.recycle();
                }
                if (newFirst != null && !newFirst.isRecycled()) {
                    newFirst.recycle();
                }
                if (newSecond != null && !newSecond.isRecycled()) {
                    newSecond.recycle();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.fx_action_save) {
            saveIfLoggedIn();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);

        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    public void doBack() {
        CommonAlertDialog dialog = new CommonAlertDialog(getContext());
        dialog.setTitleText("提示");
        dialog.setMessage("返回将丢失已拍摄内容，是否返回？");
        dialog.setTitleVisible(true);
        dialog.setCancelOnTouchOutside(false);
        dialog.setConfirmText("返回");
        // Confirming tells the host camera activity to reset its mode and pop this fragment, so it
        // needs an `FxCameraActivity` host.
        dialog.setOnConfirmClickListener((CommonAlertDialog.OnConfirmClickListener) () -> {
            dialog.dismiss();
            ((FxCameraActivity) getActivity()).resetMode();
            ((FxCameraActivity) getActivity()).popFragment();
        });
        dialog.setOnCancelClickListener((CommonAlertDialog.OnCancelClickListener) () -> dialog.dismiss());
        dialog.show();
    }

    @SuppressLint("CheckResult")
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CornerPoints event) {
        this.showProgress();
        //获取中剪裁图片（两张）
        Flowable.create(new SaveTaskSubscriber(this, event), BackpressureStrategy.BUFFER)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BitmapUpdateConsumer(this));
    }

    boolean isProcessing = false;

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FlagHolder flagHolder) {
        if (flagHolder.isFlag()) {
            isProcessing = true;
            this.showProgress();
            //获取中剪裁图片（两张）
            Flowable.create(new ResultSource(this), BackpressureStrategy.BUFFER)
                    .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SaveResultConsumer(this), throwable -> dismissProgress());
        }
    }

    @Override
    public boolean isBackKeyEnabled() {
        // Back presses always go through the confirmation dialog in `doBack`.
        doBack();

        return false;
    }

    /**
     * 保存文档，首先检验是否已经登录，若是，立即保存；若否，跳转登录。
     */
    @SuppressLint("CheckResult")
    public void saveIfLoggedIn() {
        if (AccountSession.getInstance().isLoggedIn(getActivity())) {
            isProcessing = true;
            this.showProgress();
            //获取中剪裁图片（两张）
            Flowable.create(new ResultSource(this), BackpressureStrategy.BUFFER)
                    .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SaveResultConsumer(this), throwable -> dismissProgress());
        } else {
            ((FxCameraActivity) getActivity()).openActivityForResult(AccountActivity.class, 60000);
        }
    }

    /**
     * Forwards the current paths and corner quads to the next fragment. One path sends only the
     * front quad, two paths send both, and any other count sends neither. The cast relies on
     * `imagePaths` being the `ArrayList` taken from the arguments.
     */
    public void showCertificatePage() {
        CertificatePageFragment fragment = new CertificatePageFragment();
        Bundle args = new Bundle();
        if (imagePaths.size() == 1) {
            args.putStringArrayList(IntentKeys.pictureDataList, (ArrayList<String>) imagePaths);
            args.putParcelableArray(IntentKeys.cropHeadPoints, frontCorners);
        } else if (imagePaths.size() == 2) {
            args.putStringArrayList(IntentKeys.pictureDataList, (ArrayList<String>) imagePaths);
            args.putParcelableArray(IntentKeys.cropHeadPoints, frontCorners);
            args.putParcelableArray(IntentKeys.cropBackPoints, backCorners);
        }
        ((FxCameraActivity) getActivity()).addFragment(fragment, R.id.fx_content_layout, args, CertificatePageFragment.class.getName());
    }

    /**
     * Decodes the front photo again from disk, turns it by the angle that `rotation` selects,
     * detects corners on the turned image and renders a one-side preview without saving.
     */
    public void reloadWithRotation() {
        if (rotation == 0) {
            frontBitmap = rotateBitmap(270, BitmapFactory.decodeFile(imagePaths.get(0)));
            frontCorners = SmartCropper.scan(frontBitmap);
        } else if (rotation == 180) {
            frontBitmap = rotateBitmap(90, BitmapFactory.decodeFile(imagePaths.get(0)));
            frontCorners = SmartCropper.scan(frontBitmap);
        } else {
            frontBitmap = BitmapFactory.decodeFile(imagePaths.get(0));
            frontCorners = SmartCropper.scan(frontBitmap);
        }

        this.exportSinglePage(false, previewScale);
    }
}
