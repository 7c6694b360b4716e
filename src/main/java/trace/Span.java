/*
 * Base for spans: each span holds a SpanContext, and the constructor checks it for null.
 */
package trace;

import io.opencensus.trace.Span$Options;

import j$.util.DesugarCollections;

import app.jallalor.util.JallalorUtils;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Map;

public abstract class Span {
  /**
   * Shared empty, immutable attribute map.
   */
  public static final Map EMPTY_ATTRIBUTES = Collections.emptyMap();
  public final SpanContext context;

  static {
    DesugarCollections.unmodifiableSet(EnumSet.noneOf(Span$Options.class));
  }

  public Span(SpanContext context) {
    JallalorUtils.requireNonNull(context, "context");
    this.context = context;
  }
}
