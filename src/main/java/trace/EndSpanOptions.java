/*
 * Immutable value pairing a flag for sampling to the local span store with an optional status,
 * compared by both fields.
 */
package trace;

public final class EndSpanOptions {
  public final boolean sampleToLocalSpanStore;
  public final Status status;

  public EndSpanOptions(boolean sampleToLocalSpanStore, Status status) {
    this.sampleToLocalSpanStore = sampleToLocalSpanStore;
    this.status = status;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof EndSpanOptions) {
      EndSpanOptions that = (EndSpanOptions) o;
      return this.sampleToLocalSpanStore == that.sampleToLocalSpanStore
          && (this.status == null ? that.status == null : this.status.equals(that.status));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Uses 1231 or 1237 for true or false, as Boolean.hashCode does, XORs in a constant and
    // multiplies by 1000003, then XORs the status hash; a null status counts as 0.
    int h = ((sampleToLocalSpanStore ? 1231 : 1237) ^ 0xf4243) * 1000003;
    return h ^ (status == null ? 0 : status.hashCode());
  }

  @Override
  public String toString() {
    return "EndSpanOptions{sampleToLocalSpanStore=" + sampleToLocalSpanStore + ", status=" + status + "}";
  }
}
