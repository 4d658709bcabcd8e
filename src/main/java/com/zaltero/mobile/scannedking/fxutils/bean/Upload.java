/*
 * Models an upload response: a ret code and message wrap an UploadDate describing the uploaded
 * document (id, name, type, size, page count), its price and order id, a key, a task id and name,
 * and a printf code with its message. Every field is private and read only through getters;
 * nothing here assigns them.
 */
package com.zaltero.mobile.scannedking.fxutils.bean;

import com.lantelix.commonlibrary.util.Placeholder;

public class Upload extends Placeholder {

    private UploadDate data;
    private String msg;
    private int ret;

    public UploadDate getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getRet() {
        return ret;
    }
    public class UploadDate extends Upload{

        private String docid;
        private String fileName;
        private double filePrice;
        private double fileSize;
        private String fileType;
        private String key;
        private String orderId;
        /**
         * Page count and printf are longs while size and price are doubles, so callers should keep
         * those types rather than narrow them to int.
         */
        private long pageCount;
        private long printf;
        private String printfMsg;
        private String taskId;
        private String taskname;

        public String getDocid() {
            return docid;
        }

        public String getFileName() {
            return fileName;
        }

        public double getFilePrice() {
            return filePrice;
        }

        public double getFileSize() {
            return fileSize;
        }

        public String getFileType() {
            return fileType;
        }

        public String getKey() {
            return key;
        }

        public String getOrderId() {
            return orderId;
        }

        public long getPageCount() {
            return pageCount;
        }

        public long getPrintf() {
            return printf;
        }

        public String getPrintfMsg() {
            return printfMsg;
        }

        public String getTaskId() {
            return taskId;
        }

        public String getTaskname() {
            return taskname;
        }
    }
}
