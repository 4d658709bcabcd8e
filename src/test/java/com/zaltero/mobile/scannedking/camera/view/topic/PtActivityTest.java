/*
 * Exercises PtActivity, the stitch screen, under Robolectric. It opens the screen either with two
 * generated blue pictures or from a two-page document's page list, then drags a picture, switches
 * templates, adds a watermark and saves. The public helpers size and share read saved pages back:
 * size reads only the bounds, and share counts near-matching pixels in a box. openWithTopics and
 * joinFromPageList both wait until the canvas holds two children, so callers can use canvasView at
 * once. After each test, the used-puzzle preference is set back to false.
 */
package com.zaltero.mobile.scannedking.camera.view.topic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.mobile.scannedking.IApplication;
import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.dao.bean.DocumentBean;
import com.zaltero.mobile.scannedking.dao.bean.ScanItem;
import com.zaltero.mobile.scannedking.edit.view.PictureListActivity;
import com.zaltero.mobile.scannedking.edit.view.PictureListActivityTest;
import com.zaltero.mobile.scannedking.home.view.MainActivityTest;
import com.zaltero.mobile.scannedking.home.view.MainFragment;
import com.zaltero.mobile.scannedking.importer.AppPreferences;
import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.zaltero.mobile.scannedking.importer.IntentKeys;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The stitch screen opened from the topic preview and from a document's page list: pictures laid on
 * pages by template, dragged, watermarked, saved as a document.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = IApplication.class)
public class PtActivityTest {

