/*
 * Shows a cancelable dialog of six picture-processing modes numbered 0 to 5, one TextView each,
 * and marks the current mode with a selected icon on the right. selectMode records the mode and
 * sets its icon, and resetIcon restores the normal icon. onClick chains them: it clears the
 * previous mode's mark, marks the tapped mode, dismisses the dialog, then passes the mode number
 * to the listener. The listener must be set before any tap, since every click branch calls it.
 */
package com.zaltero.mobile.scannedking.fxutils.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.zaltero.mobile.scannedking.R;

public class PictureDealModeDialog extends AlertDialog implements View.OnClickListener {
    TextView modeView0, modeView1, modeView2, modeView3, modeView4,modeView5;
    Drawable selectedIcon = null;
    Drawable normalIcon = null;
    /**
     * Defaults to 0 until selectMode runs, so if the dialog opens with no prior selectMode and the
     * user taps mode 3, resetIcon(0) runs and then mode 3 is marked.
     */
    int currentMode;
    OnModeSelectedListener listener;

    public PictureDealModeDialog(Context context) {
        super(context);

        View view = View.inflate(context, R.layout.dialog_picture_mode, null);

        setView(view);
        setCancelable(true);
        // Views are looked up out of numeric order, but each field is bound to its own id, so
        // index and view stay paired from 0 to 5.
        modeView0 = (TextView) view.findViewById(R.id.mode_picture_0);
        modeView2 = (TextView) view.findViewById(R.id.mode_picture_2);
        modeView3 = (TextView) view.findViewById(R.id.mode_picture_3);
        modeView4 = (TextView) view.findViewById(R.id.mode_picture_4);
        modeView5 = (TextView) view.findViewById(R.id.mode_picture_5);
        modeView1 = (TextView) view.findViewById(R.id.mode_picture_1);

        modeView0.setOnClickListener(this);
        modeView2.setOnClickListener(this);
        modeView3.setOnClickListener(this);
        modeView4.setOnClickListener(this);
        modeView5.setOnClickListener(this);
        modeView1.setOnClickListener(this);

        selectedIcon = view.getContext().getResources().getDrawable(R.drawable.ic_selected_icon);
        // setBounds is needed because setCompoundDrawables uses the drawable's current bounds
        // rather than its intrinsic size.
        selectedIcon.setBounds(0, 0, selectedIcon.getMinimumWidth(), selectedIcon.getMinimumHeight());

        normalIcon = view.getContext().getResources().getDrawable(R.drawable.ic_normal_icon);
        normalIcon.setBounds(0, 0, normalIcon.getMinimumWidth(), normalIcon.getMinimumHeight());

    }

    public void selectMode(int type) {
        currentMode = type;
        TextView tv = null;

        switch (type){
            case 0 : {tv=modeView0;}break;
            case 1 : {tv=modeView1;}break;
            case 2 : {tv=modeView2;}break;
            case 3 : {tv=modeView3;}break;
            case 4 : {tv=modeView4;}break;
            case 5 : {tv=modeView5;}break;
            // currentMode is assigned before this switch, so a value outside 0 to 5 is still
            // recorded; for example, selectMode(7) stores 7, changes no icon, and the next click's
            // resetIcon(7) returns without clearing anything.
            default : return;
        }
        tv.setCompoundDrawables(null, null, selectedIcon, null);
    }

    public void setOnModeSelectedListener(OnModeSelectedListener l) {
        listener = l;
    }

    public void resetIcon(int type) {
        TextView tv = null;

        switch (type){
            case 0 : {tv=modeView0;}break;
            case 1 : {tv=modeView1;}break;
            case 2 : {tv=modeView2;}break;
            case 3 : {tv=modeView3;}break;
            case 4 : {tv=modeView4;}break;
            case 5 : {tv=modeView5;}break;
            default : return;
        }
        tv.setCompoundDrawables(null, null, normalIcon, null);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.mode_picture_0: {
                resetIcon(currentMode);
                selectMode(0);
                dismiss();
                // selectMode has just set currentMode to 0, so the listener receives the tapped
                // index.
                listener.onModeSelected(currentMode);
            }break;
            case R.id.mode_picture_1: {
                resetIcon(currentMode);
                selectMode(1);
                dismiss();
                listener.onModeSelected(currentMode);
            }break;
            case R.id.mode_picture_2: {
                resetIcon(currentMode);
                selectMode(2);
                dismiss();
                listener.onModeSelected(currentMode);
            }break;
            case R.id.mode_picture_3: {
                resetIcon(currentMode);
                selectMode(3);
                dismiss();
                listener.onModeSelected(currentMode);
            }break;
            case R.id.mode_picture_4: {
                resetIcon(currentMode);
                selectMode(4);
                dismiss();
                listener.onModeSelected(currentMode);
            }break;
            case R.id.mode_picture_5: {
                resetIcon(currentMode);
                selectMode(5);
                dismiss();
                listener.onModeSelected(currentMode);
            }break;
        }
    }

    public interface OnModeSelectedListener {
        void onModeSelected(int mode);
    }
}
