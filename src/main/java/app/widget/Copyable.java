/*
 * Declares one operation that returns a Copyable; each implementation decides what the returned
 * object holds.
 */
package app.widget;

public interface Copyable {
    Copyable copy();
}
