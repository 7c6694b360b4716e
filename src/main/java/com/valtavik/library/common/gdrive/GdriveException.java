/*
 * Checked exception carrying an integer code that also goes into the message, so code 5 reads
 * "Gdrive Error : 5".
 */
package com.valtavik.library.common.gdrive;

/**
 * Gdrive exception class.
 *
 */
public class GdriveException extends Exception {

    private int errorCode;

    public GdriveException(int errorCode) {
        super("Gdrive Error : " + errorCode);
        this.errorCode = errorCode;
    }

    public final int getErrorCode() {
        return errorCode;
    }
}
