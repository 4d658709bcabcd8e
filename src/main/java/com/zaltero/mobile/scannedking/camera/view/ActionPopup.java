/*
 * Wraps a focusable popup that closes on outside touch and holds a confirm and a cancel image
 * button. The constructor inflates the content and measures its natural size once. It then wires
 * each button to a listener class. That listener reads the popup's package-visible callback field,
 * runs the callback if it is set, and dismisses the popup. Callers set callbacks through the
 * setters and then call showAt, which centers the popup horizontally on an anchor.
 * setCancelIconState only swaps the cancel button's bell drawable and does not change what a tap
 * does.
 */
package com.zaltero.mobile.scannedking.camera.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zaltero.mobile.scannedking.R;

public class ActionPopup extends PopupWindow {

    ImageView confirmButton;
    ImageView cancelButton;

    /**
     * Package-visible so that ConfirmClickListener and CancelClickListener can read them at click
     * time; null means a tap only dismisses.
     */
    ConfirmCallback confirmCallback;
    CancelCallback cancelCallback;

    /**
     * Natural size taken in the constructor, because a WRAP_CONTENT popup has no size of its own
     * until it is shown; showAt needs the width to center the popup.
     */
    int contentWidth = 0;
    int contentHeight = 0;

    public ActionPopup(Context context) {
        super();
        View view = LayoutInflater.from(context).inflate(R.layout.popup_camera_setting, null, false);
        setContentView(view);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setAnimationStyle(R.style.CameraSettingPopupAnim);
        // PopupWindow needs some background drawable for outside touches to dismiss it on older
        // platform versions, and a fully transparent color keeps the layout's own look.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        // A measure spec of 0 means UNSPECIFIED with size 0, so the measured values are the
        // content's unconstrained natural size.
        view.measure(0, 0);
        contentWidth = view.getMeasuredWidth();
        contentHeight = view.getMeasuredHeight();
        bindViews(view);
    }

    /**
     * Both ids must exist in the inflated layout, otherwise findViewById returns null and the
     * setOnClickListener calls throw.
     */
    public void bindViews(View view) {
        confirmButton = view.findViewById(R.id.confirmButton);
        cancelButton = view.findViewById(R.id.cancelButton);

        confirmButton.setOnClickListener(new ConfirmClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));
    }

    public void showAt(View anchor, int offsetY) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Centers the popup on the anchor's horizontal middle. For example, an anchor at screen x
        // 100 with width 200 and a popup 80 wide gives 100 + 100 - 40 = 160.
        int x = location[0] + anchor.getWidth() / 2 - contentWidth / 2;
        // y starts at the anchor's top edge on screen, so a positive offsetY moves the popup down
        // over or below the anchor.
        int y = location[1] + offsetY;
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    public void setCancelCallback(CancelCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    public void setConfirmCallback(ConfirmCallback confirmCallback) {
        this.confirmCallback = confirmCallback;
    }

    public void setCancelIconState(boolean enabled) {
        if (enabled) {
            cancelButton.setImageResource(R.drawable.ic_camera_bell_on);
        } else {
            cancelButton.setImageResource(R.drawable.ic_camera_bell_off);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public interface CancelCallback {
        void onCancel();
    }

    public interface ConfirmCallback {
        void onConfirm();
    }

}
