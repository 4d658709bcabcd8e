/*
 * Holds a response with a numeric ret code, a message and a nested data object carrying job, task
 * and document ids; the fields are public and also exposed through getters.
 */
package com.zaltero.mobile.scannedking.fxutils.bean;

import com.lantelix.commonlibrary.util.Placeholder;

public class SubTask extends Placeholder {
    public SubTaskDate data;
    public String msg;
    public int ret;

    public SubTaskDate getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getRet() {
        return ret;
    }
    public class SubTaskDate extends SubTask{
        String jobId,taskId,docid;


        public String getDocid() {
            return docid;
        }

        public String getJobId() {
            return jobId;
        }

        public String getTaskId() {
            return taskId;
        }
    }
}
