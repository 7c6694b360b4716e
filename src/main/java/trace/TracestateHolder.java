/*
 * Builds the shared empty Tracestate once; the constructor only checks that its parent is non-null
 * and stores nothing.
 */
package trace;

import app.jallalor.util.JallalorUtils;

import j$.util.DesugarCollections;

import java.util.Collections;
import java.util.List;

public final class TracestateHolder {
   public static final Tracestate EMPTY_TRACESTATE;

   static {
      List list = Collections.emptyList();
      // A list of more than 32 entries is rejected; the empty list passes.
      if (list.size() > 32) {
         throw new IllegalStateException("Invalid size");
      }
      EMPTY_TRACESTATE = new Tracestate(DesugarCollections.unmodifiableList(list));
   }

   public TracestateHolder(Tracestate parent) {
      JallalorUtils.requireNonNull(parent, "parent");
   }
}
