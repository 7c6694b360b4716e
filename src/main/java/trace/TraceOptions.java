/*
 * Wraps a single options byte; equality and hash follow that byte, and DEFAULT_OPTIONS holds 0.
 */
package trace;

import java.util.Arrays;

public final class TraceOptions {
   public static final TraceOptions DEFAULT_OPTIONS = new TraceOptions((byte)0);
   public final byte options;

   public TraceOptions(byte options) {
      this.options = options;
   }

   public boolean equals(Object o) {
      if (o == this) {
         return true;
      } else if (!(o instanceof TraceOptions)) {
         return false;
      } else {
         TraceOptions that = (TraceOptions)o;
         return this.options == that.options;
      }
   }

   public int hashCode() {
      byte[] arr = new byte[]{options};
      return Arrays.hashCode(arr);
   }

   public String toString() {
      // Only bit 0 is shown, so options 0 prints sampled=false and options 1 or 3 prints
      // sampled=true.
      return "TraceOptions{sampled=" + ((this.options & 1) != 0) + "}";
   }
}
