package com.zaltero.mobile.scannedking.camera.view.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.zaltero.mobile.scannedking.IApplication;
import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.edit.view.PictureListActivity;
import com.zaltero.mobile.scannedking.home.view.MainFragment;
import com.zaltero.mobile.scannedking.importer.DocumentImporter;
import com.zaltero.mobile.scannedking.importer.IntentKeys;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

/** The stitch screen opened from the topic preview: pictures laid on pages, dragged, saved as a document. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IApplication.class)
public class PtActivityTest {

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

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
        await(() -> activity.canvasView.getChildCount() == 2);
        return activity;
    }

    @Test
    public void selectedPictureFollowsTheFinger() throws Exception {
        PtActivity activity = openWithTopics(Files.createTempDirectory("stitch").toFile(), new ArrayList<>());
        FrameEventInfo picture = (FrameEventInfo) activity.canvasView.getChildAt(0);
        float y = picture.getCenterPoint().y;
        long t = SystemClock.uptimeMillis();

        // Not selected yet: the canvas keeps the touch.
        assertFalse(picture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0)));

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
        await(activity::isFinishing);

        assertTrue(activity.isFinishing());
        for (String topic : topics) {
            assertFalse(new File(topic).exists());
        }
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureListActivity.class.getName(), list.getComponent().getClassName());
        long docId = list.getLongExtra(IntentKeys.docId, -1);
        assertEquals(1, DocumentImporter.loadPagesOfDocument(docId).size());
        assertEquals(1, dir.list().length);
    }

    @Test
    public void chosenPaperSizeIsTheSizeOfTheStitchedPage() throws Exception {
        // ButterKnife's debounced clicks stay off when an earlier test ended before their re-enabling post ran.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        SearchSizeActivity sizes = Robolectric.buildActivity(SearchSizeActivity.class).setup().get();
        sizes.findViewById(R.id.bt_a5).performClick();
        sizes.onOptionsItemSelected(new RoboMenuItem(R.id.win_save));
        assertTrue(sizes.isFinishing());

        File dir = Files.createTempDirectory("stitch").toFile();
        PtActivity activity = openWithTopics(dir, new ArrayList<>());
        activity.save(false);
        await(activity::isFinishing);

        BitmapFactory.Options page = new BitmapFactory.Options();
        page.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(new File(dir, dir.list()[0]).getPath(), page);
        // A5, 148 x 210 mm, at 196 dpi.
        assertEquals(1143, page.outWidth);
        assertEquals(1621, page.outHeight);
    }
}
