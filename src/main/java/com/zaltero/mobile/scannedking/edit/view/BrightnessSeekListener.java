/*
 * Drives the fragment's brightness filter from a SeekBar, showing the raw value and reapplying the
 * whole filter group to the crop view on each change.
 */
package com.zaltero.mobile.scannedking.edit.view;

import android.widget.SeekBar;

class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    final AdjustFragment fragment;

    BrightnessSeekListener(AdjustFragment adjustFragment) {
        fragment = adjustFragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        fragment.tvNum.setText(String.valueOf(progress));
        // Progress 50 is neutral: 50 gives 0.0, 100 gives 1.0 and 0 gives -1.0.
        fragment.brightnessFilter.setBrightness((progress - 50) * 2 * 0.01f);
        fragment.givCrop.setFilter(fragment.filterGroup);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        fragment.tvAdjustType.setText("亮度:");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
