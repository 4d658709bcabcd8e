/*
 * Connects MainFragment's list, search and bottom-bar views to its fields and attaches click
 * listeners to six bottom-bar actions, then undoes all of it on unbind. The constructor needs
 * every id to be present in the source view, and unbind may run only once. Each listener object
 * receives this binding and the fragment, and the views carrying listeners are kept here so unbind
 * can detach them.
 */
package com.zaltero.mobile.scannedking.home.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.utils.views.SearchBar;

public class MainFragment_ViewBinding implements Unbinder {
    private MainFragment target;

    /**
     * Views holding a click listener, kept apart from the fragment's fields because unbind nulls
     * those fields first and still has to remove the listeners afterwards.
     */
    private View deleteView;
    private View shareView;
    private View labelView;
    private View saveView;
    private View renameView;
    private View mergeView;

    public MainFragment_ViewBinding(final MainFragment target, View source) {
        this.target = target;

        target.btCamera = Utils.findRequiredViewAsType(source, R.id.camera, "field 'btCamera'", Button.class);
        target.srDoc = Utils.findRequiredViewAsType(source, R.id.sr_doc, "field 'srDoc'", SwipeRefreshLayout.class);
        target.rvDoc = Utils.findRequiredViewAsType(source, R.id.rv_doc, "field 'rvDoc'", RecyclerView.class);
        target.llNoDoc = Utils.findRequiredViewAsType(source, R.id.ll_no_doc, "field 'llNoDoc'", LinearLayout.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
        target.sbSearch = Utils.findRequiredViewAsType(source, R.id.sb_search, "field 'sbSearch'", SearchBar.class);
        target.llBottomBar = Utils.findRequiredViewAsType(source, R.id.ll_bottom_bar, "field 'llBottomBar'", LinearLayout.class);
        // Each clickable view is found once as a plain View, so the same reference can be cast
        // into the field, stored for unbind and given its listener. The description names both the
        // field and the method, so a missing id reports both.
        View view;
        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'doDelete'");
        target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
        deleteView = view;
        view.setOnClickListener(new DeleteClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'doShare'");
        target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
        shareView = view;
        view.setOnClickListener(new ShareClickListener(this, target));
        // tvMore is bound as a field only; no listener is attached to it here.
        target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_label, "field 'tvLabel' and method 'doLabel'");
        target.tvLabel = Utils.castView(view, R.id.tv_label, "field 'tvLabel'", TextView.class);
        labelView = view;
        view.setOnClickListener(new LabelClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'doSave'");
        target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
        saveView = view;
        view.setOnClickListener(new SaveClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.tv_rename, "field 'tvRename' and method 'doRename'");
        target.tvRename = Utils.castView(view, R.id.tv_rename, "field 'tvRename'", TextView.class);
        renameView = view;
        view.setOnClickListener(new RenameClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.tv_merge, "field 'tvMerge' and method 'doMerge'");
        target.tvMerge = Utils.castView(view, R.id.tv_merge, "field 'tvMerge'", TextView.class);
        mergeView = view;
        view.setOnClickListener(new MergeClickListener(this, target));
    }

    @Override
    public void unbind() {
        MainFragment target = this.target;
        // The first call sets target to null, so calling unbind again throws
        // IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Cleared so the fragment holds no views after unbind; from here on its fields are null,
        // which is why the stored views are used below.
        target.btCamera = null;
        target.srDoc = null;
        target.rvDoc = null;
        target.llNoDoc = null;
        target.tvHint = null;
        target.sbSearch = null;
        target.llBottomBar = null;
        target.tvDelete = null;
        target.tvShare = null;
        target.tvMore = null;
        target.tvLabel = null;
        target.tvSave = null;
        target.tvRename = null;
        target.tvMerge = null;

        // Clearing each listener drops the view's reference to a listener that was given this
        // binding and the fragment; the stored view is then released.
        deleteView.setOnClickListener(null);
        deleteView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        labelView.setOnClickListener(null);
        labelView = null;
        saveView.setOnClickListener(null);
        saveView = null;
        renameView.setOnClickListener(null);
        renameView = null;
        mergeView.setOnClickListener(null);
        mergeView = null;
    }
}
