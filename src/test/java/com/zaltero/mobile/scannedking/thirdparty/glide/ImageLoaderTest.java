/*
 * Checks that a document thumbnail loaded through the Glide helpers reaches the main screen's
 * list. One document is created and the main screen is opened on 所有文档. The list is then given a
 * size so its first row is bound, and the test waits until that row's image is a bitmap.
 */
package com.zaltero.mobile.scannedking.thirdparty.glide;

import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.mobile.scannedking.IApplication;
import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.home.view.MainActivity;
import com.zaltero.mobile.scannedking.home.view.MainActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A picture loaded through the Glide helpers (here a document's thumbnail in the list) shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IApplication.class)
public class ImageLoaderTest {

    /**
     * Returns null while row 0 has no bound view holder, which keeps waitFor polling.
     */
    private static Drawable thumbnail(RecyclerView list) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        Drawable shown = holder == null ? null : ((ImageView) holder.itemView.findViewById(R.id.iv_pic)).getDrawable();
        // The list cross-fades from the placeholder to the picture.
        return shown instanceof TransitionDrawable ? ((TransitionDrawable) shown).getDrawable(1) : shown;
    }

    @Test
    public void documentThumbnailShows() throws Exception {
        MainActivityTest.document("发票", null);
        MainActivity activity = MainActivityTest.start("所有文档");
        RecyclerView list = activity.findViewById(R.id.rv_doc);
        // Measuring and laying the list out at 480x800 gives it a size, so it creates and binds
        // row 0; without a layout findViewHolderForAdapterPosition finds nothing.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        MainActivityTest.waitFor(() -> thumbnail(list) instanceof BitmapDrawable);

        Drawable shown = thumbnail(list);
        // The drawable's string form is the failure message.
        assertTrue(String.valueOf(shown), shown instanceof BitmapDrawable);
        assertTrue(((BitmapDrawable) shown).getBitmap().getWidth() > 0);
    }
}
