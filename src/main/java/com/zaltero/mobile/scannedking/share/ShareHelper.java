/*
 * Drives the share bottom sheet: it shows the sheet, hides options by page count and file type,
 * and sends each tapped option to a local share, a local OCR pass or a server conversion. The
 * server path chains a token request, upload, sub-task submission, polling every three seconds and
 * a download. Each step starts the next from its success callback and stores its Disposable in
 * requestSubscription. All state lives in static fields, so the steps that dismiss loadingDialog
 * expect showShareDialog to have built it, and a second share overwrites the ids, paths and
 * dialogs of the first.
 */
package com.zaltero.mobile.scannedking.share;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.trello.rxlifecycle3.android.ActivityEvent;

import com.zaltero.mobile.scannedking.AppManager;
import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.zaltero.mobile.scannedking.importer.FilePaths;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.zaltero.mobile.scannedking.importer.exception.ApiException;
import com.zaltero.mobile.scannedking.dao.bean.DocumentBean;
import com.zaltero.mobile.scannedking.dao.bean.TokenBean;
import com.zaltero.mobile.scannedking.dao.bean.UploadFile;
import com.zaltero.mobile.scannedking.dao.bean.ScanItem;
import com.zaltero.mobile.scannedking.fxutils.bean.SubTask;
import com.zaltero.mobile.scannedking.fxutils.bean.TaskProgress;
import com.zaltero.mobile.scannedking.fxutils.bean.Upload;
import com.zaltero.mobile.scannedking.stats.umeng.AnalyticsHelper;
import com.zaltero.mobile.scannedking.recognition.ocr.OcrManager;
import com.zaltero.mobile.scannedking.pdf.PdfConverter;
import com.zaltero.mobile.scannedking.utils.views.FileTypeUtils;
import com.zaltero.mobile.scannedking.utils.views.ZipUtils;
import com.fx.userinfomodule.AccountSession;
import com.fx.userinfomodule.view.AccountActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lantelix.commonlibrary.activity.BaseActivity;
import com.lantelix.commonlibrary.file.PermissionHelper;
import com.lantelix.commonlibrary.file.FileShareUtil;
import com.lantelix.commonlibrary.file.PreferenceHelper;
import com.lantelix.commonlibrary.file.StringUtils;
import com.lantelix.commonlibrary.file.MessageHelper;
import com.lantelix.commonlibrary.data.net.download.DownloadManager;

import id.zelory.compressor.Compressor;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

/**
 * Holds no instance state; every member is static, so all callers share one set of dialogs, ids
 * and subscriptions.
 */
public class ShareHelper {
    /**
     * Created at class load, so it is bound to the looper of the thread that first touches
     * ShareHelper; progressTick and pollTask are posted to it.
     */
    static Handler handler = new Handler();
    /**
     * Set to true again before each upload thread is started, both in the share_wechat handler and
     * in shareImages.
     */
    static boolean isSharing = true;


    /**
     * Gathers the text of all pages into sb, one page per call. A page whose remark is already
     * filled is appended, and the call moves on to index + 1 by itself. A page without a remark is
     * handed to OcrManager with an OcrPageCallback carrying the same index, builder and list, and
     * this call ends there. Expects 0 <= index < scanItems.size().
     */
    public static void appendRecognizedText(BaseActivity mContext, int index, StringBuilder sb, List<ScanItem> scanItems) {
        // The spinner is shown only when loadingDialog is absent or hidden, so a share already
        // showing its own progress dialog gets no second one; for index 1 of 5 pages the label
        // counts 2/5.
        if (loadingDialog == null || (loadingDialog != null && !loadingDialog.isShowing()))
            mContext.showLoading("文字识别中(" + (index + 1) + "/" + scanItems.size() + ")...");

        String remark = scanItems.get(index).getRemark();
        if (!StringUtils.isEmpty(remark)) {
            // The marker suffix is stripped before appending; replace removes every occurrence of
            // it, not only the one at the end.
            if (remark.endsWith("@!PF!_@PF.PF~")) {
                remark = remark.replace("@!PF!_@PF.PF~", "");
            }
            sb.append(remark);
            //到最后一张就保存到txt
            if (index < scanItems.size() - 1) {
                // With three remembered pages, the call for index 0 appends and calls index 1,
                // which calls index 2, which saves; each level then returns to the hideLoading
                // below.
                int finalIndex = index + 1;
                appendRecognizedText(mContext, finalIndex, sb, scanItems);
            } else {
                // sb can be empty here, for example when every remark was only the marker and
                // became an empty string after stripping; then no file is written.
                if (StringUtils.isEmpty(sb.toString())) {
                    MessageHelper.showMessage(mContext, "识别内容为空");
                } else {
                    // The txt file is named after the first page's file, whichever page finishes
                    // the run.
                    saveTxt(mContext, sb.toString(), scanItems.get(0).filePath);
                }
                if (loadingDialog != null)
                    loadingDialog.dismiss();
            }
            mContext.hideLoading();
        } else {
            // The OCR result is handled by OcrPageCallback; this branch neither recurses nor hides
            // the spinner itself.
            OcrManager.getInstance().recognizeText(mContext, scanItems.get(index).filePath, new OcrPageCallback(scanItems, index, sb, mContext));
        }
    }


