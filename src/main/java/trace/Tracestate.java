/*
 * Value type over a list of tracestate entries; a null list is rejected, and equality and hash
 * follow the list.
 */
package trace;

import java.util.List;

public final class Tracestate {
  public final List entries;

  public Tracestate(List entries) {
    if (entries == null) {
      throw new NullPointerException("Null entries");
    }
    this.entries = entries;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Tracestate) {
      Tracestate that = (Tracestate) o;
      return entries.equals(that.entries);
    }
    return false;
  }

  @Override
  public int hashCode() {
    // XORs the list hash with a fixed constant; an empty list hashes to 1, so it gives 1 ^
    // 0xf4243.
    return entries.hashCode() ^ 0xf4243;
  }

  @Override
  public String toString() {
    return "Tracestate{entries=" + entries + "}";
  }
}
