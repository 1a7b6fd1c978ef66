// Plain stand-in for the host's net.neoforged.neoforge.transfer.transaction.SnapshotJournal.
package net.neoforged.neoforge.transfer.transaction;

public class SnapshotJournal<T> {
}
