/*
 * Trace id with no stored value; all instances are equal and compare as equal.
 */
package trace;

public final class TraceId implements Comparable<TraceId> {

   public static final TraceId INVALID_TRACE_ID = new TraceId();

   public int compareTo(TraceId other) {
      return 0;
   }

   public boolean equals(Object o) {
      if (o == this) {
         return true;
      } else {
         return o instanceof TraceId;
      }
   }

   public int hashCode() {
      // Hash of two zero halves: (31 + 0) * 31 + 0 gives 961 for every instance.
      int h = 0;
      return (31 + h) * 31 + h;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder("TraceId{traceId=");
      // Builds 32 characters from two 16-character halves, each encoded from 0, at offsets 0 and
      // 16.
      char[] chars = new char[32];
      IdEncoding.encodeInto(chars, 0);
      IdEncoding.encodeInto(chars, 16);
      return androidx.privacysandbox.ads.adservices.java.internal.a_2.l(builder, new String(chars), "}");
   }
   
}
