package com.zaltero.mobile.scannedking.importer.event;

/**
 * Tells the screens showing documents or the account to reload; a message, when set, is shown to
 * the user first (for example when the account was signed in elsewhere).
 */
public class DocsChangedEvent {

    /**
     * Null when there is nothing to show before the reload.
     */
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
