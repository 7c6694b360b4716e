/*
 * Holds one DialogExtras, created together with the holder.
 */
package trace;

import dialog.DialogExtras;

public final class SpanHolder {
    public final DialogExtras random = new DialogExtras();
}
