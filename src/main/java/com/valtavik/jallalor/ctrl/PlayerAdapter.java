/*
 * Extends GameListener with one integer question that may fail with
 * JallalorPlayerAdapterException.
 */
package com.valtavik.jallalor.ctrl;

import com.valtavik.jallalor.errors.JallalorPlayerAdapterException;
import listener.GameListener;

public interface PlayerAdapter extends GameListener {

    int askInt(int testNumber) throws JallalorPlayerAdapterException;
}
