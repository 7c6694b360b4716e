/*
 * Describes a span's identity. Every instance reports the invalid trace id, the invalid span id
 * and the default options, so any two instances compare equal and share one hash code.
 */
package trace;

import java.util.Arrays;

public final class SpanContext {

   public static final SpanContext INVALID_CONTEXT;

   static {
      // Building the holder checks that the empty tracestate is non-null before INVALID_CONTEXT is
      // created.
      new TracestateHolder(TracestateHolder.EMPTY_TRACESTATE);
      INVALID_CONTEXT = new SpanContext();
   }

   public boolean equals(Object o) {
      if (o == this) {
         return true;
      } else if (o instanceof SpanContext) {
         return TraceId.INVALID_TRACE_ID.equals(TraceId.INVALID_TRACE_ID) && SpanId.INVALID_SPAN_ID.equals(SpanId.INVALID_SPAN_ID) && TraceOptions.DEFAULT_OPTIONS.equals(TraceOptions.DEFAULT_OPTIONS);
      } else {
         return false;
      }
   }

   public int hashCode() {
      return Arrays.hashCode(new Object[]{TraceId.INVALID_TRACE_ID, SpanId.INVALID_SPAN_ID, TraceOptions.DEFAULT_OPTIONS});
   }

   public String toString() {
      return "SpanContext{traceId=" + TraceId.INVALID_TRACE_ID + ", spanId=" + SpanId.INVALID_SPAN_ID + ", traceOptions=" + TraceOptions.DEFAULT_OPTIONS + "}";
   }
}
