// Plain stand-in for the host's net.neoforged.neoforge.transfer.transaction.Transaction.
package net.neoforged.neoforge.transfer.transaction;

import java.util.ArrayList;
import java.util.List;

/**
 * A unit of changes: journals record a snapshot the first time they change inside it. Closing without
 * commit reverts them; committing hands them to the parent, or (at the root) finishes them.
 */
public final class Transaction implements TransactionContext, AutoCloseable {
    private static final ThreadLocal<Transaction> CURRENT = new ThreadLocal<>();

    private final Transaction parent;
    private final int depth;
    final List<SnapshotJournal<?>> journals = new ArrayList<>();
    private boolean closed;
    private boolean committed;

    private Transaction(Transaction parent) {
        this.parent = parent;
        this.depth = parent == null ? 0 : parent.depth + 1;
    }

    public static Transaction openRoot() {
        if (CURRENT.get() != null) throw new IllegalStateException("A transaction is already open");
        Transaction tx = new Transaction(null);
        CURRENT.set(tx);
        return tx;
    }

    public static Transaction open(TransactionContext parent) {
        if (parent == null) return openRoot();
        Transaction p = (Transaction) parent;
        if (CURRENT.get() != p) throw new IllegalStateException("The parent is not the innermost open transaction");
        Transaction tx = new Transaction(p);
        CURRENT.set(tx);
        return tx;
    }

    @Override
    public int depth() {
        return depth;
    }

    public void commit() {
        end(true);
    }

    public void abort() {
        end(false);
    }

    private void end(boolean commit) {
        if (closed) throw new IllegalStateException("Transaction already closed");
        if (CURRENT.get() != this) throw new IllegalStateException("Not the innermost open transaction");
        closed = true;
        committed = commit;
        CURRENT.set(parent);
        for (int i = journals.size() - 1; i >= 0; i--) {
            journals.get(i).end(this, parent, commit);
        }
        if (commit && parent == null) {
            for (SnapshotJournal<?> journal : journals) journal.afterRootCommit();
        }
    }

    @Override
    public void close() {
        if (!closed) abort();
    }

    public boolean wasCommitted() {
        return committed;
    }
}
