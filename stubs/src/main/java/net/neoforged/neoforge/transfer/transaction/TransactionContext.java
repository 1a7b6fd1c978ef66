// Plain stand-in for the host's net.neoforged.neoforge.transfer.transaction.TransactionContext.
package net.neoforged.neoforge.transfer.transaction;

public interface TransactionContext {
    int depth();
}
