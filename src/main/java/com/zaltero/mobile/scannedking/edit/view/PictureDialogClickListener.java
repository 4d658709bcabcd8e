/*
 * Replaces the activity's guide dialog with a full-screen translucent export guide that closes
 * when its title area is tapped.
 */
package com.zaltero.mobile.scannedking.edit.view;

import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.zaltero.mobile.scannedking.R;

class PictureDialogClickListener implements View.OnClickListener {
    final PictureListActivity activity;

    PictureDialogClickListener(PictureListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The old dialog is dismissed before the field is overwritten, so it does not stay on
        // screen with no reference to it.
        activity.guideDialog.dismiss();
        activity.guideDialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        // The translucent status bar flag is only added on API 19 and up.
        if (Build.VERSION.SDK_INT >= 19) {
            activity.guideDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        activity.guideDialog.setContentView(R.layout.dialog_export_guide);
        // Back can close the dialog but outside touches cannot; tapping the title area is the
        // other way out.
        activity.guideDialog.setCancelable(true);
        activity.guideDialog.setCanceledOnTouchOutside(false);
        RelativeLayout rl_title = (RelativeLayout) activity.guideDialog.findViewById(R.id.rl_title);
        rl_title.setOnClickListener(new DialogDismissListener(PictureDialogClickListener.this));
        activity.guideDialog.show();
    }
}
