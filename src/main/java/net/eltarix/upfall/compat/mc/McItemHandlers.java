/*
 * Exposes a block entity's item sink to the item-transfer capability and offers helpers for
 * pushing into, or reading from, any block's item handler. Each sink gets at most one live handler
 * at a time, cached weakly so that repeated capability queries reuse it. That handler is
 * insert-only: accepted stacks go into a journaled pending list that a transaction abort rolls
 * back, and they reach the sink only when the root transaction commits. The insert helper either
 * delegates to the library or, for stacking inserts, runs its own root transaction and commits
 * only when not simulating.
 */
package net.eltarix.upfall.compat.mc;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.ResourceHandlerUtil;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.item.ItemUtil;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

import org.jetbrains.annotations.Nullable;

/** Item-handler plumbing for the transfer API. */
public final class McItemHandlers {

	private McItemHandlers() {}

	/**
	 * The sink is held as a weak key and the handler through a WeakReference, so the cache keeps
	 * neither one alive; once a handler is collected, handler() builds a new one.
	 */
	private static final Map<ItemSink, WeakReference<SinkHandler>> HANDLERS = new WeakHashMap<>();

	/** Expose a block entity's item sink as its item handler on every side. */
	public static <BE extends BlockEntity> void registerSink(
		RegisterCapabilitiesEvent event, BlockEntityType<BE> type, Function<BE, ItemSink> sink) {
		// The side is ignored, so every face and the null side resolve to the same cached handler.
		event.registerBlockEntity(Capabilities.Item.BLOCK, type, (be, side) -> handler(sink.apply(be)));
	}

	private static SinkHandler handler(ItemSink sink) {
		// WeakHashMap is unsynchronized, so the lookup and the put happen together under its lock.
		synchronized (HANDLERS) {
			WeakReference<SinkHandler> ref = HANDLERS.get(sink);
			// The entry can still exist after its referent has been cleared, so both cases count
			// as a miss.
			SinkHandler current = ref == null ? null : ref.get();
			if (current == null) {
				current = new SinkHandler(sink);
				HANDLERS.put(sink, new WeakReference<>(current));
			}
			return current;
		}
	}

	/**
	 * Push {@code stack} into the block's item handler on {@code side}.
	 * Returns what was NOT accepted.
	 */
	public static ItemStack insert(Level level, BlockPos pos, @Nullable Direction side, ItemStack stack, boolean simulate, boolean stacking) {
		ResourceHandler<ItemResource> handler = level.getCapability(Capabilities.Item.BLOCK, pos, side);
		// With no handler or an empty stack, the whole stack comes back, which means nothing was
		// accepted.
		if (handler == null || stack.isEmpty()) return stack;
		if (!stacking) return ItemUtil.insertItemReturnRemaining(handler, stack, simulate, null);

		// Closing the root without a commit rolls back every journaled change, and that is how
		// simulate undoes the insert.
		try (Transaction transaction = Transaction.openRoot()) {
			int inserted = ResourceHandlerUtil.insertStacking(
				handler, ItemResource.of(stack), stack.getCount(), transaction);
			if (!simulate) transaction.commit();
			// With a count of 10 and 6 inserted, a copy of 4 is returned; with all 10 inserted,
			// EMPTY is returned.
			int left = stack.getCount() - inserted;
			return left <= 0 ? ItemStack.EMPTY : stack.copyWithCount(left);
		}
	}

	public static boolean hasHandler(Level level, BlockPos pos, @Nullable Direction side) {
		return level.getCapability(Capabilities.Item.BLOCK, pos, side) != null;
	}

	public static ItemStack stackIn(Level level, BlockPos pos, @Nullable Direction side, int slot) {
		ResourceHandler<ItemResource> handler = level.getCapability(Capabilities.Item.BLOCK, pos, side);
		return handler == null ? ItemStack.EMPTY : ItemUtil.getStack(handler, slot);
	}

	private static final class SinkHandler implements ResourceHandler<ItemResource> {
		private final ItemSink sink;
		private final Journal journal = new Journal();
		private List<ItemStack> pending = List.of();

		private SinkHandler(ItemSink sink) {
			this.sink = sink;
		}

		/**
		 * A single slot that always reads as empty with room for 64 makes callers see free space,
		 * and the sink's contents are never exposed.
		 */
		@Override public int size() { return 1; }
		@Override public ItemResource getResource(int index) { return ItemResource.EMPTY; }
		@Override public long getAmountAsLong(int index) { return 0; }
		@Override public long getCapacityAsLong(int index, ItemResource resource) { return 64; }

		@Override
		public boolean isValid(int index, ItemResource resource) {
			return index == 0 && sink.valid(resource.toStack(1));
		}

		@Override
		public int insert(int index, ItemResource resource, int amount, TransactionContext transaction) {
			if (index != 0 || resource.isEmpty() || amount <= 0) return 0;

			// For example, 100 of an item that stacks to 64 is offered as 64, and the sink's
			// acceptable count can lower that further.
			int offered = Math.min(amount, resource.getMaxStackSize());
			ItemStack stack = resource.toStack(offered);
			int accepted = Math.min(offered, sink.acceptable(stack, pending));
			if (accepted <= 0) return 0;

			// The snapshot must be taken before pending changes, so that an abort restores the
			// list as it was before this insert.
			journal.updateSnapshots(transaction);
			// A new immutable list is built rather than mutating, so the list references already
			// held as snapshots stay unchanged.
			List<ItemStack> next = new ArrayList<>(pending);
			next.add(stack.copyWithCount(accepted));
			pending = List.copyOf(next);
			return accepted;
		}

		@Override
		public int extract(int index, ItemResource resource, int amount, TransactionContext transaction) {
			// Nothing can be extracted, which makes the handler insert-only.
			return 0;
		}

		// Pending inserts are only handed to the sink once the root transaction commits.
		private final class Journal extends SnapshotJournal<List<ItemStack>> {
			@Override protected List<ItemStack> createSnapshot() { return pending; }
			@Override protected void revertToSnapshot(List<ItemStack> snapshot) { pending = snapshot; }

			@Override
			protected void onRootCommit(List<ItemStack> originalState) {
				// Pending is reset before delivery, so the next transaction starts with an empty
				// list.
				List<ItemStack> delivered = pending;
				pending = List.of();
				for (ItemStack stack : delivered) sink.accept(stack);
			}
		}
	}
}
