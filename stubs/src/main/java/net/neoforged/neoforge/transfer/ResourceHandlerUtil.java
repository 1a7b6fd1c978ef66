// Plain stand-in for the host's net.neoforged.neoforge.transfer.ResourceHandlerUtil.
package net.neoforged.neoforge.transfer;

import java.util.Objects;

import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public final class ResourceHandlerUtil {
    private ResourceHandlerUtil() {
    }

    /** Inserts into slots already holding {@code resource} first, then into the others; returns the amount inserted. */
    public static <T> int insertStacking(ResourceHandler<T> handler, T resource, int amount, TransactionContext transaction) {
        int inserted = 0;
        for (int i = 0; i < handler.size() && inserted < amount; i++) {
            if (handler.getAmountAsLong(i) > 0 && Objects.equals(handler.getResource(i), resource)) {
                inserted += handler.insert(i, resource, amount - inserted, transaction);
            }
        }
        for (int i = 0; i < handler.size() && inserted < amount; i++) {
            if (handler.getAmountAsLong(i) <= 0) inserted += handler.insert(i, resource, amount - inserted, transaction);
        }
        return inserted;
    }
}
