/*
 * Calls the native image routine `jniPhoto` through the two classes that expose it, on a synthetic
 * page. `page` paints dashed text rows on near-white paper under a shadow that darkens towards the
 * bottom left, and marks the top left with a black square. `ink` defines where strokes lie, so
 * `paper` can measure only paper pixels before and after shadow removal. The tests check three
 * things: shadow removal with angle 0, a 90° turn through the camera activity, and a false result
 * with no output for unreadable input.
 */
package com.zaltero.mobile.scannedking.edit.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaltero.mobile.scannedking.camera.view.FxCameraActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** native-lib's jniPhoto (shadow removal), loaded by the activities' BaseActivity. */
@RunWith(RobolectricTestRunner.class)
public class NativeLibTest {
    /**
     * Page size 300 x 400, used both to draw and to measure.
     */
    private static final int W = 300, H = 400;

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** A white page with rows of dark strokes, darkened towards the bottom left by a shadow. */
    private static boolean ink(int x, int y) {
        // Strokes are 3 px rows every 20 px between y 30 and 370, dashed as 24 px on and 12 px
        // off. For example, (90, 41) is ink: 41 % 20 = 1 and 90 / 12 = 7, 7 % 3 = 1.
        return y > 30 && y < 370 && y % 20 < 3 && x > 25 && x < 275 && (x / 12) % 3 != 2;
    }

    private File page() throws Exception {
        BufferedImage image = new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < W; x++) {
            for (int y = 0; y < H; y++) {
                // Light falls from 1 at the top or right edge to 0.4 at the bottom left. At x 0, y
                // 400 paper is 240 × 0.4 = 96, which makes the input paper's spread exceed 20.
                double light = 1 - 0.6 * (1 - (double) x / W) * y / H;
                int v = (int) ((ink(x, y) ? 30 : 240) * light);
                // Packs the grey value into red and green, with blue at 92 % for a slight tint.
                image.setRGB(x, y, v << 16 | v << 8 | (int) (v * 0.92));
            }
        }
        // A dark square at the top left shows where the page's corner goes.
        for (int x = 0; x < 12; x++) {
            for (int y = 0; y < 12; y++) {
                image.setRGB(x, y, 0);
            }
        }
        // A fresh uniquely named file in the temp folder.
        File file = dir.newFile();
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /** Mean and standard deviation of the paper's brightness, away from the strokes. */
    private static double[] paper(BufferedImage image) {
        double sum = 0, squares = 0;
        int n = 0;
        // Starts at 20 to skip the black corner square. It also skips pixels within 3 px of a
        // stroke in any axis direction, so the edges around strokes do not count as paper.
        for (int x = 20; x < W; x++) {
            for (int y = 20; y < H; y++) {
                if (ink(x, y) || ink(x, y - 3) || ink(x, y + 3) || ink(x - 3, y) || ink(x + 3, y)) {
                    continue;
                }
                int p = image.getRGB(x, y);
                double v = ((p >> 16 & 255) + (p >> 8 & 255) + (p & 255)) / 3.0;
                sum += v;
                squares += v * v;
                n++;
            }
        }
        double mean = sum / n;
        // Standard deviation from the mean of squares minus the squared mean.
        return new double[]{mean, Math.sqrt(squares / n - mean * mean)};
    }

    private static int brightness(BufferedImage image, int x, int y) {
        // Reads only the green channel, which carries the grey value in these images.
        return image.getRGB(x, y) >> 8 & 255;
    }

    @Test
    public void adjustFragmentRemovesTheShadow() throws Exception {
        // Only constructs the activity; no lifecycle method runs.
        Robolectric.buildActivity(EditActivity.class);  // its BaseActivity loads native-lib
        File in = page(), out = new File(dir.getRoot(), "out.jpg");

        // Angle 0: the output keeps the input's 300 x 400 size.
        assertTrue(new AdjustFragment().jniPhoto(in.getPath(), out.getPath(), 0));

        BufferedImage before = ImageIO.read(in), after = ImageIO.read(out);
        assertEquals(W, after.getWidth());
        assertEquals(H, after.getHeight());
        // Checks first that the input paper really is uneven. After processing it must be nearly
        // flat (spread below 5) and close to white (mean above 245).
        assertTrue(paper(before)[1] > 20);
        assertTrue("uneven paper: " + paper(after)[1], paper(after)[1] < 5);
        assertTrue("grey paper: " + paper(after)[0], paper(after)[0] > 245);
        assertTrue(brightness(after, 90, 41) < 80);  // the strokes stay dark
    }

    @Test
    public void fxCameraActivityTurnsThePageClockwise() throws Exception {
        FxCameraActivity activity = Robolectric.buildActivity(FxCameraActivity.class).get();
        File out = new File(dir.getRoot(), "out.jpg");

        // A 90° clockwise turn swaps the sides, so the output is 400 wide and 300 high.
        assertTrue(activity.jniPhoto(page().getPath(), out.getPath(), 90));

        BufferedImage after = ImageIO.read(out);
        assertEquals(H, after.getWidth());
        assertEquals(W, after.getHeight());
        // The 12 px black square from the top left should now sit at the top right, at x 394.
        assertTrue(brightness(after, H - 6, 6) < 80);  // the top left corner is now at the top right
        assertTrue(brightness(after, 6, 6) > 200);
    }

    @Test
    public void unreadablePhotoGivesFalseAndNoFile() throws Exception {
        // Constructed so the native library is present before the fragment's call.
        Robolectric.buildActivity(EditActivity.class);
        AdjustFragment fragment = new AdjustFragment();
        File out = new File(dir.getRoot(), "out.jpg"), broken = dir.newFile();
        Files.write(broken.toPath(), new byte[]{1, 2, 3});

        // Both a missing file and a 3-byte non-image must return false, and neither may create the
        // output file.
        assertFalse(fragment.jniPhoto(new File(dir.getRoot(), "none.jpg").getPath(), out.getPath(), 0));
        assertFalse(fragment.jniPhoto(broken.getPath(), out.getPath(), 0));
        assertFalse(out.exists());
    }
}
