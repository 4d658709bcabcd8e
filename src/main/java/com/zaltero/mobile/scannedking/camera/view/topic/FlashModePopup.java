/*
 * A PopupWindow that offers four flash modes, auto, on, off and torch, each shown as a row with a
 * check icon. The constructor inflates the content, makes the popup focusable and
 * outside-touchable on a transparent background, and measures it once. Each row then gets its own
 * click listener, which swaps the four icons and reports the mode string to the FlashModeListener.
 * highlightMode marks a mode already in use, and showAbove places the popup over an anchor.
 */
package com.zaltero.mobile.scannedking.camera.view.topic;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

@Deprecated
public class FlashModePopup extends PopupWindow {
    LinearLayout autoContainer;
    ImageView autoIcon;
    LinearLayout onContainer;
    ImageView onIcon;
    LinearLayout offContainer;
    ImageView offIcon;
    LinearLayout torchContainer;
    ImageView torchIcon;
    FlashModeListener listener;
    int popupWidth = 0;
    int popupHeight = 0;

    public FlashModePopup(Context context) {
        View view = LayoutInflater.from(context).inflate(2131427489, null, false);
        this.setContentView(view);
        this.setHeight(-2);
        this.setWidth(-2);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setAnimationStyle(2131755707);
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setOutsideTouchable(true);
        // Measured here, before the popup is ever shown, because showAbove needs popupWidth and
        // popupHeight; they are never re-measured afterwards.
        view.measure(0, 0);
        this.popupWidth = view.getMeasuredWidth();
        this.popupHeight = view.getMeasuredHeight();
        this.bindViews(view);
    }

    public void bindViews(View view) {
        this.autoContainer = (LinearLayout) view.findViewById(2131231016);
        this.autoIcon = (ImageView) view.findViewById(2131230985);
        this.onContainer = (LinearLayout) view.findViewById(2131231017);
        this.onIcon = (ImageView) view.findViewById(2131230986);
        this.offContainer = (LinearLayout) view.findViewById(2131231018);
        this.offIcon = (ImageView) view.findViewById(2131230987);
        this.torchContainer = (LinearLayout) view.findViewById(2131231019);
        this.torchIcon = (ImageView) view.findViewById(2131230988);
        // Each row listener keeps this popup and reads its icon fields and listener only at click
        // time, so setFlashModeListener may be called after binding.
        this.autoContainer.setOnClickListener(new AutoFlashClickListener(this));
        this.onContainer.setOnClickListener(new OnFlashClickListener(this));
        this.offContainer.setOnClickListener(new OffFlashClickListener(this));
        this.torchContainer.setOnClickListener(new TorchFlashClickListener(this));
    }

    public void setFlashModeListener(FlashModeListener listener) {
        this.listener = listener;
    }

    public void highlightMode(String mode) {
        // A null mode leaves every icon as it is, and so does any string other than the four mode
        // names, which falls to the final else and returns.
        if (mode == null) {
            return;
        }

        ImageView icon = null;
        if (mode.equals("auto")) {
            icon = this.autoIcon;
        } else if (mode.equals("on")) {
            icon = this.onIcon;
        } else if (mode.equals("off")) {
            icon = this.offIcon;
        } else if (mode.equals("torch")) {
            icon = this.torchIcon;
        } else {
            return;
        }

        icon.setImageResource(2131165451);
    }

    // Shows the popup centered horizontally just above the anchor view.
    public void showAbove(View anchorView) {
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // Example: anchor x 100, width 200 and popupWidth 120 give x = 100 + 100 - 60 = 140; y
        // puts the popup's bottom 10 pixels above the anchor's top.
        this.showAtLocation(anchorView, 0, location[0] + anchorView.getWidth() / 2 - this.popupWidth / 2, location[1] - this.popupHeight - 10);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public interface FlashModeListener {
        void onFlashModeSelected(String mode);
    }
}
