/*
 * Fake percentage driver. Each run adds one to the shared counter and shows it as a percentage.
 * While the counter is below 99 it reschedules itself 100 ms later, so counting from 0 takes about
 * 9.9 seconds to reach 99.
 */
package com.zaltero.mobile.scannedking.share;

final class ProgressTicker implements Runnable {
    @Override
    public void run() {
        ShareHelper.progressCounter++;
        if (ShareHelper.progressCounter == 99) {
            // Cancels any other queued copy of this runnable once 99 is reached.
            ShareHelper.handler.removeCallbacks(this);
        }
        if (ShareHelper.progressCounter <= 99) {
            ShareHelper.progressText.setText(ShareHelper.progressCounter + "%");
        }
        // keep ticking only until 99%
        if (ShareHelper.progressCounter < 99) {
            ShareHelper.handler.postDelayed(this, 100L);
        }
    }
}
