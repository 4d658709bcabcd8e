package com.zaltero.mobile.scannedking.update.check;

import com.zaltero.mobile.scannedking.model.net.appupdate.entity.UpdateEntity;

/**
 * Asks the update server for the latest published version.
 */
public interface UpdateCheckListener {

    void checkUpdate(UpdateResultListener listener);

    interface UpdateResultListener {
        /**
         * upToDate carries the reply's ret code, or the error code in onError.
         */
        void onSuccess(UpdateEntity entity, int upToDate, String message);

        void onError(int upToDate, String message);
    }
}
