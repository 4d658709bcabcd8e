/*
 * Lays picked images out as movable children on a vertical stack of white pages, each pageRange
 * wide and pageHeight tall with pageGap above it, and renders those pages into JPEG files. Each
 * load method resets the children, sets canvasNum by grouping the paths in twos, threes or fours,
 * and resizes the layout. It then decodes and sizes preview bitmaps on an IO thread and adds the
 * children on the main thread. Taps either select a child for editing or report a blank-area
 * click, and onLayout places each child around its center point. Saving groups children into pages
 * by center y and redraws full-resolution images onto millimetre-sized bitmaps.
 */
package com.zaltero.mobile.scannedking.camera.view.topic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.lantelix.commonlibrary.file.DensityUtils;
import com.lantelix.commonlibrary.file.FileUtils;
import com.lantelix.commonlibrary.file.PreferenceHelper;
import com.lantelix.commonlibrary.log.Logger;

import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import io.reactivex.BackpressureStrategy;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Every loop here casts each child to FrameEventInfo, so only such views may be added. The
 * geometry fields pageRange, pageHeight, pageGap and showHeight come from VerticalPageLayout.
 */
public class MyFrameLayout extends VerticalPageLayout {

    /**
     * setPicPaths appends to this list, so each load calls clearPics first or the page count would
     * include the previous paths.
     */
    List<String> picPaths = new ArrayList<>();
    /**
     * Page count, read by onDraw, updateLayoutHeight and getPicDistribute, so it must be set
     * before any of them runs.
     */
    private int canvasNum;

    /**
     * Paper sizes in millimetres, width then height; A4 is 210 × 297.
     */
    private float[] sizeA3 = new float[]{297, 420};

    private float[] sizeA4 = new float[]{210, 297};

    private float[] sizeA5 = new float[]{148, 210};

    private float[] sizeB4 = new float[]{250, 353};

    private float[] sizeB5 = new float[]{176, 250};

    /**
     * Replaced in saveCanvasImages from the stored size preference. An empty or unlisted value
     * keeps whatever size was chosen last.
     */
    private float[] pageSize = sizeA3;

    /**
     * Page height is the width times this; a 1080 px wide screen gives pageHeight (int)(1080 ×
     * 1.414) = 1527.
     */
    private float sqrtTwo = 1.414f;



    /**
     * Card and photo sizes in millimetres, width then height, selected by layoutType 4, 5 and 6 in
     * loadPicsByLayoutType.
     */
    private float[] cardSizeA = new float[]{85.6f, 54};
    private float[] photoSize = new float[]{95, 66};
    private float[] cardSizeB = new float[]{85.6f, 53.98f};


    /**
     * Export resolution. A4 becomes 1621 × 2292 px: 210 / 25.4 × 196 = 1620.47, rounded up.
     */
    private int dpi = 196;

    String watermarkText = "";
    private boolean watermarkEnabled = false;
    private int watermarkTextSize = 60;
    private int watermarkAlpha = 13;
    /**
     * Created on first use in drawWatermark and reused afterwards; only its text size changes per
     * call.
     */
    Paint textPaint;

    private CanvasClickListener canvasClickListener;
    /**
     * Set true by loadPicsOnePerPage and loadPicsThreePerPage. Set false by the other loads and by
     * a tap that hits a child. Exposed through isInit and setInit.
     */
    private boolean init = true;

    private Paint backgroundPaint = new Paint(); //画笔


