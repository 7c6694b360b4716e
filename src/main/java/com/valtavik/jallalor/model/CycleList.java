/*
 * A linked list that steps through its elements in a circle.
 */
package com.valtavik.jallalor.model;

import java.util.LinkedList;

public class CycleList<E> extends LinkedList<E> {

	private static final long serialVersionUID = -757397485176343076L;

	public final Object getNext(Object current) {
        // Returns the element after current, wrapping from the last to the first. An element not
        // in the list gives the first element, and an empty list throws NoSuchElementException
        // from getFirst.
        int index = this.indexOf(current);
        if (index == this.size() - 1) {
            return this.getFirst();
        }
        return this.get(index + 1);
    }
}
