/*
 * Shows a cancelable dialog with two recognition choices, general basic and handwriting, each a
 * TextView whose right-hand drawable marks whether it is the current choice. Callers set the
 * listener and call selectType with the starting type before showing the dialog. A tap clears the
 * old mark with resetIcon, marks the tapped row, dismisses the dialog and then reports the type's
 * string value to the listener. currentType is the only selection state, and each click uses it to
 * find the row to clear.
 */
package com.zaltero.mobile.scannedking.fxutils.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.recognition.ocr.OcrApiType;

public class OcrTypeDialog extends AlertDialog implements View.OnClickListener {
    TextView generalBasicView;
    TextView handWritingView;
    Drawable selectedIcon = null;
    Drawable normalIcon = null;
    OnTypeSelectedListener listener;
    /**
     * Holds the last type passed to selectType; onClick reads it to clear the previous mark, so it
     * must be set before the first tap because resetIcon calls equals on it.
     */
    String currentType ;
    public OcrTypeDialog(Context context){
        super(context);

        View view = View.inflate(context,R.layout.dialog_ocr_type_select,null);

        setView(view);
        setCancelable(true);
        generalBasicView  = (TextView)view.findViewById(R.id.rec_general_basic);
        handWritingView = (TextView)view.findViewById(R.id.rec_hand_writing);

        generalBasicView.setOnClickListener(this);
        handWritingView.setOnClickListener(this);

        selectedIcon = view.getContext().getResources().getDrawable(R.drawable.ic_selected_icon);
        // Bounds are set here because setCompoundDrawables draws a drawable at its existing
        // bounds, which start out empty.
        selectedIcon.setBounds(0, 0, selectedIcon.getMinimumWidth(),  selectedIcon.getMinimumHeight());

        normalIcon = view.getContext().getResources().getDrawable(R.drawable.ic_normal_icon);
        normalIcon.setBounds(0, 0, normalIcon.getMinimumWidth(),  normalIcon.getMinimumHeight());

    }

    public void setOnTypeSelectedListener(OnTypeSelectedListener l){
        listener = l;
    }

    public void selectType(String type){
        currentType = type;
        TextView tv  = null;

        if(type.equals(OcrApiType.REC_GENERAL_BASIC.getValue())){
            tv = generalBasicView;
        }else if(type.equals(OcrApiType.HAND_WRITING.getValue())){
            tv = handWritingView;
        }else{
            return;
        }

        // Only the new row is marked here; clearing the old one is left to resetIcon.
        tv.setCompoundDrawables(null, null, selectedIcon, null);

    }

    public void resetIcon(String type){
        TextView tv  = null;
        if(type.equals(OcrApiType.REC_GENERAL_BASIC.getValue())){
            tv = generalBasicView;
        }else if(type.equals(OcrApiType.HAND_WRITING.getValue())){
            tv = handWritingView;
        }else{
            return;
        }

        tv.setCompoundDrawables(null,null,normalIcon,null);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rec_general_basic:{
                // The reset must run before selectType, which overwrites currentType with the
                // tapped type.
                resetIcon(currentType);
                selectType(OcrApiType.REC_GENERAL_BASIC.getValue());
                dismiss();
                listener.onTypeSelected(OcrApiType.REC_GENERAL_BASIC.getValue());
            }break;
            case R.id.rec_hand_writing:{
                resetIcon(currentType);
                selectType(OcrApiType.HAND_WRITING.getValue());
                dismiss();
                listener.onTypeSelected(OcrApiType.HAND_WRITING.getValue());
            }break;
        }
    }

    public interface OnTypeSelectedListener{
        void onTypeSelected(String type);
    }
}
