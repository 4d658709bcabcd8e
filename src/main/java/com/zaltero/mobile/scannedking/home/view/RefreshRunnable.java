/*
 * When run, passes the fragment held by the given DbUpdateTask and the picture list to
 * MainFragment.startMigration.
 */
package com.zaltero.mobile.scannedking.home.view;

import java.util.List;

class RefreshRunnable implements Runnable {
    final DbUpdateTask holder;
    final List pictureList;
    RefreshRunnable(DbUpdateTask holder, List pictureList) {
        this.holder = holder;
        this.pictureList = pictureList;
    }

    @Override
    public void run() {
        MainFragment.startMigration(holder.fragment, pictureList);
    }
}
