/*
 * Attaches a span to the current thread's context for the life of the object and restores the
 * earlier context on close, which fits try-with-resources. The constructor builds a new
 * ScopeContext whose entries add the span under the span key, stores it in the thread-local slot,
 * and remembers the previous context, or root when there was none, in attachedContext. close puts
 * that remembered context back, or clears the slot when it was root.
 */
package trace;

import context.ContextHandles;
import context.ContextKeys;
import keys.ContextKey;
import scope.LeafNode;
import scope.ScopeContext;
import scope.ThreadLocalStorage;
import scope.TrieNode;
import seating.GameSeater;
import app.jallalor.util.JallalorUtils;

import java.io.Closeable;
import java.util.logging.Level;

public final class Scope2 implements Closeable {

    public final GameSeater attachedContext;

    public Scope2(Span span) {
        GameSeater current = ContextHandles.current();
        ScopeContext origContext = (ScopeContext) current.value;
        JallalorUtils.requireNonNull(origContext, "context");
        ContextKey key = ContextKeys.spanKey;
        TrieNode entries = origContext.entries;
        // An empty context starts with a single leaf node; otherwise the span is put into the
        // existing trie by the key's hash.
        TrieNode newEntries = entries == null ? new LeafNode(1, key, span) : entries.put(key.hashCode(), 0, key, span);
        ScopeContext newContext = new ScopeContext(origContext, newEntries);
        ThreadLocal currentContext = ThreadLocalStorage.current;
        ScopeContext previous = (ScopeContext) currentContext.get();
        if (previous == null) {
            previous = ScopeContext.root;
        }
        currentContext.set(newContext);
        attachedContext = new GameSeater(17, previous == null ? ScopeContext.root : previous);
    }

    @Override
    public final void close() {
        ScopeContext origContext = (ScopeContext) ContextHandles.current().value;
        ScopeContext toAttach = (ScopeContext) attachedContext.value;
        if (toAttach == null) {
            throw new NullPointerException("toAttach");
        }
        ThreadLocal currentContext = ThreadLocalStorage.current;
        ScopeContext attached = (ScopeContext) currentContext.get();
        // Logs a severe message with a stack trace when the thread-local context differs from
        // ContextHandles.current(), but restores the saved context either way.
        if ((attached == null ? ScopeContext.root : attached) != origContext) {
            ThreadLocalStorage.logger.log(Level.SEVERE, "Context was not attached when detaching", new Throwable().fillInStackTrace());
        }
        // Root is stored as null, which matches the constructor reading an empty slot as root.
        if (toAttach != ScopeContext.root) {
            currentContext.set(toAttach);
        } else {
            currentContext.set(null);
        }
    }
}
