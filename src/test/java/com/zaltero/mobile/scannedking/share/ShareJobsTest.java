/*
 * Exercises the share sheet from the document list, the page list, the page viewer and the PDF
 * viewer, checking which targets each offers and what each target hands to other apps. Each test
 * starts an upload server and a conversion server, starts the main screen and saves a signed-in
 * user, then builds its own documents on disk with document(); tearDown stops both servers and
 * signs out if a session is left. Helpers open a screen with the extras its caller would pass,
 * read views of the latest dialog, poll for the next started activity, and map a shared content
 * URI back to a file so its contents can be checked.
 */
package com.zaltero.mobile.scannedking.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fx.userinfomodule.AccountSession;
import com.fx.userinfomodule.entity.FxUserInfo;
import com.fx.userinfomodule.entity.UserInfoEntity;
import com.fx.userinfomodule.view.AccountActivity;
import com.lantelix.commonlibrary.file.PreferenceHelper;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;
import com.zaltero.mobile.scannedking.IApplication;
import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.dao.bean.DocumentBean;
import com.zaltero.mobile.scannedking.dao.bean.ScanItem;
import com.zaltero.mobile.scannedking.edit.view.PdfListActivity;
import com.zaltero.mobile.scannedking.edit.view.PdfListActivityTest;
import com.zaltero.mobile.scannedking.edit.view.PictureListActivity;
import com.zaltero.mobile.scannedking.edit.view.PictureListAdapter;
import com.zaltero.mobile.scannedking.edit.view.PicturePageActivity;
import com.zaltero.mobile.scannedking.home.view.MainActivity;
import com.zaltero.mobile.scannedking.home.view.MainActivityTest;
import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.zaltero.mobile.scannedking.importer.IntentKeys;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ConvertServer;
import server.UploadServer;

