/*
 * Connects PdfListActivity's layout to its fields and actions. It stores the reader container and
 * the delete label into the activity, and gives each of the delete, move, copy and rename views a
 * click listener that holds this binding and the activity. unbind clears those fields and detaches
 * every listener.
 */
package com.zaltero.mobile.scannedking.edit.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltero.mobile.scannedking.R;

public class PdfListActivity_ViewBinding implements Unbinder {
    private PdfListActivity target;

    private View deleteView;

    private View moveView;

    private View copyView;
    private View renameView;
    /**
     * ButterKnife's findRequiredView throws when an id is missing from source; the quoted text
     * names the field or method in that error.
     */
    public PdfListActivity_ViewBinding(PdfListActivity target, View source) {
        this.target=target;
        target.mTbsView=Utils.findRequiredViewAsType(source,R.id.tbsView,"field 'mTbsView'", RelativeLayout.class);
        View view=Utils.findRequiredView(source,R.id.tv_delete,"field 'mTvDelete' and method 'doDelete'");
        target.mTvDelete=Utils.castView(view,R.id.tv_delete,"field 'mTvDelete'", TextView.class);
        deleteView=view;
        view.setOnClickListener(new PdfDeleteClickListener(this,target));
        View viewMove=Utils.findRequiredView(source,R.id.tv_move,"method 'doMove'");
        moveView=viewMove;
        viewMove.setOnClickListener(new PdfMoveClickListener(this,target));
        View viewCopy=Utils.findRequiredView(source,R.id.tv_copy,"method 'doCopy'");
        copyView=viewCopy;
        viewCopy.setOnClickListener(new PdfCopyClickListener(this,target));
        View viewRename=Utils.findRequiredView(source,R.id.tv_rename,"method 'doRename'");
        renameView=viewRename;
        viewRename.setOnClickListener(new PdfRenameClickListener(this,target));
    }



    @Override
    public void unbind() {
       // unbind works once: it nulls target, so a second call throws IllegalStateException.
       PdfListActivity activity=target;
        if (activity==null){
            throw new  IllegalStateException("Bindings already cleared.");
        }
        target=null;
        activity.mTbsView=null;
        activity.mTvDelete=null;
        deleteView.setOnClickListener(null);
        deleteView=null;
        moveView.setOnClickListener(null);
        moveView=null;
        copyView.setOnClickListener(null);
        copyView=null;
        renameView.setOnClickListener(null);
        renameView=null;
    }
}
