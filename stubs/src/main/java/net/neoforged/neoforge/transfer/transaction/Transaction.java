// Plain stand-in for the host's net.neoforged.neoforge.transfer.transaction.Transaction.
package net.neoforged.neoforge.transfer.transaction;

public class Transaction {
}
