/*
 * Span id with no stored value: all instances are equal, compare as equal and hash to 0, and each
 * prints a 16-character id that IdEncoding encodes from 0.
 */
package trace;

public final class SpanId implements Comparable<SpanId> {
   public static final SpanId INVALID_SPAN_ID = new SpanId();

   public int compareTo(SpanId other) {
      return 0;
   }

   public boolean equals(Object o) {
      if (o == this) {
         return true;
      } else {
         return o instanceof SpanId;
      }
   }

   public int hashCode() {
      return 0;
   }

   public String toString() {
      char[] chars = new char[16];
      IdEncoding.encodeInto(chars, 0);
      return "SpanId{spanId=" + new String(chars) + "}";
   }
}
