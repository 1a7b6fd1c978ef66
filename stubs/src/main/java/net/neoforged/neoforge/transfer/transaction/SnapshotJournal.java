// Plain stand-in for the host's net.neoforged.neoforge.transfer.transaction.SnapshotJournal.
package net.neoforged.neoforge.transfer.transaction;

import java.util.HashMap;
import java.util.Map;

/** State that can be rolled back: snapshots are taken per transaction before the first change in it. */
public abstract class SnapshotJournal<T> {
    private final Map<Transaction, T> snapshots = new HashMap<>();
    private T rootOriginal;
    private boolean hasRootOriginal;

    protected abstract T createSnapshot();

    protected abstract void revertToSnapshot(T snapshot);

    protected void onRootCommit(T originalState) {
    }

    /** Call before changing state inside {@code transaction}. */
    public void updateSnapshots(TransactionContext transaction) {
        Transaction tx = (Transaction) transaction;
        if (!snapshots.containsKey(tx)) {
            snapshots.put(tx, createSnapshot());
            tx.journals.add(this);
        }
    }

    void end(Transaction tx, Transaction parent, boolean commit) {
        T snapshot = snapshots.remove(tx);
        if (!commit) {
            revertToSnapshot(snapshot);
        } else if (parent != null) {
            if (!snapshots.containsKey(parent)) {
                snapshots.put(parent, snapshot);
                parent.journals.add(this);
            }
        } else {
            rootOriginal = snapshot;
            hasRootOriginal = true;
        }
    }

    void afterRootCommit() {
        if (!hasRootOriginal) return;
        T original = rootOriginal;
        rootOriginal = null;
        hasRootOriginal = false;
        onRootCommit(original);
    }
}
