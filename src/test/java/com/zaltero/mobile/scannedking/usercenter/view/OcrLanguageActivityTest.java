/*
 * Opens the OCR language screen with no language stored and checks what it falls back to. The
 * first row is switched on and the stored language becomes CHN_ENG. Going back returns that
 * choice, by its display name, to the caller. This class has no @Config, unlike the other screen
 * tests here.
 */
package com.zaltero.mobile.scannedking.usercenter.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.zaltero.mobile.scannedking.importer.AppPreferences;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.zaltero.mobile.scannedking.recognition.ocr.OcrLanguage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The OCR language screen, opened before any language was chosen. */
@RunWith(RobolectricTestRunner.class)
public class OcrLanguageActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void noLanguage() {
        // AppPreferences is a singleton that keeps values between tests, so the language is
        // cleared after each one; this test depends on starting with none.
        AppPreferences.getInstance().setOcrLanguage(context, null);
    }

    @Test
    public void theRowShownOnAtFirstIsTheLanguageStored() {
        OcrLanguageActivity activity = Robolectric.buildActivity(OcrLanguageActivity.class).setup().get();
        // Idling the main looper lets the list bind its rows before row 0 is read.
        shadowOf(Looper.getMainLooper()).idle();
        LanguageListViewHolder first = (LanguageListViewHolder) activity.rvLanguage.findViewHolderForAdapterPosition(0);
        assertTrue(first.switchLan.isChecked());
        // The recognition requests then ask for mixed Chinese and English.
        assertEquals(OcrLanguage.CHN_ENG.getCode(), AppPreferences.getInstance().getOcrLanguage(context));

        // Going back sets result code 20101 and puts the chosen language's label under
        // languageTypeContent.
        activity.onBackPressed();
        assertEquals(20101, shadowOf(activity).getResultCode());
        assertEquals("中英文混合", shadowOf(activity).getResultIntent().getStringExtra(IntentKeys.languageTypeContent));
    }
}
