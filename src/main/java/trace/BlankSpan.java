/*
 * A span that always carries the invalid context, shared as BLANK_SPAN, and prints as BlankSpan.
 */
package trace;

public final class BlankSpan extends Span {
    public static final BlankSpan BLANK_SPAN = new BlankSpan(SpanContext.INVALID_CONTEXT);

    public BlankSpan(SpanContext context) {
        super(context);
    }

    public String toString() {
        return "BlankSpan";
    }
}