/** The share sheet's targets, opened from the screens that offer it, against the upload and conversion stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IApplication.class)
public class ShareJobsTest {
    /**
     * Both servers are started anew for every test; the tests expect the first upload under id "1"
     * and the next under "2".
     */
    private UploadServer upload;
    private ConvertServer convert;

    @Before
    public void setUp() throws Exception {
        upload = UploadServer.start("stubs/server/sso.p12");
        convert = ConvertServer.start("stubs/server/sso.p12");
        // The app's start: the main screen sets up the account session, then the user is signed in.
        new MainActivityTest().enableDebouncedClicks();
        MainActivityTest.start("所有文档");
        // The saved user sets only tgt, indate and openIdType.
        FxUserInfo user = new FxUserInfo();
        user.tgt = "tgt-1";
        user.indate = "2999-01-01";
        user.userInfoEntity = new UserInfoEntity();
        user.userInfoEntity.openIdType = "tel";
        AccountSession.getInstance().saveUserInfo(user);
        // Cleared before any share, so the provider resolves paths against this test's folders.
        forgetFileProviderRoots();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** FileProvider keeps the roots of the first test's folders in a static cache; each test has its own folders. */
    public static void forgetFileProviderRoots() throws Exception {
        // getDeclaredField throws NoSuchFieldException if FileProvider has no sCache field, which
        // fails setUp; the map is keyed by authority, and clearing it makes the next lookup build
        // the roots again.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void tearDown() {
        upload.stop();
        convert.stop();
        // The first test signs out on its own, so logout runs only when a session is left.
        if (AccountSession.getInstance().isLoggedIn(RuntimeEnvironment.getApplication())) {
            AccountSession.getInstance().logout();
        }
    }

    /** A document of picture pages, or of one two-page PDF. */
    private static DocumentBean document(String title, int pictures, boolean pdf) throws Exception {
        // Writes each picture page as a blank 400 by 600 JPEG named title plus index, e.g.
        // "周报0.jpg" and "周报1.jpg" for two pages, then registers them as one document.
        String dir = DocumentImporter.buildDocumentDir(title);
        new File(dir).mkdirs();
        List<String> paths = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < pictures; i++) {
            File page = new File(dir, title + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(page)) {
                Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            paths.add(page.getPath());
            names.add(page.getName());
        }
        DocumentBean document = DocumentImporter.createDocumentFromPaths(paths, names, dir, title, null);
        // The cover is copied from the first picture, so a PDF document needs at least one
        // picture: document("文件", 1, true) yields one picture page and one PDF page.
        if (pdf) {
            // a two-page PDF of text, added as the page list's "merge into a PDF" adds it
            File cover = new File(dir, title + "-pdf.jpg");
            Files.copy(new File(paths.get(0)).toPath(), cover.toPath());
            File merged = new File(dir, title + ".pdf");
            try (PDDocument pdfDocument = new PDDocument()) {
                // Each of the two PDF pages gets one line of Helvetica text, which the text
                // conversion test looks for.
                for (String line : new String[]{"FIRST PAGE", "SECOND PAGE"}) {
                    PDPage page = new PDPage();
                    pdfDocument.addPage(page);
                    try (PDPageContentStream text = new PDPageContentStream(pdfDocument, page)) {
                        text.beginText();
                        text.setFont(PDType1Font.HELVETICA, 24);
                        text.newLineAtOffset(72, 700);
                        text.showText(line);
                        text.endText();
                    }
                }
                pdfDocument.save(merged);
            }
            // The PDF's path and the cover's path are appended to the existing document by its id.
            DocumentImporter.appendPathsWithNamesToDocument(Arrays.asList(merged.getPath()), Arrays.asList(cover.getPath()), document.getId());
        }
        return document;
    }

    /**
     * Builds the activity and runs it through setup() with an intent that carries only the given
     * extras.
     */
    private static <T extends Activity> T open(Class<T> screen, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The page list of a document, as the document list opens it. */
    private static PictureListActivity pageList(DocumentBean document) throws InterruptedException {
        Bundle extras = new Bundle();
        // The page list gets the document's name under openDirPath, and its id.
        extras.putString(IntentKeys.openDirPath, document.name);
        extras.putLong(IntentKeys.docId, document.getId());
        PictureListActivity list = open(PictureListActivity.class, extras);
        // The pages are listed off the main thread; the share menu needs them.
        MainActivityTest.waitFor(() -> !((PictureListAdapter) ((RecyclerView) list.findViewById(R.id.rv_picture)).getAdapter()).getPictures().isEmpty());
        return list;
    }

    /** The page viewer on the document's first page, as the page list opens it. */
    private static PicturePageActivity pageViewer(DocumentBean document) {
        Bundle extras = new Bundle();
        // The viewer receives every page of the document as a parcelable list; after
        // action_sign_list is selected, callers read the share sheet as the latest dialog.
        extras.putParcelableArrayList(IntentKeys.fileBean, new ArrayList<>(DocumentImporter.loadPagesOfDocument(document.getId())));
        extras.putLong(IntentKeys.docId, document.getId());
        PicturePageActivity viewer = open(PicturePageActivity.class, extras);
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.action_sign_list));
        return viewer;
    }

    /** The PDF viewer on the document's PDF, as the page list opens it, with its share menu tapped. */
    private static PdfListActivity pdfViewer(DocumentBean document) {
        // The pdfFileInstall preference is set before opening, and only the document's .pdf pages
        // are passed; pages.get(0) throws when there are none, so the document must be built with
        // pdf set.
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putBoolean(IntentKeys.pdfFileInstall, true);
        ArrayList<ScanItem> pages = new ArrayList<>();
        for (ScanItem page : DocumentImporter.loadPagesOfDocument(document.getId())) {
            if (page.filePath.endsWith(".pdf")) {
                pages.add(page);
            }
        }
        Bundle extras = new Bundle();
        extras.putString(IntentKeys.openDirEndName, document.filePath);
        extras.putString(IntentKeys.openDirPath, pages.get(0).filePath);
        extras.putLong(IntentKeys.docId, document.getId());
        extras.putParcelableArrayList(IntentKeys.fileBean, pages);
        PdfListActivity viewer = open(PdfListActivity.class, extras);
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.menu_pdf_share));
        return viewer;
    }

    /**
     * Returns null when the latest dialog lacks the view; getLatestDialog is whichever dialog
     * opened last, not necessarily the sheet.
     */
    private static View target(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** The next screen that the app starts, from any thread, waiting up to a minute. */
    private static Intent started() throws InterruptedException {
        // Polls every 20 ms for up to 60 seconds, idling the main looper each time so a start
        // posted from a worker thread runs; returns null on timeout, which fails at the caller's
        // first use.
        long end = System.currentTimeMillis() + 60_000;
        Intent intent = null;
        while (intent == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return intent;
    }

    private static List<Uri> streams(Intent chooser) {
        // Unwraps the intent the chooser carries: ACTION_SEND gives a one-element list, and
        // anything else must be ACTION_SEND_MULTIPLE with a list of streams.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        if (Intent.ACTION_SEND.equals(send.getAction())) {
            return Arrays.asList((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        return send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    }

    /** The file that the app's provider hands out under uri (its roots: res/xml/common_file_paths). */
    private static File file(Uri uri) {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The first path segment names the provider root, and any name other than the three
        // checked falls back to the files directory. The rest follows "/root/": for
        // "/cache/share/a.pdf" the root is "cache" and substring(7) gives "share/a.pdf".
        String root = uri.getPathSegments().get(0);
        File base = root.equals("external") ? android.os.Environment.getExternalStorageDirectory()
                : root.equals("external_files") ? app.getExternalFilesDir(null)
                : root.equals("cache") ? app.getCacheDir() : app.getFilesDir();
        return new File(base, uri.getPath().substring(root.length() + 2));
    }

    @Test
    public void theSheetOffersWhatFitsThePagesAndAsksForTheLogin() throws Exception {
        // A two-picture document shared from its page list hides the PDF, picture, text and export
        // targets and offers share_excel and share_zip.
        pageList(document("多页", 2, false)).onOptionsItemSelected(new RoboMenuItem(R.id.share));
        for (int id : new int[]{R.id.share_pdf, R.id.share_pic, R.id.share_txt, R.id.share_export_excel}) {
            assertEquals(View.GONE, target(id).getVisibility());
        }
        assertEquals(View.VISIBLE, target(R.id.share_excel).getVisibility());
        assertEquals(View.VISIBLE, target(R.id.share_zip).getVisibility());

        // A single page in the viewer offers PDF and text but not pictures or a zip; the PDF
        // viewer then offers pictures but not PDF or zip.
        pageViewer(document("单页", 1, false));
        assertEquals(View.GONE, target(R.id.share_pic).getVisibility());
        assertEquals(View.GONE, target(R.id.share_zip).getVisibility());
        assertEquals(View.VISIBLE, target(R.id.share_pdf).getVisibility());
        assertEquals(View.VISIBLE, target(R.id.share_txt).getVisibility());

        PdfListActivity pdf = pdfViewer(document("文件", 1, true));
        assertEquals(View.GONE, target(R.id.share_pdf).getVisibility());
        assertEquals(View.GONE, target(R.id.share_zip).getVisibility());
        assertEquals(View.VISIBLE, target(R.id.share_pic).getVisibility());

        // Once signed out, the WeChat target starts AccountActivity for a result instead of
        // sharing.
        AccountSession.getInstance().logout();
        target(R.id.share_wechat).performClick();
        assertEquals(AccountActivity.class.getName(), shadowOf(pdf).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void weChatGetsTheMiniProgramOfTheUploadedPages() throws Exception {
        // WeChat on the device: the signature that the SDK checks, and a version that takes mini programs.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The signature the SDK compares against is read from the SDK's own class by reflection,
        // so the installed package matches whatever value it holds.
        java.lang.reflect.Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        weChat.applicationInfo = new android.content.pm.ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x27000000);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        // The document is made before the main screen starts, so the list shows exactly one row,
        // which the long click selects.
        document("周报", 2, false);
        MainActivity list = MainActivityTest.start("所有文档");
        RecyclerView docs = list.findViewById(R.id.rv_doc);
        MainActivityTest.waitFor(() -> docs.getChildCount() == 1);
        docs.getChildAt(0).performLongClick();
        list.findViewById(R.id.tv_share).performClick();
        MainActivityTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && target(R.id.share_wechat) != null);

        target(R.id.share_wechat).performClick();
        // The progress dialog is the latest one after the tap; after 500 ms of looper time its
        // text must read from 1% to 99%, since the pattern takes one nonzero digit and at most one
        // more digit, ruling out 0% and 100%.
        Dialog progress = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(((TextView) progress.findViewById(R.id.progress)).getText().toString().matches("[1-9]\\d?%"));

        Intent toWeChat = started();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        StringBuilder message = new StringBuilder();
        // All extras are joined into key=value lines so that a failed assertion prints them.
        for (String key : toWeChat.getExtras().keySet()) {
            message.append(key).append('=').append(toWeChat.getExtras().get(key)).append('\n');
        }
        assertTrue(message.toString(), message.toString().contains("_wxminiprogram_path=pages/shareFile/shareFile.html?id=1\n"));
        // Both pages were uploaded under id "1", and the progress dialog closes once WeChat has
        // been started.
        assertEquals(2, upload.files("1").size());
        MainActivityTest.waitFor(() -> !progress.isShowing());
        assertFalse(progress.isShowing());
    }

    @Test
    public void qqGetsTheLinkOfTheUploadedPages() throws Exception {
        pageList(document("合同", 2, false)).onOptionsItemSelected(new RoboMenuItem(R.id.share));
        target(R.id.share_qq).performClick();

        Intent toQq = started();
        // The QQ intent's text carries the share link for upload id 1, after both pages were
        // uploaded.
        assertEquals("com.tencent.mobileqq.activity.JumpActivity", toQq.getComponent().getClassName());
        assertTrue(toQq.getStringExtra(Intent.EXTRA_TEXT).contains("https://share.example/shareFile.html?id=1\n"));
        assertEquals(2, upload.files("1").size());
    }

    @Test
    public void cancellingTheProgressStopsTheUpload() throws Exception {
        pageList(document("草稿", 2, false)).onOptionsItemSelected(new RoboMenuItem(R.id.share));
        target(R.id.share_qq).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // Cancelling right after the tap must stop the work: after two real seconds for the worker
        // threads and a looper idle, the dialog is closed, nothing was uploaded and no activity
        // was started.
        progress.findViewById(R.id.cancel).performClick();

        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());
        assertTrue(upload.files("1").isEmpty());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void dingTalkOpensAfterTheFirstPageIsUploaded() throws Exception {
        pageViewer(document("发票", 1, false));
        target(R.id.share_ding).performClick();

        // From the one-page viewer, DingTalk starts after one upload; the PDF viewer's share then
        // uploads the PDF's exact bytes as id 2.
        Intent toDing = started();
        assertEquals("com.alibaba.android.rimet.biz.LaunchHomeActivity", toDing.getComponent().getClassName());
        assertEquals("https://share.example/shareFile.html?id=1", toDing.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(1, upload.files("1").size());

        DocumentBean pdf = document("报表", 1, true);
        pdfViewer(pdf);
        target(R.id.share_ding).performClick();
        assertEquals("https://share.example/shareFile.html?id=2", started().getStringExtra(Intent.EXTRA_TEXT));
        assertArrayEquals(Files.readAllBytes(new File(PdfListActivityTest.pdf(pdf).filePath).toPath()), upload.files("2").get(0));
    }

    @Test
    public void aPageIsSharedAsAPdf() throws Exception {
        pageViewer(document("收据", 1, false));
        target(R.id.share_pdf).performClick();

        // The single page comes back as a one-page PDF, read through the file the URI maps to.
        List<Uri> shared = streams(started());
        try (PDDocument pdf = PDDocument.load(file(shared.get(0)))) {
            assertEquals(1, pdf.getNumberOfPages());
        }
    }

    @Test
    public void pagesAreSharedAsPicturesOrOneZipAfterThePrompt() throws Exception {
        DocumentBean document = document("相册", 2, false);
        PictureListActivity pages = pageList(document);
        pages.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        // share_excel shares the two pictures themselves, the first being the page named
        // "相册0.jpg".
        target(R.id.share_excel).performClick();
        List<Uri> pictures = streams(started());
        assertEquals(2, pictures.size());
        assertTrue(file(pictures.get(0)).getPath().endsWith("相册0.jpg"));

        pages.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        target(R.id.share_zip).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        ((android.widget.CheckBox) prompt.findViewById(R.id.dont_ask_check)).setChecked(true);
        // Ticking the box and choosing first_action closes the prompt without sharing; the next
        // zip share then skips the prompt and yields one archive holding both pages.
        prompt.findViewById(R.id.first_action).performClick();
        assertFalse(prompt.isShowing());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        pages.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        target(R.id.share_zip).performClick();
        List<Uri> zip = streams(started());
        try (ZipFile archive = new ZipFile(file(zip.get(0)))) {
            assertEquals(2, archive.size());
        }
    }

    /** The main screen, once it lists the given number of documents, with the first two selected. */
    private static MainActivity firstTwoSelected(int documents) throws InterruptedException {
        // Waits for exactly the given number of rows; a long click on the first starts the
        // selection and a plain click adds the second.
        MainActivity home = MainActivityTest.start("所有文档");
        RecyclerView docs = home.findViewById(R.id.rv_doc);
        MainActivityTest.waitFor(() -> docs.getChildCount() == documents);
        docs.getChildAt(0).performLongClick();
        docs.getChildAt(1).performClick();
        return home;
    }

    @Test
    public void pagesOfOneNameInTwoDocumentsAreNotSharedAsABrokenZip() throws Exception {
        document("周报", 1, false);
        document("合同", 1, false);
        MainActivity home = firstTwoSelected(2);
        // The two documents are merged into a new one; the wait ends once the merge starts another
        // screen.
        home.findViewById(R.id.tv_merge).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_new_merge_doc).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainActivityTest.waitFor(() -> shadowOf(home).getNextStartedActivity() != null);

        // the merged document's pages and one of the originals, whose page has the same file name
        MainActivity again = firstTwoSelected(3);
        // Among the three documents, the first two rows are shared as a zip through the prompt's
        // second action, which must end in the failure toast and start nothing.
        again.findViewById(R.id.tv_share).performClick();
        MainActivityTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && target(R.id.share_zip) != null);
        target(R.id.share_zip).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.second_action).performClick();

        MainActivityTest.waitFor(() -> "分享失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("分享失败，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aPdfIsConvertedToPicturesOrText() throws Exception {
        DocumentBean document = document("报告", 1, true);
        pdfViewer(document);
        // The PDF viewer converts through the conversion server: pictures come back as one PNG per
        // PDF page, two here, and the text holds both pages' lines.
        target(R.id.share_pic).performClick();
        List<Uri> pictures = streams(started());
        assertEquals(2, pictures.size());
        assertTrue(file(pictures.get(0)).getName().endsWith(".png"));

        pdfViewer(document);
        target(R.id.share_txt).performClick();
        List<Uri> text = streams(started());
        String content = new String(Files.readAllBytes(file(text.get(0)).toPath()), StandardCharsets.UTF_8);
        assertTrue(content, content.contains("FIRST PAGE") && content.contains("SECOND PAGE"));

        // offline: the conversion service can't be reached
        convert.stop();
        // With the conversion server stopped, the picture share ends in the failure toast.
        pdfViewer(document);
        target(R.id.share_pic).performClick();
        MainActivityTest.waitFor(() -> "分享失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("分享失败，请重试", ShadowToast.getTextOfLatestToast());
    }
}
