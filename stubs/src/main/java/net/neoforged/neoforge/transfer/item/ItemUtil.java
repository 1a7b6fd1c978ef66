// Plain stand-in for the host's net.neoforged.neoforge.transfer.item.ItemUtil.
package net.neoforged.neoforge.transfer.item;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public final class ItemUtil {
    private ItemUtil() {
    }

    public static ItemStack getStack(ResourceHandler<ItemResource> handler, int index) {
        return handler.getResource(index).toStack((int) handler.getAmountAsLong(index));
    }

    /** Inserts {@code stack} slot by slot; returns what did not fit. Simulated inserts are rolled back. */
    public static ItemStack insertItemReturnRemaining(ResourceHandler<ItemResource> handler, ItemStack stack, boolean simulate,
                                                      TransactionContext transaction) {
        if (stack.isEmpty()) return stack;
        ItemResource resource = ItemResource.of(stack);
        try (Transaction tx = transaction == null ? Transaction.openRoot() : Transaction.open(transaction)) {
            int inserted = handler.insert(resource, stack.getCount(), tx);
            if (!simulate) tx.commit();
            int left = stack.getCount() - inserted;
            return left <= 0 ? ItemStack.EMPTY : stack.copyWithCount(left);
        }
    }
}
