/*
 * Process-wide singleton holding a weak-keyed cache, whose entries drop once their keys are
 * collected, plus an initialized flag that starts false.
 */
package app.util;

import java.util.WeakHashMap;

public final class Registry {
    public static final Registry INSTANCE;
    static {
        Registry bin = new Registry();
        bin.cache = new WeakHashMap();
        bin.initialized = false;
        INSTANCE = bin;
    }
    public WeakHashMap cache;
    public boolean initialized;
}
