/*
 * Shared entry point for all text and form recognition. Each public request goes through
 * runWithToken, which fetches an access token first if needed (resuming through
 * AccessTokenListener) and then dispatches on a mode constant. Plain text and handwriting run
 * inside Rx Flowables on the io scheduler and deliver their result on the main thread. The form
 * flow is chained: recognizeForm uploads the image and gets a request id, StringCallbackAdapter
 * feeds that id to pollFormExcel, and ExcelPollCallback repeats the query until the spreadsheet is
 * ready, then downloads it and returns its local path.
 */
package com.zaltero.mobile.scannedking.recognition.ocr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.model.BaseImageParams;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.utils.DeviceUtil;
import com.baidu.ocr.sdk.utils.HttpUtil;
import com.baidu.ocr.sdk.utils.ImageUtil;
import com.zaltero.mobile.scannedking.importer.AppPreferences;
import com.zaltero.mobile.scannedking.ocr.model.RecognizeResult;
import com.zaltero.mobile.scannedking.ocr.parser.BatchResultParser;
import com.zaltero.mobile.scannedking.ocr.parser.RecognizeResultParser;
import com.lantelix.commonlibrary.file.StringUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class OcrManager {
    /**
     * Status and error codes passed as the int argument of RecognitionCallback.onError.
     */
    public static int STATUS_SUCCESS = 1;
    public static int ERROR_GENERIC = 2;
    /**
     * Mode values picked by the public entry points and read by both dispatch chains, here and in
     * AccessTokenListener.
     */
    public static int MODE_GENERAL_BASIC = 1000;
    public static int MODE_GENERAL = 1001;
    public static int MODE_EXCEL = 1002;
    public static int MODE_FORM = 1003;
    public static int MODE_FORM_EXCEL = 1004;
    public static int MODE_HANDWRITING = 1005;

    private static OcrManager instance = null;

    /**
     * Builds the shared instance lazily, so after release2 the next call creates a fresh manager.
     */
    public static OcrManager getInstance() {
        if (instance == null) {
            synchronized (OcrManager.class) {
                if (instance == null) {
                    instance = new OcrManager();
                }
            }
        }
        return instance;
    }

    /**
     * Main-looper handler that AccessTokenListener uses to deliver token errors on the main
     * thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Appends the query parameters to a URL that must already end with "?". It reads the SDK's
     * current token, so the token must already be set.
     */
    private String appendAccessToken(Context context, String url) {
        return new StringBuilder(url)
                .append("access_token=")
                .append(OCR.getInstance(context.getApplicationContext()).getAccessToken().getAccessToken())
                .append("&aipSdk=Android")
                .append("&aipSdkVersion=")
                .append("1_4_4")
                .append("&aipDevid=")
                .append(DeviceUtil.getDeviceId(context))
                .toString();
    }

    /**
     * The token counts as invalid when none is stored or the stored one has expired. The method is
     * synchronized on this manager.
     */
    private synchronized boolean isTokenInvalid(Context context) {
        return OCR.getInstance(context.getApplicationContext()).getAccessToken() == null ||
                OCR.getInstance(context.getApplicationContext()).getAccessToken().hasExpired();
    }

    /**
     * 按序号、结尾标点和行长把识别出的文本行重新分段
     */
    public String formatOcrText(String text) {
        StringBuilder sb = new StringBuilder();
        // split drops trailing empty strings. Blank lines in the middle survive as empty entries
        // and are appended without a newline.
        String[] lines = text.split("\n");

        for (int i = 0; i < lines.length; i++) {
            final String current = lines[i];

            // Lines of one character or none skip both rules and are appended as-is, so they join
            // onto the following line.
            if (current.length() > 1) {
                final int lastIndex = current.length();
                final String lastChar = current.substring(lastIndex - 1, lastIndex);
                // A numbering mark as the second character, as in "1." or "2、", forces the line to
                // start on a new row even if the previous line did not end one.
                final String secondChar = current.substring(1, 2);

                final String seconds = ")）.、";
                boolean shouldWrap = seconds.contains(secondChar);

                if (shouldWrap) {
                    if (!sb.toString().endsWith("\n")) {
                        sb.append("\n");
                    }
                }

                sb.append(current);
                final String terminalSigns = "。.？?”）)；;}]！!";
                // A line ends its paragraph if it ends in terminal punctuation or is 16 characters
                // or fewer. For example, a 30-character line without a closing mark followed by
                // "end." gives the two lines glued together, then "\n".
                shouldWrap = terminalSigns.contains(lastChar) || lastIndex <= 16;

                if (shouldWrap) {
                    sb.append("\n");
                }
            } else {
                sb.append(current);
            }

            // The output always ends with exactly one added newline. Empty input gives "\n".
            if (i == lines.length - 1) {
                if (!sb.toString().endsWith("\n"))
                    sb.append("\n");
            }
        }

        return sb.toString();
    }

    /**
     * Releases the SDK only while a valid token exists, then drops the handler and the shared
     * instance. A caller still holding this object keeps a null handler.
     */
    public void release2(Context context) {
        try {
            if (!isTokenInvalid(context))
                OCR.getInstance(context.getApplicationContext()).release();
            mainHandler = null;
            if (instance != null) {
                instance = null;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored back-end preference picks handwriting only on an exact match. Any other value,
     * including another type name, uses general basic recognition.
     */
    public void recognizeText(Context context, String path, RecognitionCallback<String> callback) {
        if (AppPreferences.getInstance().getOcrType(context).equals(OcrApiType.HAND_WRITING.getValue())) {
            recognizeHandwriting(context, path, callback);
        } else {
            recognizeGeneralBasic(context, path, callback);
        }
    }

    /**
     * 根据request id获取识别的结果
     */
    public void getRequestResult(Context context, String requestId, String resultType, RecognitionCallback<RecognizeResult> callback) {
        OcrRequestParams params = new OcrRequestParams();
        params.putParam("request_id", requestId);
        params.putParam("result_type", resultType);
        RecognizeResultParser parser = new RecognizeResultParser();
        // The SDK's HttpUtil posts the request, and the RecognizeResultParser turns the response
        // into a RecognizeResult before FormCallbackAdapter forwards it.
        HttpUtil.getInstance().post(appendAccessToken(context, "https://aip.baidubce.com/rest/2.0/solution/v1/form_ocr/get_request_result?"), params, parser, new FormCallbackAdapter(this, callback));
    }

    /**
     * token 无效时先获取 token，再按 mode 执行对应的识别
     */
    public void runWithToken(Context context, String path, String excelPath, RecognitionCallback callback, int mode) {
        if (isTokenInvalid(context)) {
            // The whole request is packed into the listener so it can run the same mode once the
            // token arrives.
            OCR.getInstance(context.getApplicationContext()).initAccessToken(new AccessTokenListener(this, context, mode, path, callback, excelPath), context.getApplicationContext());
        } else {
            if (mode == MODE_GENERAL_BASIC)
                runGeneralBasic(context.getApplicationContext(), path, callback);
            else if (mode == MODE_GENERAL)
                runFormRequest(context.getApplicationContext(), path, callback);
            else if (mode == MODE_EXCEL)
                getRequestResult(context.getApplicationContext(), excelPath, "excel", callback);
            else if (mode == MODE_FORM)
                recognizeForm(context.getApplicationContext(), path, callback);
            else if (mode == MODE_FORM_EXCEL)
                pollFormExcel(context.getApplicationContext(), excelPath, callback);
            else if (mode == MODE_HANDWRITING)
                runHandwriting(context.getApplicationContext(), path, callback);
        }
    }

    /**
     * Makes a single query and hands back the result as it is, ready or not.
     */
    public void fetchExcelResult(Context context, String requestId, RecognitionCallback<RecognizeResult> callback) {
        runWithToken(context, null, requestId, callback, MODE_EXCEL);
    }

    /**
     * Polls until the spreadsheet is ready and then downloads it. The callback gets the saved file
     * path.
     */
    public void fetchFormExcel(Context context, String requestId, RecognitionCallback<String> callback) {
        runWithToken(context, null, requestId, callback, MODE_FORM_EXCEL);
    }

    /**
     * Uploads the form image and returns only the request id, without polling.
     */
    public void requestForm(Context context, String path, RecognitionCallback<String> callback) {
        runWithToken(context, path, null, callback, MODE_GENERAL);
    }

    public void recognizeGeneralBasic(Context context, String path, RecognitionCallback<String> callback) {
        runWithToken(context, path, null, callback, MODE_GENERAL_BASIC);
    }

    public void recognizeHandwriting(Context context, String path, RecognitionCallback<String> callback) {
        runWithToken(context, path, null, callback, MODE_HANDWRITING);
    }

    /**
     * No token check happens here. This path is reached either after runWithToken has confirmed a
     * token or from a poll that is already running.
     */
    public void pollFormExcel(final Context context, final String requestId, RecognitionCallback<String> callback) {
        getRequestResult(context, requestId, "excel", new ExcelPollCallback(this, context, requestId, callback));
    }

    /**
     * Chains upload and polling, so the callback's final result is a downloaded spreadsheet path
     * instead of a request id.
     */
    public void recognizeForm(Context context, String path, RecognitionCallback<String> callback) {
        runFormRequest(context, path, new StringCallbackAdapter(this, context, callback));
    }

    /**
     * 表格回调
     */
    @SuppressLint("CheckResult")
    public void runFormRequest(final Context context, final String path, final RecognitionCallback<String> callback) {
        // A missing file is reported at once on the calling thread, and no Flowable is created.
        if (!new File(path).exists()) {
            callback.onError(ERROR_GENERIC, "文件不存在");
            return;
        }
        Flowable.<String>create(emitter -> {
            BaseImageParams params = new BaseImageParams();

            final File compress = new File(path);
            // Temporary upload file named by the current milliseconds in the cache directory.
            // FormResultListener deletes it after the response.
            final File file = new File(context.getCacheDir(), String.valueOf(System.currentTimeMillis()));
            // The image is shrunk to fit within 1280 by 1280 before upload, and the original file
            // is left untouched.
            ImageUtil.resize(compress.getAbsolutePath(), file.getAbsolutePath(), 1280, 1280);
            params.setImageFile(file);

            BatchResultParser parser = new BatchResultParser();
            HttpUtil.getInstance().post(appendAccessToken(context, "https://aip.baidubce.com/rest/2.0/solution/v1/form_ocr/request?"), params, parser, new FormResultListener(this, file, emitter));
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(((Consumer<String>) result -> callback.onResult(result)), throwable -> callback.onError(ERROR_GENERIC, throwable.getMessage()));
    }

    @SuppressLint("CheckResult")
    public void runGeneralBasic(final Context context, final String path, final RecognitionCallback<String> callback) {
        if (!new File(path).exists()) {
            callback.onError(ERROR_GENERIC, "文件不存在");
            return;
        }
        Flowable.<String>create(emitter -> {
            GeneralBasicParams params = new GeneralBasicParams();
            params.setDetectDirection(true);
            params.setImageFile(new File(path));
            // An empty language preference switches on automatic language detection. Otherwise the
            // stored code is sent as the language type.
            final String languageType = AppPreferences.getInstance().getOcrLanguage(context);
            if (!StringUtils.isEmpty(languageType)) {
                params.setLanguageType(languageType);
            } else {
                params.setDetectLanguage(true);
            }

            OCR.getInstance(context).recognizeGeneralBasic(params, new GeneralResultListener(this, emitter));
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(((Consumer<String>) result -> callback.onResult(result)), throwable -> callback.onError(ERROR_GENERIC, throwable.getMessage()));
    }

    @SuppressLint("CheckResult")
    public void runHandwriting(final Context context, final String path, final RecognitionCallback<String> callback) {
        if (!new File(path).exists()) {
            callback.onError(ERROR_GENERIC, "文件不存在");
            return;
        }
        // Same structure as runGeneralBasic, but it has no language or orientation options and
        // uses its own response parser.
        Flowable.<String>create(emitter -> {
            OcrRequestParams params = new OcrRequestParams();
            params.setImageFile(new File(path));

            OCR.getInstance(context).recognizeHandwriting(params, new HandwritingResultListener(this, emitter));
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<String>) result -> callback.onResult(result), throwable -> callback.onError(ERROR_GENERIC, throwable.getMessage()));

    }

    /**
     * Result contract for every request. The result type depends on the entry point: text, request
     * id, file path or a raw RecognizeResult.
     */
    public interface RecognitionCallback<T> {
        void onResult(T result);

        void onError(int error, String msg);
    }
}
