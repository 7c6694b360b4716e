package com.valtavik.jallalor.utils;

import java.io.Serializable;
import java.io.Writer;

/**
 * A {@link Writer} implementation backed by a {@link StringBuilder}.
 */
public class StringBuilderWriter extends Writer implements Serializable {

	/** The internal StringBuilder, holder of the data. */
    private final StringBuilder builder;

    /** 
     * Make a new, empty StringBuilderWriter with the default initial StringBuilder size.
     */
    public StringBuilderWriter() {
        this.builder = new StringBuilder();
    }

    /**
     * Close and flush do nothing. The writer keeps accepting text after close.
     */
    @Override
	public final void close() {
        // do nothing
    }

    @Override
	public final void flush() {
        // do nothing 
    }

    @Override
	public final String toString() {
        return builder.toString();
    }
    
    @Override
	public final void write(String str) {
        // A null string is ignored rather than throwing.
        if(str != null) {
        	builder.append(str);
        }
    }
    
    @Override
	public final void write(char[] cbuf, int off, int len) {
        // A null array is ignored. StringBuilder still checks the off and len bounds.
        if(cbuf != null) {
        	builder.append(cbuf, off, len);
        }
    }
    
    @Override
	public final Writer append(CharSequence value) {
        // Unlike write, a null value here passes straight to StringBuilder.append.
        builder.append(value);
        return this;
    }
    
    @Override
	public final Writer append(CharSequence value, int start, int end) {
        builder.append(value, start, end);
        return this;
    }
    
    @Override
    public final Writer append(char value) {
        builder.append(value);
        return this;
    }
}
