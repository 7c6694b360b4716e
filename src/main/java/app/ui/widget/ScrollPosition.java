/*
 * Plain holder that pairs an item index with a float offset.
 */
package app.ui.widget;

public final class ScrollPosition {
   public int index;
   public float offset;
}
