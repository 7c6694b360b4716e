/*
 * Keeps two class-wide j1_2 references, one that can be reassigned and one that is fixed.
 */
package app.widget;

import androidx.appcompat.widget.j1_2;

public abstract class WidgetRegistry {
    /**
     * Is null until some code assigns it.
     */
    public static j1_2 current;
    /**
     * Is built once, from three null arguments.
     */
    public static final j1_2 EMPTY = new j1_2(null, null, null);
}