    /** Width and height of a saved page. */
    public static int[] size(String path) {
        // With inJustDecodeBounds set, decodeFile allocates no pixels and only fills outWidth and
        // outHeight.
        BitmapFactory.Options page = new BitmapFactory.Options();
        page.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, page);
        return new int[] {page.outWidth, page.outHeight};
    }

    /**
     * Hundredths of the page's pixels in the box (left, top, right, bottom in hundredths of its
     * width and height) that are the colour, give or take 8 a channel.
     */
    public static int share(Bitmap page, int color, int left, int top, int right, int bottom) {
        // Hundredths turn into pixels by integer division. For a 300-wide page and left 3, right
        // 97, x is 9 and width is 291 - 9 = 282.
        int x = left * page.getWidth() / 100, y = top * page.getHeight() / 100;
        int width = right * page.getWidth() / 100 - x, height = bottom * page.getHeight() / 100 - y;
        // The box must cover at least one pixel, since the count is divided by the pixel total at
        // the end.
        int[] pixels = new int[width * height];
        page.getPixels(pixels, 0, width, x, y, width, height);
        int near = 0;
        for (int pixel : pixels) {
            // Red, green and blue are compared separately, each within 8; alpha is not looked at.
            if (Math.abs(Color.red(pixel) - Color.red(color)) <= 8 && Math.abs(Color.green(pixel) - Color.green(color)) <= 8
                    && Math.abs(Color.blue(pixel) - Color.blue(color)) <= 8) {
                near++;
            }
        }
        // The 100L keeps the product in long range. The result is truncated, so 99.9 % reads as 99
        // and any non-zero count below 1 % reads as 0.
        return (int) (100L * near / pixels.length);
    }

    /**
     * Writes two 300 x 200 blue JPEGs, topic0 and topic1, into dir. Their paths are appended to
     * the caller's list so the caller can later check that they were deleted.
     */
    private PtActivity openWithTopics(File dir, ArrayList<String> paths) throws Exception {
        for (int i = 0; i < 2; i++) {
            Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
            new Canvas(bitmap).drawColor(Color.BLUE);
            File file = new File(dir, "topic" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            paths.add(file.getAbsolutePath());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PtActivity.class);
        intent.putStringArrayListExtra(IntentKeys.puzzleFilePathList, paths);
        intent.putExtra(IntentKeys.puzzleComeFrom, ImagePreviewFragment.class.getName());
        intent.putExtra(IntentKeys.puzzleSaveDirPath, dir.getAbsolutePath() + "/");
        intent.putExtra(IntentKeys.puzzleSaveDirEndName, "doc");
        intent.putExtra(IntentKeys.takePhotoComeFrom, MainFragment.class.getName());
        PtActivity activity = Robolectric.buildActivity(PtActivity.class, intent).setup().get();
        // The pictures reach the canvas asynchronously; callers get the activity only once both
        // are on it.
        MainActivityTest.waitFor(() -> activity.canvasView.getChildCount() == 2);
        return activity;
    }

    @Test
    public void selectedPictureFollowsTheFinger() throws Exception {
        PtActivity activity = openWithTopics(Files.createTempDirectory("stitch").toFile(), new ArrayList<>());
        FrameEventInfo picture = (FrameEventInfo) activity.canvasView.getChildAt(0);
        // Centre before the drag, compared after the move.
        float y = picture.getCenterPoint().y;
        long t = SystemClock.uptimeMillis();

        // Not selected yet: the canvas keeps the touch.
        assertFalse(picture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0)));

        // Once selected, the picture takes the touch: a down at (100, 100) and a move to (100,
        // 140) shift its centre down by 40 px, within 0.5.
        activity.canvasView.selectChild(picture);
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 140, 0));
        assertEquals(y + 40, picture.getCenterPoint().y, 0.5f);
    }

    @Test
    public void savingMakesANewDocumentOfTheStitchedPage() throws Exception {
        File dir = Files.createTempDirectory("stitch").toFile();
        ArrayList<String> topics = new ArrayList<>();
        PtActivity activity = openWithTopics(dir, topics);

        activity.save(false);
        // Saving ends by finishing the activity, so the results are checked only after that.
        MainActivityTest.waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        // The source pictures are removed once their stitched page is saved.
        for (String topic : topics) {
            assertFalse(new File(topic).exists());
        }
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureListActivity.class.getName(), list.getComponent().getClassName());
        long docId = list.getLongExtra(IntentKeys.docId, -1);
        assertEquals(1, DocumentImporter.loadPagesOfDocument(docId).size());
        // The stitched page is the only file left in dir, so dir.list()[0] is that page.
        assertEquals(1, dir.list().length);
        // The two blue pictures fill the page's halves, with white between them.
        Bitmap page = BitmapFactory.decodeFile(new File(dir, dir.list()[0]).getPath());
        // Each blue box stops 3 hundredths short of the page edges and of the middle line, within
        // 1 percent.
        assertEquals(100, share(page, Color.BLUE, 3, 3, 97, 47), 1);
        assertEquals(100, share(page, Color.BLUE, 3, 53, 97, 97), 1);
        assertEquals(100, share(page, Color.WHITE, 0, 48, 100, 52), 1);
    }

    @Test
    public void chosenPaperSizeIsTheSizeOfTheStitchedPage() throws Exception {
        // ButterKnife's debounced clicks stay off when an earlier test ended before their re-enabling post ran.
        new MainActivityTest().enableDebouncedClicks();
        // A5 is picked and confirmed with the win_save menu item. The PtActivity opened next saves
        // at that paper size, as the size check below shows.
        SearchSizeActivity sizes = Robolectric.buildActivity(SearchSizeActivity.class).setup().get();
        sizes.findViewById(R.id.bt_a5).performClick();
        sizes.onOptionsItemSelected(new RoboMenuItem(R.id.win_save));
        assertTrue(sizes.isFinishing());

        File dir = Files.createTempDirectory("stitch").toFile();
        PtActivity activity = openWithTopics(dir, new ArrayList<>());
        activity.save(false);
        MainActivityTest.waitFor(activity::isFinishing);

        // A5, 148 x 210 mm, at 196 dpi.
        assertArrayEquals(new int[] {1143, 1621}, size(new File(dir, dir.list()[0]).getPath()));
    }

    @After
    public void forgetPuzzleUse() {
        // The flag lives in app preferences, which outlast a single test.
        AppPreferences.getInstance().setUsedPuzzle(RuntimeEnvironment.getApplication(), false);
    }

    /** The join item of a two-page document's page list, opened from the document list. */
    private static PtActivity joinFromPageList() throws Exception {
        // Needs a two-page document made first with PictureListActivityTest.twoPages(); the page
        // list shown is that document's.
        PictureListActivity list = PictureListActivityTest.open();
        RecyclerView pages = list.findViewById(R.id.rv_picture);
        MainActivityTest.waitFor(() -> pages.getAdapter().getItemCount() >= 2);
        list.onOptionsItemSelected(new RoboMenuItem(R.id.joining_together));
        // The joining_together item starts PtActivity; the intent it started is used to build the
        // stitch screen.
        PtActivity activity = Robolectric.buildActivity(PtActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        MainActivityTest.waitFor(() -> activity.canvasView.getChildCount() == 2);
        // Opens the template bar, whose entries template() clicks.
        activity.findViewById(R.id.canvas_select_template).performClick();
        return activity;
    }

    private static void template(PtActivity activity, int index) throws InterruptedException {
        // Index 0 is the template the canvas shows on opening, so the test only clicks indexes
        // from 1 on.
        activity.templateScroll.getLinear().getChildAt(index).performClick();
        MainActivityTest.waitFor(() -> activity.canvasView.getChildCount() == 2);
    }

    @Test
    public void templatesLayThePicturesOutOnThePage() throws Exception {
        PictureListActivityTest.twoPages();
        PtActivity activity = joinFromPageList();
        MyFrameLayout canvas = activity.canvasView;
        // Centres of the two pictures in hundredths of the page's width and height, for 2 x 1,
        // 1 x 2, 3 x 1, 2 x 2, identity card, bank card, driving licence.
        int[][] centres = {{50, 25, 50, 75}, {25, 50, 75, 50}, {50, 17, 50, 50}, {25, 25, 75, 25},
                {50, 25, 50, 75}, {50, 25, 50, 75}, {50, 25, 50, 75}};
        for (int t = 0; t < centres.length; t++) {
            if (t > 0) {
                template(activity, t);
            }
            // Lets pending layout run before the children's bounds are read.
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < 2; i++) {
                FrameEventInfo picture = (FrameEventInfo) canvas.getChildAt(i);
                float x = (picture.getLeft() + picture.getRight()) / 2f;
                // y is measured from the page's top, so the canvas's pageGap above the page is
                // taken off. x is measured against pageRange.
                float y = (picture.getTop() + picture.getBottom()) / 2f - canvas.pageGap;
                // Centres may be off by 2 hundredths across and 3 down.
                assertEquals("template " + t, centres[t][2 * i], 100 * x / canvas.pageRange, 2);
                assertEquals("template " + t, centres[t][2 * i + 1], 100 * y / canvas.pageHeight, 3);
                int width = picture.getWidth() - picture.getMDrawableWidth();
                int height = picture.getHeight() - picture.getMDrawableHeight();
                if (t < 4) {
                    // The 40 x 60 pages fit as they are: never enlarged.
                    assertEquals(40, width);
                    assertEquals(60, height);
                } else if (t < 6) {
                    // Cards of 85.6 x 54 mm on A4 (210 x 297 mm), the portrait page turned.
                    assertEquals(canvas.pageHeight * 54 / 297f, height, 1);
                    assertTrue(width > height);
                } else {
                    // A licence of 95 x 66 mm: the turned page fills its width.
                    assertEquals(canvas.pageRange * 95 / 210f, width, 1);
                }
            }
        }
    }

    @Test
    public void pageListJoinSavesAWatermarkedCardPageAndTheOriginalsAsANewDocument() throws Exception {
        DocumentBean source = PictureListActivityTest.twoPages();
        PtActivity activity = joinFromPageList();
        MyFrameLayout canvas = activity.canvasView;
        // Index 4 is the identity card template in the centres table above.
        template(activity, 4);

        // The watermark asks for its text; empty text keeps the dialog open.
        TextView mark = activity.findViewById(R.id.canvas_add_watermark);
        mark.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With the text still empty, the positive button leaves the dialog showing and the
        // watermark off.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        assertFalse(canvas.isWatermarkEnabled());
        // input() finds the dialog's text field through its decor view.
        PictureListActivityTest.input(dialog.getWindow().getDecorView()).setText("仅供办理");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(canvas.isWatermarkEnabled());
        assertEquals("仅供办理", canvas.watermarkText);
        assertEquals("去除水印", mark.getText().toString());
        // Off again, then on with the last text offered.
        mark.performClick();
        assertFalse(canvas.isWatermarkEnabled());
        assertEquals("添加水印", mark.getText().toString());
        // The next click asks again, with the last text already filled in.
        mark.performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("仅供办理", PictureListActivityTest.input(dialog.getWindow().getDecorView()).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(canvas.isWatermarkEnabled());

        // Save both: the stitched page and the two pictures become a new document.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.canvas_save));
        // Confirms the save dialog's positive choice, which keeps both the stitched page and the
        // two pictures.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainActivityTest.waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureListActivity.class.getName(), next.getComponent().getClassName());
        long docId = next.getLongExtra(IntentKeys.docId, -1);
        assertEquals("拼图-周报", DocumentImporter.loadDocument(docId).getFilePath());
        List<ScanItem> pages = DocumentImporter.loadPagesOfDocument(docId);
        // The stitched page comes first, followed by the two original pictures, the last of them
        // named p2.jpg.
        assertEquals(3, pages.size());
        // A card template saves on A4 whatever the paper size chosen (A3 by default).
        assertArrayEquals(new int[] {1621, 2292}, size(pages.get(0).filePath));
        // The two black pages lie as cards on the white page, the watermark's faint text between them.
        Bitmap page = BitmapFactory.decodeFile(pages.get(0).filePath);
        assertEquals(100, share(page, Color.BLACK, 33, 19, 67, 31), 1);
        assertEquals(100, share(page, Color.BLACK, 33, 69, 67, 81), 1);
        // share truncates, so a result above 0 means at least 1 percent of the middle band is the
        // faint gray.
        assertTrue(share(page, Color.rgb(242, 242, 242), 0, 38, 100, 62) > 0);
        assertEquals("p2.jpg", new File(pages.get(2).filePath).getName());
        assertTrue(new File(pages.get(2).filePath).exists());
        // The source document keeps its own two pages.
        assertEquals(2, DocumentImporter.loadPagesOfDocument(source.getId()).size());

        // The new document's list no longer offers the puzzle row.
        PictureListActivity joined = Robolectric.buildActivity(PictureListActivity.class, next).setup().get();
        RecyclerView rows = joined.findViewById(R.id.rv_picture);
        MainActivityTest.waitFor(() -> rows.getAdapter().getItemCount() >= 3);
        // Exactly 3 rows: the three pages and no extra row.
        assertEquals(3, rows.getAdapter().getItemCount());
    }
}
