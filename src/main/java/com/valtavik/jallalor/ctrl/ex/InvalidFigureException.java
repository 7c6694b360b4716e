/*
 * Signals a missing figure with an unchecked IllegalStateException whose message carries the card
 * key.
 */
package com.valtavik.jallalor.ctrl.ex;

public class InvalidFigureException extends IllegalStateException {

    private static final long serialVersionUID = -2278938749161185338L;

    public InvalidFigureException(int key) {
        super("Figure cannot be null -- CardKey : " + key);
    }
}
