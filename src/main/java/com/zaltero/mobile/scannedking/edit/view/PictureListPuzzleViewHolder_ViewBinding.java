/*
 * Assigns the puzzle holder's container and button from the item view by id, and clears them again
 * on unbind.
 */
package com.zaltero.mobile.scannedking.edit.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltero.mobile.scannedking.R;

public class PictureListPuzzleViewHolder_ViewBinding implements Unbinder {

    private PictureListPuzzleViewHolder target;

    public PictureListPuzzleViewHolder_ViewBinding(PictureListPuzzleViewHolder target, View source) {
        this.target = target;

        target.llPuzzle = Utils.findRequiredViewAsType(source, R.id.ll_puzzle, "field 'llPuzzle'",
                LinearLayout.class);
        target.btPuzzle = Utils.findRequiredViewAsType(source, R.id.bt_puzzle, "field 'btPuzzle'", Button.class);
    }

    /**
     * Nulling this.target first makes any second unbind throw IllegalStateException instead of
     * clearing the fields twice.
     */
    @Override
    public void unbind() {
        PictureListPuzzleViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.llPuzzle = null;
        target.btPuzzle = null;
    }
}
