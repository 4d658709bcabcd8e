package com.zaltero.mobile.scannedking.event.bean;

/**
 * Posted after a page was appended and the document's page list opened; type 1 means the
 * "document created" screen that started the capture is done and closes.
 */
public class ListRefreshEvent {

    /**
     * The type stays 0 until it is set. A value of 1 closes the document-created screen.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
