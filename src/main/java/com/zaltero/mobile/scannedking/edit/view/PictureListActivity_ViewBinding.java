/*
 * Connects PictureListActivity's layout to its fields. It assigns the picture RecyclerView, the
 * bottom bar, the camera button and the share, save, more and move labels. The four labels also
 * get click listeners holding this binding and the activity, and v1 to v4 keep them for detaching.
 * unbind nulls all seven activity fields and clears each listener.
 */
package com.zaltero.mobile.scannedking.edit.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltero.mobile.scannedking.R;

public class PictureListActivity_ViewBinding implements Unbinder {
    private PictureListActivity target;
    private View v1;
    private View v2;
    private View v3;
    private View v4;
    /**
     * The single local view is reused for each label in turn, so each one is stored in its own v
     * field before moving on.
     */
    public PictureListActivity_ViewBinding(PictureListActivity target, View source) {
        this.target=target;
        target.rvPicture=Utils.findRequiredViewAsType(source, R.id.rv_picture,"field 'rvPicture'", RecyclerView.class);
        target.llBottomBar=Utils.findRequiredViewAsType(source,R.id.ll_bottom_bar,"field 'llBottomBar'",LinearLayout.class);
        View view=Utils.findRequiredView(source,R.id.tv_share,"field 'tvShare' and method 'doShare'");
        target.tvShare=Utils.castView(view,R.id.tv_share,"field 'tvShare'",TextView.class);
        v1=view;
        view.setOnClickListener(new PictureListShareListener(this,target));
        view =Utils.findRequiredView(source,R.id.tv_save,"field 'tvSave' and method 'doSave'");
        target.tvSave=Utils.castView(view,R.id.tv_save,"field 'tvSave'",TextView.class);
        v2=view;
        view.setOnClickListener(new PictureListSaveListener(this,target));
        // btCamera is bound without a click listener.
        target.btCamera=Utils.findRequiredViewAsType(source,R.id.bt_addpic,"field 'btCamera'",Button.class);
        view=Utils.findRequiredView(source,R.id.tv_more,"field 'tvMore' and method 'doMore'");
        target.tvMore=Utils.castView(view,R.id.tv_more,"field 'tvMore'",TextView.class);
        v3=view;
        view.setOnClickListener(new PictureListMoreListener(this,target));
        view=Utils.findRequiredView(source,R.id.tv_move,"field 'tvMove' and method 'doMove'");
        target.tvMove=Utils.castView(view,R.id.tv_move,"field 'tvMove'",TextView.class);
        v4=view;
        view.setOnClickListener(new PictureListMoveListener(this,target));
    }

    @Override
    public void unbind() {
        // Throws IllegalStateException if the bindings were already cleared; target is nulled
        // before the fields, so only the first call succeeds.
        PictureListActivity activity=target;
        if (activity==null){
            throw new IllegalStateException("Bindings already cleared.");
        }
        target=null;
        activity.rvPicture=null;
        activity.llBottomBar=null;
        activity.tvShare=null;
        activity.tvSave=null;
        activity.btCamera=null;
        activity.tvMore=null;
        activity.tvMove=null;
        v1.setOnClickListener(null);
        v1=null;
        v2.setOnClickListener(null);
        v2=null;
        v3.setOnClickListener(null);
        v3=null;
        v4.setOnClickListener(null);
        v4=null;


    }
}
