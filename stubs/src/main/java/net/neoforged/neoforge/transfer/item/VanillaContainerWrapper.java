// Plain stand-in for the host's net.neoforged.neoforge.transfer.item.VanillaContainerWrapper.
package net.neoforged.neoforge.transfer.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/** The item handler the host gives a vanilla container (chest, barrel, hopper...): its slots, changed in transactions. */
public final class VanillaContainerWrapper implements ResourceHandler<ItemResource> {
    private final Container container;
    private final Journal journal = new Journal();

    private VanillaContainerWrapper(Container container) {
        this.container = container;
    }

    public static ResourceHandler<ItemResource> of(Container container) {
        return new VanillaContainerWrapper(container);
    }

    @Override public int size() { return container.getContainerSize(); }

    @Override public ItemResource getResource(int index) { return ItemResource.of(container.getItem(index)); }

    @Override public long getAmountAsLong(int index) { return container.getItem(index).getCount(); }

    @Override public long getCapacityAsLong(int index, ItemResource resource) {
        return resource.isEmpty() ? container.getMaxStackSize() : container.getMaxStackSize(resource.toStack(1));
    }

    /**
     * Checks only that the index is in range, while NeoForge's wrapper also asks the container's
     * canPlaceItem.
     */
    @Override public boolean isValid(int index, ItemResource resource) { return index >= 0 && index < size(); }

    @Override
    public int insert(int index, ItemResource resource, int amount, TransactionContext transaction) {
        if (resource.isEmpty() || amount <= 0 || !isValid(index, resource)) return 0;
        ItemStack current = container.getItem(index);
        if (!current.isEmpty() && !resource.matches(current)) return 0;
        int room = (int) getCapacityAsLong(index, resource) - current.getCount();
        int moved = Math.min(room, amount);
        if (moved <= 0) return 0;
        journal.updateSnapshots(transaction);
        container.setItem(index, resource.toStack(current.getCount() + moved));
        return moved;
    }

    @Override
    public int extract(int index, ItemResource resource, int amount, TransactionContext transaction) {
        if (resource.isEmpty() || amount <= 0 || !isValid(index, resource)) return 0;
        ItemStack current = container.getItem(index);
        if (current.isEmpty() || !resource.matches(current)) return 0;
        int moved = Math.min(current.getCount(), amount);
        journal.updateSnapshots(transaction);
        container.setItem(index, current.getCount() == moved ? ItemStack.EMPTY : current.copyWithCount(current.getCount() - moved));
        return moved;
    }

    /** The slots' contents before a transaction, put back when it is aborted; a root commit marks the container changed. */
    private final class Journal extends SnapshotJournal<List<ItemStack>> {
        @Override
        protected List<ItemStack> createSnapshot() {
            List<ItemStack> slots = new ArrayList<>();
            for (int i = 0; i < container.getContainerSize(); i++) slots.add(container.getItem(i).copy());
            return slots;
        }

        @Override
        protected void revertToSnapshot(List<ItemStack> snapshot) {
            for (int i = 0; i < snapshot.size(); i++) container.setItem(i, snapshot.get(i));
        }

        @Override
        protected void onRootCommit(List<ItemStack> originalState) {
            container.setChanged();
        }
    }
}
