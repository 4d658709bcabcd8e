/*
 * Shows a CommonAlertDialog on a plain AppCompatActivity and checks its two buttons through the
 * latest dialog Robolectric recorded. The positive button carries the confirm text and runs the
 * confirm listener while the dialog stays open; the negative button, with no listener set, closes
 * it.
 */
package com.lantelix.commonlibrary.utils.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CommonAlertDialogTest {

    @Test
    public void confirmCallsItsListenerAndCancelCloses() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Counts confirm clicks; a one-element array lets the lambda change it.
        int[] confirmed = {0};
        CommonAlertDialog dialog = new CommonAlertDialog(activity);
        dialog.setTitleText("删除");
        dialog.setMessageText("确定删除这个文档吗？");
        dialog.setConfirmText("删除");
        dialog.setOnConfirmClickListener(() -> confirmed[0]++);
        dialog.show();

        // The latest dialog shown is cast to android.app.AlertDialog to reach its buttons.
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("删除", shown.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The listener decides when to close, e.g. after checking the input.
        assertEquals(1, confirmed[0]);
        // Confirm leaves the dialog showing; closing is left to the listener.
        assertTrue(dialog.isShowing());

        // No cancel listener: the cancel button just closes the dialog.
        shown.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(dialog.isShowing());
    }

}
