package com.zaltero.mobile.scannedking.importer.exception;

/**
 * Error pushed down an Rx stream when a step (import, crop, save, OCR) fails; the message, when
 * given, is the text shown to the user.
 */
public class ApiException extends Exception {

    /**
     * Without a message, getMessage() is null and no user text is given.
     */
    public ApiException() {
        super();
    }

    public ApiException(String message) {
        super(message);
    }
}
