/*
 * Drives the fragment's contrast filter from a SeekBar, showing the raw value and reapplying the
 * whole filter group to the crop view on each change.
 */
package com.zaltero.mobile.scannedking.edit.view;

import android.widget.SeekBar;

class ContrastSeekListener implements SeekBar.OnSeekBarChangeListener {
    final AdjustFragment fragment;

    ContrastSeekListener(AdjustFragment adjustFragment) {
        fragment = adjustFragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        fragment.tvNum.setText(String.valueOf(progress));
        // Progress 0 gives contrast 0.0, 50 gives 1.0 and 100 gives 2.0.
        fragment.contrastFilter.setContrast(progress * 2 * 0.01f);
        fragment.givCrop.setFilter(fragment.filterGroup);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        fragment.tvAdjustType.setText("对比度:");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
