/*
 * Binds one tab TextView to its template scroll view, so that tapping the tab asks the scroll view
 * to select that same tab.
 */
package com.zaltero.mobile.scannedking.utils.views;

import android.view.View;
import android.widget.TextView;

class TemplateTabClickListener implements View.OnClickListener {

    final FxPuzzleTemplateHorizontalScrollView scrollView;
    final TextView tabView;

    TemplateTabClickListener(FxPuzzleTemplateHorizontalScrollView fxPuzzleTemplateHorizontalScrollView, TextView textView) {
        this.scrollView = fxPuzzleTemplateHorizontalScrollView;
        this.tabView = textView;
    }

    @Override
    public void onClick(View view) {
        this.scrollView.selectItem(this.tabView);
    }
}
