/*
 * Checked exception that carries an integer error code alongside its message; the message-only
 * constructor sets the code to zero.
 */
package com.norlatro.layout.base;

public class ApiException extends Exception {

    private int mErrorCode = 0;

    public ApiException(int code, String detailMsg) {
        super(detailMsg);
        mErrorCode = code;
    }

    public ApiException(String detailMsg) {
        super(detailMsg);
        mErrorCode = 0;
    }
}