    /**
     * Pages take the screen width and a √2 height, so on-screen pages keep paper proportions.
     */
    public MyFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(Color.WHITE);
        pageRange = screenWidth;
        pageHeight = (int) (pageRange * sqrtTwo);
    }

    /**
     * 根据毫米单位和DPI计算像素尺寸
     *
     * @param mm  毫米单位的尺寸
     * @param dpi DPI值
     * @return 像素尺寸
     */
    public static int mmToPixels(float mm, int dpi) {
        // 25.4 mm at 196 dpi gives exactly 196 px. The ceiling turns any fraction into a whole
        // extra pixel, so 1620.47 becomes 1621.
        float inches = mm / 25.4f; // 将毫米转换为英寸
        return (int) Math.ceil(inches * dpi); // 计算像素尺寸，并向上取整
    }


    /**
     * Rotates the canvas by −30° about the origin and tiles text rows. Rows start at y 0 and
     * advance by lineSpacing dp until y passes height / 0.86. Each row starts 0.58 × y further
     * left, and every second row is shifted right by one text width, so the rows stagger. Within a
     * row the text repeats every two text widths until x reaches width.
     */
    private void drawWatermark(Canvas canvas, int width, int height, int lineSpacing, int textSize) {
        if (textPaint == null) {
            textPaint = new Paint();
            textPaint.setColor(Color.parseColor("#000000"));
            textPaint.setAlpha(13);
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setAntiAlias(true);
        }
        // Re-set on every call because the screen and export paths pass different sizes.
        textPaint.setTextSize(DensityUtils.sp2px(getContext(), textSize));


        // save/restore keeps the rotation from leaking into anything drawn on this canvas
        // afterwards.
        canvas.save();
        canvas.rotate(-30);
        float textRealWidth = textPaint.measureText(watermarkText);   //文字实际展示宽度

        float heightLength = 0.86f;
        // With a height of 2292 the rows run until y exceeds about 2665.
        float maxLineLength = height / heightLength;

        int i = 0;
        int lineI = 0;
        while (i <= maxLineLength) {

            float x = -1 * 0.58f * i;     // 多行水印之间x轴偏移

            x = x + lineI % 2 * textRealWidth;
            lineI++;

            while (x < width) {
                canvas.drawText(watermarkText, x, i, textPaint);
                x = x + 2 * textRealWidth;
            }

            i = i + DensityUtils.dp2px(getContext(), lineSpacing);  //水印间距
        }

        canvas.restore();
    }


    /**
     * setLayoutParams in updateLayoutHeight triggers a new layout pass with the taller height.
     */
    public void addCanvas() {
        canvasNum++;
        updateLayoutHeight();
    }


    /**
     * 边界拖动处理
     */
    public void handleDragScroll(int type, int targetY, int isEdge, FrameEventInfo myEventInfo, float xRangeEnd,
                                 float yRangeEnd, int isWidthEqual, int isRangeEnd) {
        int childTop = getScrollY();
        if (isEdge == 1) {
            if (type <= childTop) {
                if (type <= childTop && childTop > 0) {
                    int direction = -20;
                    if ((childTop < 20)) {
                        direction = -childTop;
                    }
                    myEventInfo.moveWithScroll(xRangeEnd, isWidthEqual, direction);
                    scrollBy(0, direction);
                }
                return;
            }
        } else {
            if (targetY >= childTop + showHeight) {
                if (targetY >= (childTop + showHeight) && childTop + showHeight < getHeight()) {
                    int direction = 20;
                    if (getHeight() - (childTop + showHeight) < 20) {
                        direction = getHeight() - (childTop + showHeight);
                    }
                    myEventInfo.moveWithScroll(xRangeEnd, isWidthEqual, direction);
                    scrollBy(0, direction);
                }
                return;
            }
        }
        myEventInfo.move(xRangeEnd, yRangeEnd, isWidthEqual, isRangeEnd);
    }


    /**
     * 子view点击事件分发处理
     *
     * @param point 点击点
     */
    @Override
    public void handleTap(PointF point) {
        FrameEventInfo eventInfo;

        for (int i = this.getChildCount() - 1; i >= 0; i--) {
            View child = this.getChildAt(i);

            if ((point.x >= child.getLeft())
                    && (point.x <= child.getRight())
                    && (point.y <= child.getBottom())
                    && (point.y >= child.getTop())) {

                selectChild(child);
                init = false;
                return;
            } else {
                // Reached only when the bottom-most child also misses. The first editable child is
                // taken out of edit mode and the blank-click listener is not called. With no
                // children the loop body never runs, so nothing is reported.
                if (i == 0) {

                    for (int j = 0; j < getChildCount(); j++) {
                        eventInfo = (FrameEventInfo) getChildAt(j);
                        if (eventInfo.isEditable()) {

                            disableEditing(eventInfo);
                            return;
                        }
                    }

                    //点击空白区域
                    if (this.canvasClickListener != null) {
                        this.canvasClickListener.onCanvasClick();
                    }
                }
            }
        }
    }


    /**
     * @param child 被选中子view
     */
    public void selectChild(View child) {
        FrameEventInfo frameEventInfo;
        for (int i = 0; i < getChildCount(); i++) {
            View childView = this.getChildAt(i);
            if (child.getTag() == childView.getTag()) {
                frameEventInfo = (FrameEventInfo) childView;
                frameEventInfo.setEditable(true);
            } else {
                frameEventInfo = (FrameEventInfo) childView;
                frameEventInfo.setEditable(false);
            }
        }
        this.bringChildToFront(child);
    }


    /**
     * 取消子view的编辑模式
     *
     * @param frameEventInfo 待编辑view
     */
    public void disableEditing(FrameEventInfo frameEventInfo) {
        frameEventInfo.setEditable(false);
    }


    /**
     * invalidate lets onDraw paint the watermark; the save methods read the same fields.
     */
    public void setWatermark(String text) {
        watermarkEnabled = true;
        watermarkText = text;
        invalidate();
    }

    /**
     * Invoked on the main thread after every child of a load has been added.
     */
    public interface LoadCallback {
        void onLoaded();
    }

    @SuppressLint("CheckResult")
    public void loadPicsByLayoutType(List<String> picpath, int mShowHeight, int layoutType, LoadCallback loadCallback) {
        init = false;
        clearPics();
        removeAllViews();
        setPicPaths(picpath);
        updateCanvasCountByTwo();
        setmShowHeight(mShowHeight);
        updateLayoutHeight();


        scrollTo(0, 0);
        // The decoding and sizing run on Schedulers.io; only the final addView calls run on the
        // main thread.
        Flowable.<List<FrameEventInfo>>create(emitter -> {

            List<FrameEventInfo> infos = new ArrayList<>();

            for (int i = 1; i <= picpath.size(); i++) {
                FrameEventInfo frameEventInfo = new FrameEventInfo(getContext());
                // A preview bounded by the 500 × 500 request. The save methods decode the
                // full-size file again from the stored path.
                Bitmap bitmap = FileUtils.decodeSampledBitmap(picpath.get(i - 1), 500, 500);
                Bitmap newBitmap = null;

                // Only bitmaps taller than they are wide go through scaleBitmap with 90. Otherwise
                // newBitmap stays null and the else branch rounds the decoded bitmap itself.
                if (bitmap.getHeight() > bitmap.getWidth()) {      //竖向图片先旋转
                    newBitmap = DocumentImporter.scaleBitmap(bitmap, 90);
                }

                if (newBitmap != null) {
                    Bitmap newNewBitmap = FileUtils.createRoundedBitmap(newBitmap, 12, newBitmap.getWidth(), newBitmap.getHeight());
                    newBitmap.recycle();     //释放内存
                    newBitmap = newNewBitmap;
                } else {
                    Bitmap newNewBitmap = FileUtils.createRoundedBitmap(bitmap, 12, bitmap.getWidth(), bitmap.getHeight());
                    newBitmap = newNewBitmap;
                }
                // Runs in both branches, so only the rounded copy is kept for display.
                bitmap.recycle();     //释放内存

                frameEventInfo.setImageBitmap(newBitmap);
                frameEventInfo.setPicPath(picpath.get(i - 1));
                frameEventInfo.setTag(i);


                // Layout types other than 4, 5 and 6 keep 1 × 1 mm, which makes the target box
                // pageRange / 210 by pageHeight / 297.
                float sendSizeWidth = 1;
                float sendSizeHeight = 1;


                if (layoutType == 4) {
                    sendSizeWidth = cardSizeA[0];
                    sendSizeHeight = cardSizeA[1];
                } else if (layoutType == 5) {
                    sendSizeWidth = cardSizeB[0];
                    sendSizeHeight = cardSizeB[1];
                } else if (layoutType == 6) {
                    sendSizeWidth = photoSize[0];
                    sendSizeHeight = photoSize[1];
                }


                // Maps millimetres on an A4 page to screen pixels. An 85.6 × 54 mm card on a 1080
                // × 1527 page needs 1080 × 85.6 / 210 ≈ 440.2 by 1527 × 54 / 297 ≈ 277.6 px.
                float needPicWidth = pageRange * (sendSizeWidth / sizeA4[0]);
                float needPicHeight = pageHeight * (sendSizeHeight / sizeA4[1]);

                //横比例大于纵比例，按照横缩小
                if (newBitmap.getWidth() / sendSizeWidth > newBitmap.getHeight() / sendSizeHeight) {
                    frameEventInfo.setImageScale(needPicWidth / newBitmap.getWidth());
                } else {  //横比例小于纵比例
                    frameEventInfo.setImageScale(needPicHeight / newBitmap.getHeight());
                }


                float width = pageRange;
                // Evaluates to pageRange / 2, the horizontal middle of the page.
                float centerX = ((2 * width) / 2f) / 2.0f;
                float top;
                float bottom;
                int num;
                // Odd pictures take the top half of page (i + 1) / 2 and even pictures the bottom
                // half. For i = 3, num is 2, top = 2g + H and bottom = 2g + 1.5H, so centerY = 2g
                // + 1.25H.
                if (i % 2 == 0) {                   //偶数特殊处理
                    num = i / 2;
                    top = pageGap * num + (num - 1) * pageHeight + pageHeight / 2f;
                    bottom = pageGap * num + pageHeight * num;
                } else {
                    num = i / 2 + 1;
                    top = pageGap * num + pageHeight * (num - 1);
                    bottom = pageGap * num + (num - 1) * pageHeight + pageHeight / 2f;
                }
                float centerY = (top + bottom) / 2f;


                frameEventInfo.setCenterPoint(new PointF(centerX, centerY));

                infos.add(frameEventInfo);
            }
            emitter.onNext(infos);
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<List<FrameEventInfo>>) infos -> {
                    // Each child is prepared, given a forwarder bound to this layout and added in
                    // list order, so child order matches tag order until a selection reorders it.
                    for (int index = 0; index < infos.size(); index++) {
                        FrameEventInfo infoEvent = infos.get(index);
                        infoEvent.prepare();
                        // Each child gets a forwarder for its y changes.
                        infoEvent.setOnYChangeListener(new FrameEventForwarder1(this));
                        addView(infoEvent);


                    }
                    if (loadCallback != null) {
                        loadCallback.onLoaded();
                    }
                });
    }


    @SuppressLint("CheckResult")
    public void loadPicsTwoPerPage(List<String> picpath, int mShowHeight, LoadCallback loadCallback) {
        init = false;
        clearPics();
        removeAllViews();
        setPicPaths(picpath);
        updateCanvasCountByTwo();
        setmShowHeight(mShowHeight);
        updateLayoutHeight();

        scrollTo(0, 0);
        Flowable.<List<FrameEventInfo>>create(emitter -> {

            List<FrameEventInfo> infos = new ArrayList<>();

            for (int i = 1; i <= picpath.size(); i++) {
                FrameEventInfo frameEventInfo = new FrameEventInfo(getContext());
                Bitmap bitmap = FileUtils.decodeSampledBitmap(picpath.get(i - 1), 500, 500);
                frameEventInfo.setImageBitmap(bitmap);
                frameEventInfo.setPicPath(picpath.get(i - 1));
                frameEventInfo.setTag(i);

                if (pageRange / 2f >= bitmap.getWidth() && pageHeight >= bitmap.getHeight()) {
                    frameEventInfo.setImageScale(1);
                } else {
                    float scaleA = (pageRange / 2f) / bitmap.getWidth();
                    float scaleB = pageHeight / (float) bitmap.getHeight();
                    if (scaleB >= scaleA) {
                        frameEventInfo.setImageScale(scaleA);
                    } else {
                        frameEventInfo.setImageScale(scaleB);
                    }
                }


                // Odd pictures center in the left half (pageRange / 4) and even ones in the right
                // half; a 1080 px page gives 270 and 810.
                float centerX = 0.0f;
                int num = i / 2;
                if (i % 2 == 0) {                   //偶数特殊处理
                    num = i / 2;
                    centerX = (((pageRange / 2f) + pageRange) / 2f);
                } else {
                    num = i / 2 + 1;
                    centerX = (pageRange / 2f) / 2f;
                }

                // Simplifies to num × pageGap + (num − 0.5) × pageHeight, the vertical middle of
                // page num.
                float y0 = ((num - 1) * pageHeight + pageGap * (num) + pageGap * (num) + num * pageHeight) / 2f;
                frameEventInfo.setCenterPoint(new PointF(centerX, y0));

                infos.add(frameEventInfo);
            }

            emitter.onNext(infos);
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<List<FrameEventInfo>>) infos -> {
                    for (int index = 0; index < infos.size(); index++) {
                        FrameEventInfo infoEvent = infos.get(index);
                        infoEvent.prepare();
                        infoEvent.setOnYChangeListener(new FrameEventForwarder1(this));
                        addView(infoEvent);


                    }
                    if (loadCallback != null) {
                        loadCallback.onLoaded();
                    }
                });
    }


    /**
     * Renders each page as a JPEG at the preferred paper size and returns the generated file
     * names, not full paths.
     */
    public List<String> saveCanvasImages(String path) {

        if (PreferenceHelper.getInstance(getContext()).getString(IntentKeys.selectSize) != "") {

            String selectSize = PreferenceHelper.getInstance(getContext()).getString(IntentKeys.selectSize);
            switch (selectSize) {
                case "A3":
                    pageSize = sizeA3;
                    break;
                case "A4":
                    pageSize = sizeA4;
                    break;
                case "A5":
                    pageSize = sizeA5;
                    break;
                case "B4":
                    pageSize = sizeB4;
                    break;
                case "B5":
                    pageSize = sizeB5;
                    break;
            }
        }


        List<String> savePicPaths = new ArrayList<>();
        // Keys are 1-based page numbers. A page whose area holds no child gets no entry and
        // therefore produces no file.
        Map<Integer, ArrayList<FrameEventInfo>> map = getPicDistribute();
        Bitmap bitmap = null;

        int bitmapWidth = 0;
        int bitmapHeight = 0;



        // With the default A3 size the page is 2292 × 3241 px: 420 / 25.4 × 196 = 3240.94, rounded
        // up.
        bitmapWidth = mmToPixels(pageSize[0], dpi);
        bitmapHeight = mmToPixels(pageSize[1], dpi);


        for (Map.Entry<Integer, ArrayList<FrameEventInfo>> entry : map.entrySet()) {

            ArrayList<FrameEventInfo> infos = entry.getValue();
            int num = entry.getKey();

            bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);

            for (int i = 0; i < infos.size(); i++) {


                FrameEventInfo frameEventInfo = infos.get(i);


                Bitmap sourceBitmap = FileUtils.decodeBitmap(frameEventInfo.getPicPath());


                Matrix matrix = new Matrix();


                Bitmap showBitmap = frameEventInfo.getImageBitmap();
                float imageScale = frameEventInfo.getImageScale();  //图片比例

                // The child's on-screen width (imageScale × preview width) is converted to output
                // pixels by bitmapWidth / pageRange and divided by the source width. For example
                // 0.88 × 500 × 2292 / 1080 / 2000 ≈ 0.467 for a 2000 px source.
                float newScale = imageScale * (showBitmap.getWidth()) * ((float) bitmapWidth / (float) pageRange) / sourceBitmap.getWidth();
                matrix.postScale(newScale, newScale);
                // Post-order is scale, then rotate about the scaled image's own center, then
                // translate. Moving the translate earlier would shift the rotation pivot.
                matrix.postRotate(frameEventInfo.getImageDegree() % 360,
                        sourceBitmap.getWidth() * newScale / 2f, sourceBitmap.getHeight() * newScale / 2f);
                PointF pointF = frameEventInfo.getCenterPoint();
                // The center x is mapped proportionally onto the output width, minus half the
                // scaled image width, to get the left edge.
                float a0 = ((pointF.x / pageRange) * bitmapWidth) - (sourceBitmap.getWidth() * newScale / 2f);
                // Converts the content y into a y inside page num by subtracting the gaps and
                // pages above it; for page 2 that is 2g + H.
                float a1 = pointF.y - (pageGap + (num - 1) * (pageHeight + pageGap));


                // If the drawn image would cross the page top or bottom, a1 is moved back inside:
                // a top of −15 pushes it down by 15.
                float top = (a1 - frameEventInfo.getHeight() / 2f)
                        + (frameEventInfo.getMDrawableHeight() / 2f);
                float bottom = (a1 + (frameEventInfo.getHeight()) / 2f)
                        - (frameEventInfo.getMDrawableHeight() / 2f);


                if (top < 0) {
                    a1 = a1 + Math.abs(top);
                }
                if (bottom > pageHeight) {
                    a1 = a1 - Math.abs(bottom - pageHeight);
                }

                // The page-relative y is scaled to the output height and shifted up by half the
                // scaled image height to get the top edge.
                float a2 = (a1 / pageHeight) * bitmapHeight - (sourceBitmap.getHeight() * newScale / 2f);
                matrix.postTranslate(a0, a2);

                //水印
                //水印偏大，和水印总体大小成比例增大
                if (watermarkEnabled) {
                    int calculateHeight = bitmapHeight;
                    float ratio = calculateHeight / (float) pageHeight;
                    drawWatermark(canvas, bitmapWidth, bitmapHeight, (int) (watermarkTextSize * ratio), (int) (watermarkAlpha * ratio));
                }

                canvas.drawBitmap(sourceBitmap, matrix, null);// 画入图片。
                if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                    sourceBitmap.recycle();
                }
                // This is the child's displayed preview, so after a save the on-screen images are
                // recycled.
                if (showBitmap != null && !showBitmap.isRecycled()) {
                    showBitmap.recycle();
                }
            }

            String picName = DocumentImporter.newJpgFileName();

            DocumentImporter.saveBitmapToFile(bitmap, path, picName);
            savePicPaths.add(picName);

            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return savePicPaths;
    }


    @SuppressLint("CheckResult")
    public void loadPicsOnePerPage(List<String> picpath, int mShowHeight, LoadCallback loadCallback) {
        init = true;
        clearPics();
        removeAllViews();
        setPicPaths(picpath);
        updateCanvasCountByTwo();
        setmShowHeight(mShowHeight);
        updateLayoutHeight();
        scrollTo(0, 0); // 回到y轴最初的位置
        Flowable.<List<FrameEventInfo>>create(emitter -> {

            List<FrameEventInfo> infos = new ArrayList<>();

            for (int i = 1; i <= picpath.size(); i++) {
                FrameEventInfo frameEventInfo = new FrameEventInfo(getContext());
                Bitmap bitmap = FileUtils.decodeSampledBitmap(picpath.get(i - 1), 500, 500);


                frameEventInfo.setImageBitmap(bitmap);
                frameEventInfo.setPicPath(picpath.get(i - 1));
                frameEventInfo.setTag(i);

                if (pageRange >= bitmap.getWidth() && pageHeight / 2f >= bitmap.getHeight()) {
                    frameEventInfo.setImageScale(1);
                } else {
                    float scaleA = (float) pageRange / bitmap.getWidth();
                    float scaleB = (pageHeight / 2f) / bitmap.getHeight();
                    if (scaleB >= scaleA) {
                        frameEventInfo.setImageScale(scaleA);
                    } else {
                        frameEventInfo.setImageScale(scaleB);
                    }
                }

                float top;
                float bottom;
                int num;
                if (i % 2 == 0) {                   //偶数特殊处理
                    num = i / 2;
                    top = pageGap * num + (num - 1) * pageHeight + pageHeight / 2f;
                    bottom = pageGap * num + pageHeight * num;
                } else {
                    num = i / 2 + 1;
                    top = pageGap * num + pageHeight * (num - 1);
                    bottom = pageGap * num + (num - 1) * pageHeight + pageHeight / 2f;
                }
                float centerY = (top + bottom) / 2f;


                frameEventInfo.setCenterPoint(new PointF(pageRange / 2f, centerY));
                infos.add(frameEventInfo);
            }

            emitter.onNext(infos);
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<List<FrameEventInfo>>) infos -> {
                    for (int index = 0; index < infos.size(); index++) {
                        FrameEventInfo infoEvent = infos.get(index);
                        infoEvent.prepare();
                        infoEvent.setOnYChangeListener(new FrameEventForwarder1(this));
                        addView(infoEvent);


                    }

                    if (loadCallback != null) {
                        loadCallback.onLoaded();
                    }
                });
    }


    public boolean isWatermarkEnabled() {
        return watermarkEnabled;
    }


    /**
     * Same per-page flow as saveCanvasImages, but always at A4 size. Each image is pre-sized into
     * a rounded bitmap instead of being scaled through the matrix.
     */
    public List<String> saveCanvasImagesA4(String path) {

        List<String> savePicPaths = new ArrayList<>();
        Map<Integer, ArrayList<FrameEventInfo>> map = getPicDistribute();
        Bitmap bitmap = null;

        int bitmapWidth = 0;
        int bitmapHeight = 0;


        bitmapWidth = mmToPixels(sizeA4[0], dpi);
        bitmapHeight = mmToPixels(sizeA4[1], dpi);


        for (Map.Entry<Integer, ArrayList<FrameEventInfo>> entry : map.entrySet()) {

            ArrayList<FrameEventInfo> infos = entry.getValue();
            int num = entry.getKey();

            bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);

            for (int i = 0; i < infos.size(); i++) {


                FrameEventInfo frameEventInfo = infos.get(i);


                Bitmap sourceBitmap = FileUtils.decodeBitmap(frameEventInfo.getPicPath());

                // Portrait sources go through the same scaleBitmap(…, 90) call used for previews
                // in loadPicsByLayoutType.
                if (sourceBitmap.getHeight() > sourceBitmap.getWidth()) {        //竖向图片先旋转
                    sourceBitmap = DocumentImporter.scaleBitmap(sourceBitmap, 90);
                }

                Matrix matrix = new Matrix();

                Bitmap showBitmap = frameEventInfo.getImageBitmap();

                //缩放比例
                float imageScale = frameEventInfo.getImageScale();
                // Width and height use separate factors, which nearly match because both the view
                // pages and A4 are √2-tall. On a 1080 × 1527 page, 0.88 × 500 × 1621 / 1080 ≈ 660
                // and 0.88 × 300 × 2292 / 1527 ≈ 396.
                int imageScaleWidth = (int) (imageScale * (showBitmap.getWidth()) * ((float) bitmapWidth / (float) pageRange));
                int imageScaleHeight = (int) (imageScale * (showBitmap.getHeight()) * ((float) bitmapHeight / (float) pageHeight));


                Bitmap newBitmap = FileUtils.createRoundedBitmap(sourceBitmap, 12, imageScaleWidth, imageScaleHeight);


                // The matrix only rotates about the bitmap's center and then translates, since the
                // size is already baked into newBitmap.
                matrix.postRotate(frameEventInfo.getImageDegree() % 360,
                        newBitmap.getWidth() / 2f, newBitmap.getHeight() / 2f);
                PointF pointF = frameEventInfo.getCenterPoint();
                float a0 = ((pointF.x / pageRange) * bitmapWidth) - (newBitmap.getWidth() / 2f);
                float a1 = pointF.y - (pageGap + (num - 1) * (pageHeight + pageGap));


                float top = (a1 - frameEventInfo.getHeight() / 2f)
                        + (frameEventInfo.getMDrawableHeight() / 2f);
                float bottom = (a1 + (frameEventInfo.getHeight()) / 2f)
                        - (frameEventInfo.getMDrawableHeight() / 2f);


                if (top < 0) {
                    a1 = a1 + Math.abs(top);
                }
                if (bottom > pageHeight) {
                    a1 = a1 - Math.abs(bottom - pageHeight);
                }

                float a2 = (a1 / pageHeight) * bitmapHeight - (newBitmap.getHeight() / 2f);
                matrix.postTranslate(a0, a2);

                //水印
                //水印偏大，和水印总体大小成比例增大
                if (watermarkEnabled) {
                    int calculateHeight = bitmapHeight;
                    float ratio = calculateHeight / (float) pageHeight;
                    drawWatermark(canvas, bitmapWidth, bitmapHeight, (int) (watermarkTextSize * ratio), (int) (watermarkAlpha * ratio));
                }

                canvas.drawBitmap(newBitmap, matrix, null);// 画入图片。
                if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                    sourceBitmap.recycle();
                }
                if (showBitmap != null && !showBitmap.isRecycled()) {
                    showBitmap.recycle();
                }
                if (newBitmap != null && !newBitmap.isRecycled()) {
                    newBitmap.recycle();
                }
            }

            String picName = DocumentImporter.newJpgFileName();

            DocumentImporter.saveBitmapToFile(bitmap, path, picName);
            savePicPaths.add(picName);

            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return savePicPaths;
    }


    @SuppressLint("CheckResult")
    public void loadPicsFourPerPage(List<String> picpath, int mShowHeight, LoadCallback loadCallback) {
        init = false;
        clearPics();
        removeAllViews();
        setPicPaths(picpath);
        updateCanvasCountByFour();
        setmShowHeight(mShowHeight);
        updateLayoutHeight();

        scrollTo(0, 0);
        Flowable.<List<FrameEventInfo>>create(emitter -> {

            List<FrameEventInfo> infos = new ArrayList<>();

            for (int i = 1; i <= picpath.size(); i++) {
                FrameEventInfo frameEventInfo = new FrameEventInfo(getContext());
                Bitmap bitmap = FileUtils.decodeSampledBitmap(picpath.get(i - 1), 500, 500);
                frameEventInfo.setImageBitmap(bitmap);
                frameEventInfo.setPicPath(picpath.get(i - 1));
                frameEventInfo.setTag(i);

                if (pageRange / 2f >= bitmap.getWidth() && pageHeight >= bitmap.getHeight()) {
                    frameEventInfo.setImageScale(1);
                } else {
                    float scaleA = (pageRange / 2f) / bitmap.getWidth();
                    float scaleB = pageHeight / (float) bitmap.getHeight();
                    if (scaleB >= scaleA) {
                        frameEventInfo.setImageScale(scaleA);
                    } else {
                        frameEventInfo.setImageScale(scaleB);
                    }
                }


                float centerX = 0.0f;
                int num = i / 2;
                if (i % 2 == 0) {                   //偶数特殊处理
                    num = i / 2;
                    centerX = (((pageRange / 2f) + pageRange) / 2f);
                } else {
                    num = i / 2 + 1;
                    centerX = (pageRange / 2f) / 2f;
                }

                // For pictures 3 and 4, num is 2 and y0 = (4g + 3H) / 4 = g + 0.75H.
                float y0 = ((num - 1) * pageHeight + pageGap * (num) + pageGap * (num) + num * pageHeight) / 4f;
                frameEventInfo.setCenterPoint(new PointF(centerX, y0));

                infos.add(frameEventInfo);
            }

            emitter.onNext(infos);
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<List<FrameEventInfo>>) infos -> {
                    for (int index = 0; index < infos.size(); index++) {
                        FrameEventInfo infoEvent = infos.get(index);
                        infoEvent.prepare();
                        infoEvent.setOnYChangeListener(new FrameEventForwarder1(this));
                        addView(infoEvent);


                    }

                    if (loadCallback != null) {
                        loadCallback.onLoaded();

                    }
                });
    }


    public boolean isInit() {
        return init;
    }

    //清除图片
    public void clearPics() {
        FrameEventInfo infoEvent;
        for (int i = 0; i < getChildCount(); i++) {
            infoEvent = (FrameEventInfo) getChildAt(i);
            infoEvent.release();
        }
        picPaths.clear();
    }

    @SuppressLint("CheckResult")
    public void loadPicsThreePerPage(List<String> picpath, int mShowHeight, LoadCallback loadCallback) {
        init = true;
        clearPics();
        removeAllViews();
        setPicPaths(picpath);
        updateCanvasCountByThree();
        setmShowHeight(mShowHeight);
        updateLayoutHeight();
        scrollTo(0, 0);
        Flowable.<List<FrameEventInfo>>create(emitter -> {

            List<FrameEventInfo> infos = new ArrayList<>();

            for (int i = 1; i <= picpath.size(); i++) {
                FrameEventInfo frameEventInfo = new FrameEventInfo(getContext());
                Bitmap bitmap = FileUtils.decodeSampledBitmap(picpath.get(i - 1), 500, 500);
                frameEventInfo.setImageBitmap(bitmap);
                frameEventInfo.setPicPath(picpath.get(i - 1));
                frameEventInfo.setTag(i);

                if (pageRange >= bitmap.getWidth() && pageHeight / 3f >= bitmap.getHeight()) {
                    frameEventInfo.setImageScale(1);
                } else {
                    float scaleA = (float) pageRange / bitmap.getWidth();
                    float scaleB = (pageHeight / 3f) / bitmap.getHeight();
                    if (scaleB >= scaleA) {
                        frameEventInfo.setImageScale(scaleA);
                    } else {
                        frameEventInfo.setImageScale(scaleB);
                    }
                }

                // Integer division (i − 1) / 3 counts the full pages above. For i = 4 this gives
                // 7H/6 + 2g, the middle of the top third of page 2, whose top is 2g + H.
                float centerY = (i * (1 / 3f) - (1 / 6f)) * pageHeight + pageGap + (i - 1) / 3 * pageGap;

                frameEventInfo.setCenterPoint(new PointF(pageRange / 2f, centerY));
                infos.add(frameEventInfo);

            }
            emitter.onNext(infos);
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<List<FrameEventInfo>>) infos -> {
                    for (int index = 0; index < infos.size(); index++) {
                        FrameEventInfo infoEvent = infos.get(index);
                        infoEvent.prepare();
                        infoEvent.setOnYChangeListener(new FrameEventForwarder1(this));
                        addView(infoEvent);


                    }

                    if (loadCallback != null) {
                        loadCallback.onLoaded();
                    }
                });
    }

    public void clearWatermark() {
        watermarkEnabled = false;
        watermarkText = "";
        invalidate();
    }


    /**
     * A ceiling division: 5 paths give 3 pages, and an empty list gives 0.
     */
    public void updateCanvasCountByTwo() {              //每两张图片一页
        if (picPaths.size() % 2 == 0) {
            canvasNum = picPaths.size() / 2;
        } else {
            canvasNum = (picPaths.size() / 2) + 1;
        }

    }

    /**
     * A ceiling division: 7 paths give 3 pages.
     */
    public void updateCanvasCountByThree() {              //每三张图片一页
        if (picPaths.size() % 3 == 0) {
            canvasNum = picPaths.size() / 3;
        } else {
            canvasNum = (picPaths.size() / 3) + 1;
        }

    }

    public int getCanvasNum() {
        return canvasNum;
    }

    /**
     * Assigns each child to the page whose band contains its center y. Bands split halfway through
     * each gap: page 1 takes y ≤ lowPoint, the last page takes y > highPoint, and middle pages
     * take highPoint < y ≤ lowPoint. With g = 40 and H = 1527 the boundary between pages 1 and 2
     * is 1587 on both sides. With a single page every child goes to page 1, and with canvasNum 0
     * the map is empty.
     */
    public Map<Integer, ArrayList<FrameEventInfo>> getPicDistribute() {
        Map<Integer, ArrayList<FrameEventInfo>> map = new HashMap<>();

        ArrayList<FrameEventInfo> infos;

        //根据控件大小 页大小 和 页码数开始计算图片在哪一页
        float lowPoint = 0.0f;    //每页的上下两个边界
        float highPoint = 0.0f;
        for (int num = 1; num <= canvasNum; num++) {

            if (num == 1) {
                //首页lowPoint特殊处理
                lowPoint = pageGap * num + pageHeight * num + pageGap / 2f;//每页下边界
            } else if (num == canvasNum) {
                //最后一页highPoint特殊处理
                highPoint = pageGap * num + pageHeight * (num - 1) - pageGap / 2f;//每页上边界
            } else {
                lowPoint = pageGap * num + pageHeight * num + pageGap / 2f;//每页下边界
                highPoint = pageGap * (num - 1) + (num - 1) * pageHeight + pageGap / 2f;//每页上边界
            }

            //从已有控件中进行分配页码
            FrameEventInfo frameEventInfo;
            for (int i = 0; i < getChildCount(); i++) {
                //从已有控件中找到属于这新建的页的所有控件
                frameEventInfo = (FrameEventInfo) getChildAt(i);
                if (canvasNum == 1) {    //有且仅有一页，直接往里面塞即可
                    if (!map.containsKey(num)) {
                        infos = new ArrayList<>();
                    } else {
                        infos = map.get(num);
                    }
                } else {
                    if (num == 1) {
                        if (frameEventInfo.getCenterPoint().y <= lowPoint) {
                            if (!map.containsKey(num)) {
                                infos = new ArrayList<>();
                            } else {
                                infos = map.get(num);
                            }
                        } else {
                            continue;
                        }
                    } else if (num == canvasNum) {
                        if (frameEventInfo.getCenterPoint().y > highPoint) {
                            if (!map.containsKey(num)) {
                                infos = new ArrayList<>();
                            } else {
                                infos = map.get(num);
                            }
                        } else {
                            continue;
                        }
                    } else {
                        if (frameEventInfo.getCenterPoint().y > highPoint) {
                            if (frameEventInfo.getCenterPoint().y <= lowPoint) {
                                if (!map.containsKey(num)) {
                                    infos = new ArrayList<>();
                                } else {
                                    infos = map.get(num);
                                }
                            } else {
                                continue;
                            }
                        } else {
                            continue;
                        }
                    }
                }
                infos.add(frameEventInfo);
                map.put(num, infos);
            }
        }
        return map;
    }

    /**
     * Returns the live list, so callers' changes affect later page counts.
     */
    public List<String> getPicPaths() {
        return picPaths;
    }

    public void setPicPaths(List<String> picPaths) {
        this.picPaths.addAll(picPaths);
    }

    public void updateCanvasCountByFour() {              //每四个图片一页
        if (picPaths.size() % 4 == 0) {
            canvasNum = picPaths.size() / 4;
        } else {
            canvasNum = (picPaths.size() / 4) + 1;
        }

    }


    /**
     * The height is canvasNum × (pageGap + pageHeight), with no gap after the last page, and never
     * less than showHeight. Three pages with g = 40 and H = 1527 give 4701. This needs the view to
     * already have MarginLayoutParams.
     */
    public void updateLayoutHeight() {
        MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
        int height = (pageGap * canvasNum + canvasNum * pageHeight);
        if (height < showHeight) {
            params.height = showHeight;
        } else {
            params.height = height;
        }
        setLayoutParams(params);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //同一颜色的Paint画所有页的背景
        for (int i = 0; i < canvasNum; i++) {
            float l = 0;
            // Page i spans from (i + 1) gaps plus i pages down to (i + 1) × (gap + page), starting
            // at x 0.
            float t = pageGap * (i + 1) + i * pageHeight;
            float r = l + pageRange;
            float b = pageGap * (i + 1) + (i + 1) * pageHeight;
            canvas.drawRect(l, t, r, b, backgroundPaint);
        }
        if (watermarkEnabled) {
            // The watermark is tiled over the whole view height. The children, drawn after onDraw,
            // appear on top of it.
            drawWatermark(canvas, getWidth(), getHeight(), watermarkTextSize, watermarkAlpha);
        }
    }

    /**
     * l：表示view的左边缘距离其父容器左边缘的距离
     * t：表示view的上边缘距离其父容器上边缘的距离
     * rv：表示view的右边缘距离其父容器左边缘的距离
     * b：表示view的下边缘距离其父容器上边缘的距离
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int rv, int b) {
        Logger.logError("onLayoutonLayoutonLayoutonLayoutonLayout");
        FrameEventInfo info;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            info = (FrameEventInfo) child;
            int width = info.getMViewWidth() + info.getMDrawableWidth();
            int height = info.getMViewHeight() + info.getMDrawableHeight();


            int x0 = (int) (info.getCenterPoint().x - width / 2);
            int y0 = (int) (info.getCenterPoint().y - height / 2);
            child.layout(x0, y0, x0 + width, y0 + height);
        }
    }

    public void setInit(boolean isInit) {
        this.init = isInit;
    }

    /**
     * @param listener 画板点击事件接口
     */
    public void setOnCanvasClickListener(CanvasClickListener listener) {
        this.canvasClickListener = listener;
    }


    /**
     * Fired by handleTap when a tap hits no child and no child was in edit mode.
     */
    public interface CanvasClickListener {
        void onCanvasClick();
    }
}
