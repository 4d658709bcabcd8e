/*
 * Drives EditActivity as the camera opens it in text mode, from the crop step through recognition
 * to the result screen. shoot paints a photo of a white sheet on a dark desk and writes it to a
 * temporary folder. It launches the editor with extras that name the camera as the source and OCR
 * text as the mode, then waits until the editor has found crop points. confirmCrop then crops and
 * recognizes. Text opens OcrShowActivity, where it can be edited and copied; a blank sheet only
 * shows a toast. The @After puts the OCR type back, because the test changes it through the
 * AppPreferences singleton.
 */
package com.zaltero.mobile.scannedking.edit.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zaltero.mobile.scannedking.IApplication;
import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.camera.view.FxCameraActivity;
import com.zaltero.mobile.scannedking.common.view.OcrShowActivity;
import com.zaltero.mobile.scannedking.home.view.MainFragment;
import com.zaltero.mobile.scannedking.importer.AppPreferences;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.zaltero.mobile.scannedking.recognition.ocr.OcrApiType;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A page shot in the camera's text mode is cropped, recognized, then shown to read, edit and copy. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IApplication.class)
public class TextRecognitionTest {
    /**
     * Gives each test its own temporary directory, removed afterwards.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Sets the OCR type back to REC_GENERAL_BASIC after each test, so the handwriting choice made
     * below does not stay in place for whatever runs next.
     */
    @After
    public void printedText() {
        AppPreferences.getInstance().setOcrType(RuntimeEnvironment.getApplication(), OcrApiType.REC_GENERAL_BASIC);
    }

    /**
     * Polls every 20 ms for up to 60 seconds while idling the main looper; it returns without
     * failing on timeout, so the assertions that follow report the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The crop screen as the camera opens it for a text shot: a white sheet, printed words on it, on a dark desk. */
    private EditActivity shoot(String words) throws Exception {
        // The sheet spans x 40 to 660 and y 60 to 440 on a dark grey (40, 40, 40) background, so
        // its four edges stand out for the editor's corner detection.
        BufferedImage photo = new BufferedImage(700, 500, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = photo.createGraphics();
        g.setColor(new Color(40, 40, 40));
        g.fillRect(0, 0, 700, 500);
        g.setColor(Color.WHITE);
        g.fillRect(40, 60, 620, 380);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 48));
        // A null argument leaves the sheet blank, which is the empty-result case.
        if (words != null) {
            g.drawString(words, 100, 270);
        }
        // An unnamed new folder per call keeps the two shots of one test apart, since both are
        // named shot.png.
        File folder = dir.newFolder();
        File shot = new File(folder, "shot.png");
        ImageIO.write(photo, "png", shot);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class);
        // MODE_OCR_TEXT as the photo type makes confirming the crop run recognition rather than
        // only saving the page.
        intent.putExtra(IntentKeys.takePhotoType, FxCameraActivity.MODE_OCR_TEXT);
        intent.putExtra(IntentKeys.editPhotoPath, shot.getAbsolutePath());
        intent.putExtra(IntentKeys.editPhotoComeFrom, FxCameraActivity.class.getName());
        intent.putExtra(IntentKeys.takePhotoComeFrom, MainFragment.class.getName());
        // The photo directory is passed with a trailing slash.
        intent.putExtra(IntentKeys.takePhotoDirPath, folder.getAbsolutePath() + "/");
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        // Crop points are set only after detection runs, so the test waits for them before
        // confirmCrop has a region to cut.
        waitFor(() -> activity.ivCrop.getCropPoints() != null);
        return activity;
    }

    @Test
    public void theShotsWordsAreShownToEditAndCopy() throws Exception {
        // The settings chose handwriting; the camera's text mode recognizes with that type.
        AppPreferences.getInstance().setOcrType(RuntimeEnvironment.getApplication(), OcrApiType.HAND_WRITING);
        EditActivity editor = shoot("HELLO SCAN");
        editor.confirmCrop();
        // A one-element array lets the lambda store the intent it finds: lambdas capture only
        // effectively final locals, and getNextStartedActivity removes the intent, so it must be
        // kept on the first read.
        Intent[] shown = {null};
        waitFor(() -> (shown[0] = shadowOf(editor).getNextStartedActivity()) != null);
        assertEquals(OcrShowActivity.class.getName(), shown[0].getComponent().getClassName());

        OcrShowActivity activity = Robolectric.buildActivity(OcrShowActivity.class, shown[0]).setup().get();
        EditText text = activity.findViewById(R.id.et_ocr_result);
        // The recognized text arrives in the edit field with a trailing newline.
        assertEquals("HELLO SCAN\n", text.getText().toString());
        text.setText("HELLO SCANNER");
        // The copy button copies what the field holds now; the edited text, not the recognized
        // one, must land on the clipboard.
        activity.findViewById(R.id.tv_ocr_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("HELLO SCANNER", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // A sheet without words opens nothing and says so.
        EditActivity blank = shoot(null);
        blank.confirmCrop();
        // Recognizing the blank sheet finishes later, so this waits for its toast text before
        // checking it.
        waitFor(() -> "识别内容为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("识别内容为空", ShadowToast.getTextOfLatestToast());
        // Null here shows the empty result started no activity.
        assertNull(shadowOf(blank).getNextStartedActivity());
    }
}
