/*
 * Checks, under Robolectric, that the mode strip reports its initial position once it is laid out.
 * It then checks that tapping another label scrolls that label to the strip's middle, reports its
 * index and recolours it. The label helper finds a visible child by its text, and the test idles
 * the main looper after each step so layout and scrolling finish before it asserts.
 */
package com.zaltero.mobile.scannedking.utils.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zaltero.mobile.scannedking.IApplication;
import com.zaltero.mobile.scannedking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The mode strip of the camera: a tapped mode moves to the middle and becomes the selected one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IApplication.class)
public class AutoLocateHorizontalViewTest {

    @Test
    public void tappedModeIsCentredAndSelected() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AutoLocateHorizontalView strip = new AutoLocateHorizontalView(activity);
        strip.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        TextPickerAdapter adapter = new TextPickerAdapter(activity, Arrays.asList("PPT", "文字", "单张", "多张", "证件"), strip);
        // Index 2 is the third label, "单张", which the listener reports first once the strip is
        // laid out.
        strip.setInitPos(2);
        List<Integer> selected = new ArrayList<>();
        strip.setOnSelectedPositionChangedListener(selected::add);
        strip.setAdapter(adapter);
        FrameLayout root = new FrameLayout(activity);
        root.addView(strip, new ViewGroup.LayoutParams(1000, 100));
        activity.setContentView(root);
        // Lets the main looper run the queued layout and any posted work for one simulated second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList(2), selected);

        TextView ppt = label(strip, "PPT");
        ppt.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(Arrays.asList(2, 0), selected);
        // Looked up again because scrolling may rebind or replace the child views.
        View item = label(strip, "PPT");
        // The strip is 1000 wide, so its middle is 500; the delta of 1 covers integer halving, as
        // left 450 and right 551 give 500.
        assertEquals(500, (item.getLeft() + item.getRight()) / 2, 1);
        assertEquals(ContextCompat.getColor(activity, R.color.fx_white), label(strip, "PPT").getCurrentTextColor());
        assertEquals(ContextCompat.getColor(activity, R.color.fx_gray), label(strip, "单张").getCurrentTextColor());
    }

    /**
     * Searches only the children now attached, so a label scrolled out of view fails with an
     * AssertionError rather than returning null.
     */
    public static TextView label(AutoLocateHorizontalView strip, String text) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            View child = strip.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                return (TextView) child;
            }
        }
        throw new AssertionError("no item " + text);
    }
}