    /**
     * Replaces any earlier export: the whole Excel directory is deleted first, then downUrl is
     * downloaded into a newly named file there, and ShareFileCallback receives that file.
     */
    public static void saveExcel(BaseActivity mContext, String downUrl) {
        DocumentImporter.deleteFileOrDirectory(FilePaths.getExcelDir());
        File saveFile;
        // The suffix is chosen from the URL text: any URL containing ".xlsx", even in its query,
        // gets .xlsx; all others, including a plain .xls link, get .xls.
        if (downUrl.contains(".xlsx")) {
            saveFile = new File(FilePaths.getExcelDir() + FilePaths.buildScanPath(".xlsx"));
        } else {
            saveFile = new File(FilePaths.getExcelDir() + FilePaths.buildScanPath(".xls"));
        }
        DownloadManager.getInstance().download(mContext, saveFile, downUrl, new ShareFileCallback(mContext, saveFile));
    }

    /**
     * 保存txt至sd卡
     *
     * @param json     识别结果
     * @param path     原文件路径
     */
    @SuppressLint("CheckResult")
    public static void saveTxt(BaseActivity mContext, String json, String path) {

        // The file write runs on the io scheduler and the share on the main thread;
        // bindUntilEvent(DESTROY) ends the stream when the activity is destroyed, so neither
        // callback runs after that.
        Flowable.create((FlowableOnSubscribe<String>) emitter -> {
            // The txt path keeps the source path up to its last dot: "/docs/scan.jpg" becomes
            // "/docs/scan" plus txtSuffix. A path without a dot makes substring throw, and
            // Flowable.create passes that throwable to the error branch below.
            String txtPath = FilePaths.writeStringToFile(json, path.substring(0, path.lastIndexOf(".")) + IntentKeys.txtSuffix);
            // A null path from writeStringToFile counts as a failed write.
            if (txtPath == null) {
                emitter.onError(new ApiException());
            } else {
                emitter.onNext(txtPath);
            }
            mContext.hideLoading();
        }, BackpressureStrategy.BUFFER).compose(mContext.<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(txtPath -> {
            // The same authority string is passed in shareTextFromPages.
            String authority = "com.zaltero.mobile.scannedking.fileprovider";
            FileShareUtil.shareFile(mContext, txtPath, authority);
        }, throwable -> {
            MessageHelper.showMessage(mContext, "生成TXT文件失败，请重试");
        });

    }

    /**
     * 图片转pdf并分享
     */
    @SuppressLint("CheckResult")
    public static void shareTextFromPages(BaseActivity context, List<ScanItem> paths, String shareName) {
        // The conversion runs inside the grant callback, so nothing happens until the storage
        // permission is granted.
        PermissionHelper.requestPermissions(context, () -> {
                    context.showLoading();
                    Flowable.create((FlowableOnSubscribe<String>) emitter -> {

                        // Pages keep list order, so the PDF pages follow the order of paths.
                        List<String> pathList = new ArrayList<>();
                        DocumentBean documentBean = null;
                        for (ScanItem path : paths) {

                            pathList.add(path.filePath);
                            // Loaded for every page, but only the last load is kept, so the PDF is
                            // named after the last page's document; an empty list leaves it null.
                            documentBean = DocumentImporter.loadDocument(path.getPageId());
                        }
                        String outPath = "";

                        // With no document, outPath stays empty and the check below reports an
                        // error.
                        if (documentBean != null) {
                            outPath = PdfConverter.imagesToPdf(documentBean.name + FilePaths.toPdfName(shareName), pathList);
                        }

                        // An empty result, whether from a null document or from imagesToPdf, goes
                        // to the error branch, which only hides the spinner and shows no message.
                        if (StringUtils.isEmpty(outPath)) {
                            emitter.onError(new ApiException());
                        } else {
                            emitter.onNext(outPath);
                        }

                    }, BackpressureStrategy.BUFFER).compose(context.bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(outPath -> {
                        FileShareUtil.sendFile(context, outPath, "com.zaltero.mobile.scannedking.fileprovider");
                        context.hideLoading();
                    }, throwable -> context.hideLoading());

                }, context.getString(R.string.permission_title), context.getString(R.string.permission_message_storage)
                , context.getString(R.string.permission_denied_storage), Manifest.permission.WRITE_EXTERNAL_STORAGE
        );


    }

    /**
     * Progress dialog rebuilt on each showShareDialog call and dismissed by the upload, polling
     * and download steps; being static, it belongs to the latest sheet.
     */
    static Dialog loadingDialog;
    /**
     * Set from pollTaskProgress each time a poll response arrives.
     */
    static BaseActivity activity;
    /**
     * taskId, jobId and token hold the ids of the running conversion; pollTaskProgress sets them
     * only on WAITING or RUNNING, just before posting pollTask, and its failure logs print them.
     */
    static String taskId;
    static String jobId;
    static String token;

    /**
     * Source file of the current server conversion, set by the pic and txt handlers before
     * uploading.
     */
    static String filePath;
    //用于压缩的文件
    static File compressedFile;

    private static AlertDialog.Builder builder;
    private static TextView confirmText;
    private static TextView negativeText;

    /**
     * Builds and shows the share sheet for scanItems, which must hold at least one page. Each call
     * also rebuilds the static loading and zip-confirm dialogs. It wires every option to a handler
     * that first checks login, opening AccountActivity with request code 60000 when there is none,
     * and it deletes .png and .zip leftovers from the temp PDF directory. showExcel decides
     * whether share_export_excel is shown.
     */
    public static void showShareDialog(BaseActivity context, List<ScanItem> scanItems, final String firtFileName, boolean showExcel) {
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        View contentView = context.getLayoutInflater().inflate(R.layout.dialog_share, null);
        // Full-screen translucent dialog that the back key can close but a touch outside cannot;
        // its cancel button gets a CancelClickListener.
        loadingDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, hence the version check.
        if (Build.VERSION.SDK_INT >= 19) {
            loadingDialog.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        loadingDialog.setCancelable(true);//是否可以按“取消键”取消
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(R.layout.dialog_share_progress);
        progressText = (TextView) loadingDialog.findViewById(R.id.progress);
        cancelButton = (Button) loadingDialog.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new CancelClickListener());

        builder = new AlertDialog.Builder(context);
        confirmDialog = builder.create();
        if (Build.VERSION.SDK_INT >= 19) {
            confirmDialog.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        confirmDialog.setCancelable(true);//是否可以按“取消键”取消
        confirmDialog.setCanceledOnTouchOutside(false);

        View confirmView = View.inflate(context, R.layout.dialog_zip_confirm, null);
        confirmDialog.setView(confirmView);

        dontAskCheck = (CheckBox) confirmView.findViewById(R.id.dont_ask_check);
        negativeText = (TextView) confirmView.findViewById(R.id.first_action);
        confirmText = (TextView) confirmView.findViewById(R.id.second_action);

        // The zip confirm dialog's first action goes to SkipPromptClickListener and its second to
        // ShareClickListener with this call's pages; it is shown only from the zip option.
        negativeText.setOnClickListener(new SkipPromptClickListener(context));
        confirmText.setOnClickListener(new ShareClickListener(context, scanItems));


        TextView im = contentView.findViewById(R.id.share_wechat);
        LinearLayout llShare = contentView.findViewById(R.id.ll_share);
        TextView txt = contentView.findViewById(R.id.share_txt);
        TextView pdf = contentView.findViewById(R.id.share_pdf);
        TextView pic = contentView.findViewById(R.id.share_pic);

        LinearLayout llOpera = contentView.findViewById(R.id.ll_opera);
        TextView excel = contentView.findViewById(R.id.share_excel);
        TextView zip = contentView.findViewById(R.id.share_zip);


        // With several pages, pdf, pic and txt are hidden, and excel too when any page is not an
        // image. A single PDF hides pdf and zip, a single image hides pic and zip, and any other
        // single file keeps every option.
        if (scanItems.size() > 1) {
            //当前为多页文档
            if (FileTypeUtils.areAllImages(scanItems)) {

                //所有页为图片类型
                pdf.setVisibility(View.GONE);
                pic.setVisibility(View.GONE);
                txt.setVisibility(View.GONE);

            } else {

                //存在其他类型
                pdf.setVisibility(View.GONE);
                pic.setVisibility(View.GONE);
                txt.setVisibility(View.GONE);
                excel.setVisibility(View.GONE);
            }

        } else {
            if (FileTypeUtils.isPdf(scanItems.get(0).mimeType)) {
                //单页pdf
                pdf.setVisibility(View.GONE);
                zip.setVisibility(View.GONE);
            } else if (FileTypeUtils.isImageExtension(scanItems.get(0).getMimeType())) {
                pic.setVisibility(View.GONE);
                zip.setVisibility(View.GONE);
            }
        }


        // Shows the progress dialog, resets progressCounter so the tick count restarts for this
        // share, and runs ImShareUploadTask on a new thread.
        im.setOnClickListener((View v) -> {
            if (AccountSession.getInstance().isLoggedIn(context)) {
                loadingDialog.show();
                progressCounter = 0;
                handler.postDelayed(progressTick, 100);
                dialog.dismiss();
                isSharing = true;
                new Thread(new ImShareUploadTask(scanItems, context)).start();
                AnalyticsHelper.logEvent(context, "SHARE_WECHAT_CLK");
            } else {
                context.launchActivityForResult(AccountActivity.class, 60000);
            }
        });


        // Builds a PDF from the pages and shares it locally; firtFileName supplies the name
        // suffix.
        pdf.setOnClickListener((View v) -> {
            if (AccountSession.getInstance().isLoggedIn(context)) {

                dialog.dismiss();
                shareTextFromPages(context, scanItems, firtFileName);
                AnalyticsHelper.logEvent(context, "SHARE_PDF_CLK");

            } else {
                context.launchActivityForResult(AccountActivity.class, 60000);
            }
        });

        // Server conversion of the first page with pdfToPngType: createToken, then uploadFile,
        // submitSubTask and polling, ending in downloadResult, which unzips the PNGs and shares
        // them.
        pic.setOnClickListener((View v) -> {

            if (AccountSession.getInstance().isLoggedIn(context)) {

                Log.e("share", "已经登录");


                loadingDialog.show();
                progressCounter = 0;
                handler.postDelayed(progressTick, 100);

                // A missing tgt only shows the notice; the token request below still runs with it.
                if (AccountSession.getInstance().loadUserInfo(context).tgt == null) {
                    MessageHelper.showMessage(context, "登录失效，请重新登录");
                }
                String tgt = AccountSession.getInstance().loadUserInfo(context).tgt;
                // Observed on the main thread because the success branch dismisses the sheet and
                // the error branch closes the dialog.
                requestSubscription = RxHttp.get("https://api.example/api/createToken")
                        .add("tgt", AccountSession.getInstance().loadUserInfo(context).tgt).asObject(TokenBean.class)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(
                                tokenBean -> {
                                    filePath = scanItems.get(0).filePath;

                                    dialog.dismiss();
                                    // filePath is stored just before, and the same path travels
                                    // down the chain so downloadResult can name the result after
                                    // it.
                                    uploadFile(new File(scanItems.get(0).filePath), IntentKeys.pdfToPngType, tokenBean.data.token, scanItems.get(0).filePath, context);
                                }, throwable -> {
                                    Log.e("share", "失败回调");
                                    // Stops progressTick so no further ticks are posted after the
                                    // dialog closes.
                                    handler.removeCallbacks(progressTick);
                                    loadingDialog.dismiss();
                                    MessageHelper.showMessage(context, "分享失败，请重试");
                                }
                        );

                AnalyticsHelper.logEvent(context, "SHARE_PIC");
            } else {
                context.launchActivityForResult(AccountActivity.class, 60000);
            }
        });

        // Shares the pages' files as they are, through sharePaths, and logs the same event name as
        // pic.
        excel.setOnClickListener((View v) -> {
            if (AccountSession.getInstance().isLoggedIn(context)) {

                dialog.dismiss();
                sharePaths(context, scanItems);

                AnalyticsHelper.logEvent(context, "SHARE_PIC");
            } else {
                context.launchActivityForResult(AccountActivity.class, 60000);
            }

        });


        TextView qq = contentView.findViewById(R.id.share_qq);

        // Same progress start as share_wechat, then shareImages runs QqShareUploadTask on a new
        // thread.
        qq.setOnClickListener((View v) -> {
            if (AccountSession.getInstance().isLoggedIn(context)) {

                loadingDialog.show();
                progressCounter = 0;
                handler.postDelayed(progressTick, 100);

                dialog.dismiss();
                shareImages(context, scanItems);

                AnalyticsHelper.logEvent(context, "SHARE_PIC");
            } else {
                context.launchActivityForResult(AccountActivity.class, 60000);
            }

        });


        TextView ding = contentView.findViewById(R.id.share_ding);

        // Uploads the first page and opens the other app with a link; no progress dialog is shown
        // for it.
        ding.setOnClickListener((View v) -> {
            if (AccountSession.getInstance().isLoggedIn(context)) {

                dialog.dismiss();
                shareToDingTalk(context, scanItems);

            } else {
                context.launchActivityForResult(AccountActivity.class, 60000);
            }

        });


        // A PDF first page goes to the server with pdfToTxtType and comes back as a downloaded
        // txt; any other first page triggers local OCR of all pages through startRecognition, with
        // txtMode set.
        txt.setOnClickListener((View v) -> {
            if (AccountSession.getInstance().isLoggedIn(context)) {

                Log.e("share", "已经登录");


                loadingDialog.show();
                progressCounter = 0;
                handler.postDelayed(progressTick, 100);

                if (AccountSession.getInstance().loadUserInfo(context).tgt == null) {
                    MessageHelper.showMessage(context, "登录失效，请重新登录");
                }
                requestSubscription = RxHttp.get("https://api.example/api/createToken")
                        .add("tgt", AccountSession.getInstance().loadUserInfo(context).tgt).asObject(TokenBean.class)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(
                                tokenBean -> {

                                    dialog.dismiss();
                                    if (FileTypeUtils.isPdf(scanItems.get(0).mimeType)) {

                                        filePath = scanItems.get(0).filePath;

                                        uploadFile(new File(scanItems.get(0).filePath), IntentKeys.pdfToTxtType, tokenBean.data.token, scanItems.get(0).filePath, context);
                                    } else {
                                        txtMode = true;
                                        startRecognition(context, scanItems);

                                    }
                                    AnalyticsHelper.logEvent(context, "SHARE_TXT");

                                }, throwable -> {
                                    Log.e("share", "失败回调");
                                    handler.removeCallbacks(progressTick);
                                    loadingDialog.dismiss();
                                    MessageHelper.showMessage(context, "分享失败，请重试");
                                }
                        );


            } else {
                context.launchActivityForResult(AccountActivity.class, 60000);
            }
        });


        TextView exportExcel = contentView.findViewById(R.id.share_export_excel);
        // The export entry is offered only when the caller asks for it.
        if (showExcel) {
            exportExcel.setVisibility(View.VISIBLE);
            exportExcel.setOnClickListener((View v) -> {

                if (AccountSession.getInstance().isLoggedIn(context)) {

                    dialog.dismiss();
                    showExportOptions(context, scanItems);
                } else {
                    context.launchActivityForResult(AccountActivity.class, 60000);
                }
            });
        } else {
            exportExcel.setVisibility(View.GONE);
        }
        TextView smallProgram = contentView.findViewById(R.id.share_idea);
        smallProgram.setOnClickListener((View v) -> {
            if (AccountSession.getInstance().isLoggedIn(context)) {

                dialog.dismiss();
                AnalyticsHelper.logEvent(context, "SHARE_SMALL_PROGRAM_CLK");
            } else {
                context.launchActivityForResult(AccountActivity.class, 60000);
            }
        });

        // downloadResult unzips into this directory and shares every .png found there, so PNGs
        // from an earlier conversion would otherwise be shared with the next one.
        File pdfFile = new File(FilePaths.getTempPdfDir());
        List<String> paths1 = FileTypeUtils.listFilesBySuffix(pdfFile, ".png");
        for (String path : paths1) {
            File paht = new File(path);
            if (paht.exists()) {

                paht.delete();
            }
        }

        List<String> paths2 = FileTypeUtils.listFilesBySuffix(pdfFile, ".zip");
        for (String path : paths2) {
            File paht = new File(path);
            if (paht.exists()) {

                paht.delete();
            }
        }


        // The confirm dialog appears while the showCompress preference is true, which is also its
        // default when unset; otherwise the pages are zipped right away.
        zip.setOnClickListener((View v) -> {
            if (AccountSession.getInstance().isLoggedIn(context)) {
                dialog.dismiss();

                if (PreferenceHelper.getInstance(context).getBoolean(IntentKeys.showCompress, true)) {
                    confirmDialog.show();
                } else {
                    exportAsZip(context, scanItems);
                }
            } else {
                context.launchActivityForResult(AccountActivity.class, 60000);
            }
        });

        dialog.setContentView(contentView);
        dialog.show();
    }

    /**
     * Task name of the latest upload, set when that upload succeeds.
     */
    static String taskName;

    /**
     * Second step of the server conversion: posts the file with token and task name as a multipart
     * form, then passes the taskId from the reply, with the same token, name and path, to
     * submitSubTask. On failure both spinners close and the chain stops.
     */
    private static void uploadFile(File file, String TaskName, String Token, String FilePath, BaseActivity mContext) {

        RxHttpFormParam uploadRequest = RxHttp.postForm("https://api.example/v2/task/upload");
        uploadRequest.addFile("file", file);
        uploadRequest.add("token", Token);
        uploadRequest.add("taskname", TaskName);

        requestSubscription = uploadRequest.asObject(Upload.class).subscribe(
                upload -> {
                    taskName = TaskName;
                    submitSubTask(upload.getData().getTaskId(), Token, TaskName, FilePath, mContext);
                    Log.e("share", "上传文件成功----" + file + "-----" + TaskName);

                }, throwable -> {
                    Log.e("share", "上传文件失败----" + file + "-----" + TaskName);
                    loadingDialog.dismiss();
                    mContext.hideLoading();
                }
        );
    }


    /**
     * Third step: asks the server to run the uploaded task and passes the returned jobId to
     * pollTaskProgress; the task name travels along so downloadResult knows how to treat the
     * result.
     */
    private static void submitSubTask(String taskId, String mtoken, String taskname, String FilePath, BaseActivity context) {
        RxHttpFormParam submitTask = RxHttp.postForm("https://api.example/v2/task/submitTask");
        submitTask.add("token", mtoken);
        submitTask.add("taskname", taskname);
        submitTask.add("taskId", taskId);

        requestSubscription = submitTask.asObject(SubTask.class).subscribe(
                subTask -> {

                    pollTaskProgress(taskId, mtoken, subTask.data.getJobId(), FilePath, context, taskname);
                }, throwable -> {

                    Log.e("share", "doSubtask失败");
                    loadingDialog.dismiss();
                    context.hideLoading();
                });
    }


    /**
     * Entry to local OCR: a null or empty list only shows a message; otherwise recognition starts
     * at page 0 with an empty builder.
     */
    public static void startRecognition(BaseActivity mContext, List<ScanItem> scanItems) {
        if (scanItems == null || scanItems.size() <= 0) {
            MessageHelper.showMessage(mContext, "当前没有可识别图片");
            return;
        } else {
            appendRecognizedText(mContext, 0, new StringBuilder(), scanItems);
        }
    }

    /**
     * Final step: derives a local name from the source file and task name, downloads the result
     * there and shares it. For "/a/doc.pdf", pdfToPngType gives "/a/doc" plus zipSuffix and
     * pdfToTxtType gives "/a/doc" plus txtSuffix; any other task name leaves the path empty.
     */
    private static void downloadResult(String downloadUrl, String FilePath, BaseActivity mContext, String taskName) {

        String filePath = "";

        if (taskName.equals(IntentKeys.pdfToPngType))
            filePath = FilePath.substring(0, FilePath.lastIndexOf(".")) + IntentKeys.zipSuffix;
        else if (taskName.equals(IntentKeys.pdfToTxtType))
            filePath = FilePath.substring(0, FilePath.lastIndexOf(".")) + IntentKeys.txtSuffix;

        String finalFilePath = com.lantelix.commonlibrary.file.FileUtils.getUniqueFileName(filePath);
        Log.e("share开始下载", System.currentTimeMillis() + downloadUrl);

        requestSubscription = RxHttp.get(downloadUrl).asDownload(finalFilePath).subscribe(s -> {
            List<String> paths = new ArrayList<>();
            paths.add(finalFilePath);

            if (taskName.equals(IntentKeys.pdfToPngType)) {
                Log.e("share111", System.currentTimeMillis() + "");
                File f = new File(finalFilePath);
                // The zip is unpacked into the temp PDF directory and then deleted, and the shared
                // list is every .png that directory holds.
                ZipUtils.unzip(f, FilePaths.getTempPdfDir());
                Log.e("share222", System.currentTimeMillis() + "");
                f.delete();
                List<String> paths1 = FileTypeUtils.listFilesBySuffix(new File(FilePaths.getTempPdfDir()), ".png");
                FileShareUtil.shareFiles(mContext, paths1);

            } else if (taskName.equals(IntentKeys.pdfToTxtType)) {
                FileShareUtil.shareFiles(mContext, paths);

            }


            // Both spinners close after either branch, and also when the task name matched
            // neither.
            loadingDialog.dismiss();
            mContext.hideLoading();

        }, throwable -> {
            loadingDialog.dismiss();
            mContext.hideLoading();
            Log.e("share", finalFilePath + downloadUrl);
        });
    }


    //进度条
    static Runnable progressTick = new ProgressTicker();
    static TextView progressText;
    /**
     * Reset to 0 by each option that shows the progress dialog.
     */
    static int progressCounter = 0;
    private static Button cancelButton;

    static Disposable uploadSubscription = null;
    /**
     * Holds the Disposable of whichever network step started last; each step in the chain
     * overwrites it with its own.
     */
    static Disposable requestSubscription = null;

    /**
     * Fourth step, repeated: queries the task state once. FINISH hands the download URL to
     * downloadResult. WAITING or RUNNING stores the ids in the static fields and posts pollTask
     * for three seconds later. FAILD, EXCEPTION and TIMEOUT close the spinners. Any other state
     * does nothing and leaves the progress dialog open, and a request error closes only
     * loadingDialog.
     */
    static void pollTaskProgress(String taskId, String mtoken, String jobId, String FilePath, BaseActivity mContext, String taskName) {
        RxHttpFormParam taskQuery = RxHttp.postForm("https://api.example/v2/task/taskQuery");
        taskQuery.add("token", mtoken);
        taskQuery.add("taskId", taskId);
        taskQuery.add("jobId", jobId);
        requestSubscription = taskQuery.asObject(TaskProgress.class).subscribe(taskProgress -> {

            activity = mContext;
            if (taskProgress.getData().getTaskState().equals("FINISH")) {
                Log.e("share", "转换完成" + taskProgress);
                downloadResult(taskProgress.getData().getDownloadUrl(), FilePath, mContext, taskName);

            } else if (taskProgress.getData().getTaskState().equals("WAITING") || taskProgress.getData().getTaskState().equals("RUNNING")) {
                Log.e("share", "转换中" + taskProgress);
                ShareHelper.taskId = taskId;
                ShareHelper.token = mtoken;
                ShareHelper.jobId = jobId;
                handler.postDelayed(pollTask, 3000);

            } else if (taskProgress.getData().getTaskState().equals("FAILD")) {
                loadingDialog.dismiss();
                mContext.hideLoading();

                Log.e("share", "doProgress失败1taskId=" + ShareHelper.taskId + "jobId=" + ShareHelper.jobId);

            } else if (taskProgress.getData().getTaskState().equals("EXCEPTION")) {
                loadingDialog.dismiss();
                Log.e("share", "doProgress失败2taskId=" + ShareHelper.taskId + "jobId=" + ShareHelper.jobId);
                mContext.hideLoading();

            } else if (taskProgress.getData().getTaskState().equals("TIMEOUT")) {
                loadingDialog.dismiss();
                mContext.hideLoading();

                Log.e("share", "doProgress失败3taskId=" + ShareHelper.taskId + "jobId=" + ShareHelper.jobId);

            }
        }, throwable -> {
            Log.e("share", "doProgress失败4taskId=" + ShareHelper.taskId + "jobId=" + ShareHelper.jobId);
            loadingDialog.dismiss();

        });
    }

    /**
     * Posted by pollTaskProgress while the task is still WAITING or RUNNING.
     */
    static Runnable pollTask = new ResumeTask();

    //导出Excel
    public static void generateExcel(BaseActivity mContext, String exportToken) {
        // ExcelPollCallback takes over with the same context and token once fetchExcelResult
        // answers.
        mContext.showLoading("Excel正在生成...");
        OcrManager.getInstance().fetchExcelResult(mContext, exportToken, new ExcelPollCallback(mContext, exportToken));
    }

    //excel转换
    public static void requestExcelConvert(BaseActivity mContext, List<ScanItem> scanItem) {

        // Only the first page is sent for conversion, however many the list holds.
        mContext.showLoading("Excel转换请求中...");
        ScanItem item = scanItem.get(0);
        OcrManager.getInstance().requestForm(mContext, item.filePath, new OcrSaveCallback(item, mContext));
    }

    public static void shareToDingTalk(BaseActivity context, List<ScanItem> scanItems) {

        // Only the first page is uploaded. A picture is compressed first; a PDF goes as it is, as
        // in the QQ and WeChat shares.
        File file = new File(scanItems.get(0).filePath);

        try {
            // Pictures are scaled to at most 640 by 480 at quality 10 and written as WebP before
            // upload; a mimeType ending in "pdf" skips compression and uploads the original file.
            Compressor mCompressor = new Compressor(context);
            mCompressor.setQuality(10);
            mCompressor.setMaxWidth(640);
            mCompressor.setMaxHeight(480);
            mCompressor.setCompressFormat(Bitmap.CompressFormat.WEBP);
            // If compression throws, compressedFile keeps whatever value it held before this call.
            compressedFile = scanItems.get(0).mimeType.endsWith("pdf") ? file : mCompressor.compressToFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }


        RxHttpFormParam uploadRequest = RxHttp.postForm("http://api.example/file/uploadFiles");
        uploadRequest.addFile("file", compressedFile);
        // The reply's data becomes the id in the link sent as text; an upload error shows no
        // message and opens nothing.
        uploadRequest.asObject(UploadFile.class).subscribe(
                uploadFile -> {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain"); // 分享的内容是文本
                    // NEW_TASK is required because the activity is started from the application
                    // context rather than from an activity.
                    sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Opens that app's launcher activity directly, with the link of the uploaded
                    // page as the text.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "https://share.example/shareFile.html?id=" + uploadFile.data);
                    ComponentName cop = new ComponentName("com.alibaba.android.rimet",
                            "com.alibaba.android.rimet.biz.LaunchHomeActivity");
                    sendIntent.setComponent(cop);
                    AppManager.getInstance().getApplication().startActivity(sendIntent);
                }, throwable -> {
                }
        );
    }

    /**
     * When the first page has exportText, the user picks between generating from that text, used
     * as the export token, and converting the page; without it, conversion starts directly.
     */
    public static void showExportOptions(BaseActivity context, List<ScanItem> scanItems) {
        ScanItem scanItem = scanItems.get(0);
        if (!StringUtils.isEmpty(scanItem.exportText)) {
            BottomSheetDialog dialog = new BottomSheetDialog(context);
            View contentView = context.getLayoutInflater().inflate(R.layout.dialog_share_excel, null);
            TextView generate = contentView.findViewById(R.id.share_excel_dialog_generate);
            TextView convert = contentView.findViewById(R.id.share_excel_dialog_convert);

            dialog.setContentView(contentView);

            generate.setOnClickListener(v -> {
                dialog.dismiss();
                generateExcel(context, scanItem.exportText);
            });
            convert.setOnClickListener(v -> {
                dialog.dismiss();
                requestExcelConvert(context, scanItems);
            });

            dialog.show();
        } else {
            requestExcelConvert(context, scanItems);
        }
    }

    /**
     * Shares every page's file as it is, in list order.
     */
    public static void sharePaths(BaseActivity context, List<ScanItem> scanItems) {
        List<String> paths = new ArrayList<>();
        for (ScanItem item : scanItems) {
            paths.add(item.filePath);
        }
        FileShareUtil.shareFiles(context, paths);
    }

    /**
     * The upload runs on a plain new thread, not on an Rx scheduler.
     */
    public static void shareImages(BaseActivity context, List<ScanItem> scanItems) {
        isSharing = true;
        new Thread(new QqShareUploadTask(scanItems, context)).start();
    }


    /**
     * Zips every page's file into one archive in the temp PDF directory and shares that single
     * zip.
     */
    static void exportAsZip(BaseActivity context, List<ScanItem> scanItems) {
        Collection<File> imgs = new ArrayList<>();
        for (ScanItem item : scanItems) {
            imgs.add(new File(item.filePath));
        }

        // The zip is named after the first page's document alone: its filePath plus zipSuffix.
        DocumentBean documentBean = DocumentImporter.loadDocument(scanItems.get(0).getPageId());

        File zipFile = new File(FilePaths.getTempPdfDir() + documentBean.getFilePath() + IntentKeys.zipSuffix);
        try {
            ZipUtils.zipFiles(imgs, zipFile);
        } catch (IOException e) {
            e.printStackTrace();
            // A zip that could not be written whole (two pages of one name, say) is not shared.
            MessageHelper.showMessage(context, "分享失败，请重试");
            return;
        }
        List<String> paths = new ArrayList<>();
        paths.add(zipFile.getPath());
        FileShareUtil.shareFiles(context, paths);
    }

    /**
     * Set true by the txt option before local recognition, and it starts as true.
     */
    static boolean txtMode = true;
    /**
     * Checkbox of the zip confirm dialog, rebuilt with it on each showShareDialog call.
     */
    static CheckBox dontAskCheck;
    static AlertDialog confirmDialog;
}
