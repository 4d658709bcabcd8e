/*
 * Models a task progress response: a ret code and message wrap a TaskProgressDate carrying the
 * task state, any failure message, a download URL, the file price, and the user's balance and
 * balance status. All fields are private with getters only; no setter or constructor here assigns
 * them.
 */
package com.zaltero.mobile.scannedking.fxutils.bean;

import com.lantelix.commonlibrary.util.Placeholder;

public class TaskProgress extends Placeholder {

    private TaskProgressDate data;
    private String msg;
    private int ret;

    public TaskProgressDate getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getRet() {
        return ret;
    }
    public class TaskProgressDate extends TaskProgress{

        private String balanceStatus;
        private String downloadUrl;
        private double filePrice;
        private String taskFailMsg;
        private String taskState;
        private long userBalance;

        public String getBalanceStatus() {
            return balanceStatus;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public double getFilePrice() {
            return filePrice;
        }

        public String getTaskFailMsg() {
            return taskFailMsg;
        }

        public String getTaskState() {
            return taskState;
        }

        public long getUserBalance() {
            return userBalance;
        }


    }
}
