/*
 * Runnable that restarts progress polling by passing ShareHelper's stored task id, token, job id,
 * file path, activity and task name to pollTaskProgress. The fields are read when it runs, not
 * when it is posted, so they must still describe the intended task at that moment.
 */
package com.zaltero.mobile.scannedking.share;

final class ResumeTask implements Runnable {
    @Override
    public void run() {
        ShareHelper.pollTaskProgress(
                ShareHelper.taskId,
                ShareHelper.token,
                ShareHelper.jobId,
                ShareHelper.filePath,
                ShareHelper.activity,
                ShareHelper.taskName);
    }
}
