/*
 * Popup listing four flash modes (auto, on, close and torch), each shown as a clickable row with
 * an icon. The on, close and torch row listeners rewrite all four icons so that only the chosen
 * one is checked, then report the mode to the listener stored by setFlashMode. updateIcon marks a
 * mode from outside. showAbove places the popup centered just above an anchor, using the size
 * measured once in the constructor.
 */
package com.zaltero.mobile.scannedking.camera.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.camera.control.CameraApi;

public class FlashModePopup extends PopupWindow {

    LinearLayout autoLayout;
    ImageView autoIcon;
    LinearLayout onLayout;
    ImageView onIcon;
    LinearLayout closeLayout;
    ImageView closeIcon;
    LinearLayout torchLayout;
    ImageView torchIcon;
    /**
     * Read directly by the row click listeners; while it is null, a selection only changes the
     * icons.
     */
    FlashModeListener listener;

    /**
     * Natural size measured once in the constructor; showAbove needs both values because the popup
     * sits above its anchor.
     */
    int contentWidth = 0;
    int contentHeight = 0;

    public FlashModePopup(Context context) {
        super();
        View view = LayoutInflater.from(context).inflate(2131427489, null, false);
        setContentView(view);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setAnimationStyle(2131755707);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        // A measure spec of 0 means UNSPECIFIED, so these values are the content's unconstrained
        // size.
        view.measure(0, 0);
        contentWidth = view.getMeasuredWidth();
        contentHeight = view.getMeasuredHeight();
        bindViews(view);
    }

    public void bindViews(View view) {
        autoLayout = view.findViewById(R.id.autoLayout);
        autoIcon = view.findViewById(R.id.autoIcon);
        onLayout = view.findViewById(R.id.onLayout);
        onIcon = view.findViewById(R.id.onIcon);
        closeLayout = view.findViewById(R.id.closeLayout);
        closeIcon = view.findViewById(R.id.closeIcon);
        torchLayout = view.findViewById(R.id.torchLayout);
        torchIcon = view.findViewById(R.id.torchIcon);

        autoLayout.setOnClickListener(new AutoModeClickListener(this));
        onLayout.setOnClickListener(new FlashOnClickListener(this));
        closeLayout.setOnClickListener(new FlashCloseClickListener(this));
        torchLayout.setOnClickListener(new FlashTorchClickListener(this));
    }

    /**
     * A null mode is ignored. The matching icon gets the single drawable and the other icons are
     * not reset here, so callers should start from freshly bound icons.
     */
    public void updateIcon(CameraApi.FlashMode flashMode) {
        if (flashMode == null) {
            return;
        }
        if (flashMode == CameraApi.FlashMode.AUTO) {
            autoIcon.setImageResource(2131165451);
        } else if (flashMode == CameraApi.FlashMode.ON) {
            onIcon.setImageResource(2131165451);
        } else if (flashMode == CameraApi.FlashMode.CLOSE) {
            closeIcon.setImageResource(2131165451);
        } else if (flashMode == CameraApi.FlashMode.TORCH) {
            torchIcon.setImageResource(2131165451);
        }
    }

    public void setFlashMode(FlashModeListener listener) {
        this.listener = listener;
    }

    public void showAbove(View anchor) {
        int offsetY = 10;
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int x = location[0] + anchor.getWidth() / 2 - contentWidth / 2;
        // Places the popup's bottom edge 10 px above the anchor's top. For example, an anchor top
        // at 800 with a popup height of 200 gives 800 - 200 - 10 = 590.
        int y = location[1] - contentHeight - offsetY;
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public interface FlashModeListener {
        void onFlashModeSelected(CameraApi.FlashMode mode);
    }

}
