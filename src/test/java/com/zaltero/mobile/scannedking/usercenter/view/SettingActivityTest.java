/*
 * Walks the settings screen, opened from the main screen's drawer, and checks that each change is
 * saved and read back elsewhere. next() finds the started intent of a given screen, builds it and
 * keeps its controller so defaults() can destroy it after the test. click() idles the main looper
 * after each tap. The test turns on three switches, picks a picture mode and an OCR type from
 * dialogs and a language from the language screen. It then checks the labels and AppPreferences,
 * and starts a fresh main screen that goes to the camera showing the chosen OCR type and language.
 */
package com.zaltero.mobile.scannedking.usercenter.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import com.zaltero.mobile.scannedking.IApplication;
import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.camera.view.FxCameraActivity;
import com.zaltero.mobile.scannedking.filter.FilterType;
import com.zaltero.mobile.scannedking.home.view.MainActivity;
import com.zaltero.mobile.scannedking.importer.AppPreferences;
import com.zaltero.mobile.scannedking.recognition.ocr.OcrApiType;
import com.zaltero.mobile.scannedking.recognition.ocr.OcrLanguage;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen, opened from the main screen's drawer; each setting is read where it is used. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IApplication.class)
public class SettingActivityTest {

    /**
     * Controllers of every screen that next() built, in the order they were started.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void defaults() {
        // Screens left open would still hear the EventBus events of the next test.
        for (ActivityController<?> controller : opened) {
            // Pause, stop and destroy follow the lifecycle order, the reverse of setup's create,
            // start and resume.
            controller.pause().stop().destroy();
        }
        // AppPreferences keeps the last values in memory across tests.
        Application app = RuntimeEnvironment.getApplication();
        // Puts back the values this test starts from: picture mode RH, the basic OCR type and no
        // stored language.
        AppPreferences.getInstance().setPicDealMode(app, FilterType.RH.getValue());
        AppPreferences.getInstance().setOcrType(app, OcrApiType.REC_GENERAL_BASIC);
        AppPreferences.getInstance().setOcrLanguage(app, null);
    }

    /**
     * Each getNextStartedActivity call removes the intent it returns from the record. Intents for
     * other screens are dropped on the way, and the first one for type is built and set up. The
     * method throws once the record runs out without a match.
     */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent().getClassName().equals(type.getName())) {
                ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
                opened.add(controller);
                return controller.get();
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    /**
     * Idling after the click lets the listener's posted work, such as a dialog opening, run before
     * the next step.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachSettingIsSavedAndUsedByTheScreenThatReadsIt() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.left_nav)).getMenu().performIdentifierAction(R.id.navigation_item_setting, 0);
        // The drawer's settings item started SettingActivity from the main screen.
        SettingActivity settings = next(main, SettingActivity.class);
        assertEquals("增强并锐化", settings.tvMode.getText().toString());

        // After these three clicks, isInitialToAlbum and isEditToAlbum are both expected true
        // below.
        click(settings, R.id.switch_shoot);
        click(settings, R.id.switch_be);
        click(settings, R.id.switch_af);
        // Opens the mode dialog. FIND_VIEWS_WITH_TEXT gathers views whose text contains 淡色,
        // ignoring case, and the first one is clicked.
        click(settings, R.id.ll_mode);
        ArrayList<View> rows = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(rows, "淡色", View.FIND_VIEWS_WITH_TEXT);
        rows.get(0).performClick();
        // After this click the OCR type dialog is the latest dialog, and its handwriting row is
        // clicked by id.
        click(settings, R.id.ll_ocrType);
        ShadowDialog.getLatestDialog().findViewById(R.id.rec_hand_writing).performClick();
        // Opens the language screen for a result.
        click(settings, R.id.ll_ocr);
        OcrLanguageActivity languages = next(settings, OcrLanguageActivity.class);
        RecyclerView list = languages.rvLanguage;
        // A 480x2000 layout binds row 1, so its view holder exists before its switch is clicked.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // Row 1's switch picks the language that the English label and the ENG code below show.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.switch_lang).performClick();
        // Going back sets the language screen's result. Robolectric does not deliver it, so
        // receiveResult hands it to the settings screen along with the intent that started it.
        languages.onBackPressed();
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent,
                shadowOf(languages).getResultCode(), shadowOf(languages).getResultIntent());

        assertEquals("淡色", settings.tvMode.getText().toString());
        assertEquals("手写", settings.tvOcrType.getText().toString());
        assertEquals("英文", settings.tvOcrLanguage.getText().toString());
        assertTrue(AppPreferences.getInstance().isInitialToAlbum(app));
        assertTrue(AppPreferences.getInstance().isEditToAlbum(app));
        // Picking 淡色 stores the value of FilterType.TINGE.
        assertEquals(FilterType.TINGE.getValue(), AppPreferences.getInstance().getPicDealMode(app));
        assertEquals(OcrLanguage.ENG.getCode(), AppPreferences.getInstance().getOcrLanguage(app));

        // The next start goes straight to the camera, which shows the chosen OCR type and language.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Together with the permissions above, the camera feature and a device configuration with
        // reqGlEsVersion 0x20000 are set before the restart; with them in place the new main
        // screen starts FxCameraActivity.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        // A new MainActivity reads the saved settings; idling lets its start of the camera screen
        // be recorded.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        FxCameraActivity camera = next(restarted, FxCameraActivity.class);
        assertEquals("手写", ((TextView) camera.findViewById(R.id.tv_ocr_type)).getText().toString());
        assertEquals("英文", ((TextView) camera.findViewById(R.id.tv_ocr_language)).getText().toString());
    }
}
