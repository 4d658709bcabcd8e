package com.zaltero.mobile.scannedking.recognition.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.zaltero.mobile.scannedking.importer.AppPreferences;
import com.zaltero.mobile.scannedking.ocr.parser.WordsResultParser;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.FormOcrServer;

/** Text recognition as the page viewer, the editor and the share sheet ask for it. */
@RunWith(RobolectricTestRunner.class)
public class OcrManagerTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** A photo of a page with two printed lines. */
    private String photo() throws Exception {
        // White 600x200 canvas with bold 48 px sans-serif lines at baselines 90 and 160, large
        // enough to recognize.
        BufferedImage image = new BufferedImage(600, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 600, 200);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 48));
        g.drawString("HELLO SCAN", 40, 90);
        g.drawString("PAGE 42", 40, 160);
        File file = dir.newFile("page.png");
        ImageIO.write(image, "png", file);
        return file.getAbsolutePath();
    }

    private String[] recognize(String path) throws InterruptedException {
        // The API is read from AppPreferences when the call is made, so setOcrType before each
        // call picks it.
        return run(callback -> OcrManager.getInstance().recognizeText(RuntimeEnvironment.getApplication(), path, callback));
    }

    /** The result (or else the error message) that the request gives its callback. */
    private static String[] run(Consumer<OcrManager.RecognitionCallback<String>> request) throws InterruptedException {
        // Slot 0 takes the text and slot 1 the error message; an array, because a lambda can only
        // capture effectively final locals.
        String[] result = {null, null};
        request.accept(new OcrManager.RecognitionCallback<String>() {
            @Override
            public void onResult(String text) {
                result[0] = text;
            }

            @Override
            public void onError(int error, String msg) {
                result[1] = msg;
            }
        });
        // Idling the main looper runs callbacks posted there; after 60 seconds both slots may
        // still be null.
        long end = System.currentTimeMillis() + 60_000;
        while (result[0] == null && result[1] == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    @Test
    public void recognizesThePhotosLinesWithTheChosenApi() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String path = photo();
        // Handwriting goes through the raw JSON reply and WordsResultParser, general recognition
        // through the SDK's word list; both give the lines one per row.
        AppPreferences.getInstance().setOcrType(context, OcrApiType.HAND_WRITING);
        String[] handwriting = recognize(path);
        AppPreferences.getInstance().setOcrType(context, OcrApiType.REC_GENERAL_BASIC);
        String[] general = recognize(path);

        assertNull(handwriting[1]);
        // Every line ends with a newline, the last one too.
        assertEquals("HELLO SCAN\nPAGE 42\n", handwriting[0]);
        assertEquals("HELLO SCAN\nPAGE 42\n", general[0]);
        // A missing file is reported at once.
        assertEquals("文件不存在", recognize(path + ".gone")[1]);
    }

    @Test
    public void wordsResultParserReportsErrorReplies() {
        try {
            // An error reply throws OCRError carrying its own error_code.
            new WordsResultParser().parse("{\"log_id\":7,\"error_code\":17,\"error_msg\":\"Open api daily request limit reached\"}");
            throw new AssertionError("no error");
        } catch (OCRError e) {
            assertEquals(17, e.getErrorCode());
        }
        try {
            // A reply that is not JSON throws as well, with the fixed code 283505.
            new WordsResultParser().parse("<html>busy</html>");
            throw new AssertionError("no error");
        } catch (OCRError e) {
            assertEquals(283505, e.getErrorCode());
        }
    }

    @Test
    public void formResultOfAnUnknownRequestIsTheCodesMessage() throws Exception {
        // The form server no longer knows the request (error 282808).
        FormOcrServer server = FormOcrServer.start("stubs/server/sso.p12");
        try {
            // The server does not know "1_0", so only the error callback fires.
            String[] result = run(callback -> OcrManager.getInstance().fetchFormExcel(RuntimeEnvironment.getApplication(), "1_0", callback));
            assertNull(result[0]);
            assertEquals("图像Id不存在，请重新请求", result[1]);
        } finally {
            // Stopped in finally, so a failed check does not leave the server running for later
            // tests.
            server.stop();
        }
    }

    @Test
    public void formatOcrTextRebuildsParagraphs() {
        OcrManager manager = OcrManager.getInstance();
        // A long line without a closing mark runs into the next; a numbered item starts a new
        // paragraph; a line ending in a full stop or of at most 16 characters ends its own.
        assertEquals("This is a long line that wraps on the pageand goes on here.\n"
                        + "1.First item\nShort\n",
                manager.formatOcrText("This is a long line that wraps on the page\nand goes on here.\n1.First item\nShort"));
        // Empty input still gives a single newline.
        assertEquals("\n", manager.formatOcrText(""));
    }
}
