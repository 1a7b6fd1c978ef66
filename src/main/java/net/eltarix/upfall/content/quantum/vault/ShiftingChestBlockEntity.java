package net.eltarix.upfall.content.quantum.vault;

import net.eltarix.upfall.content.quantum.QuantumBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.ContainerUser;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.ContainerOpenersCounter;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * The contents of a Shifting Chest: a single chest of 27 slots, filled from the vault's loot table
 * when first opened. When the vault core makes the chest jump, the contents (or the loot table not
 * yet rolled) are taken out with {@link #takeContents} and put into the chest at the new spot with
 * {@link #receiveContents}, so nothing is dropped or lost on the way. The core never moves a
 * chest someone is looking into ({@link #isViewed}).
 */
public class ShiftingChestBlockEntity extends RandomizableContainerBlockEntity {

    /**
     * Three rows of nine, matching ChestMenu.threeRows below.
     */
    private static final int SIZE = 27;

    /**
     * Loading and takeContents swap in a new list rather than clearing this one.
     */
    private NonNullList<ItemStack> items = NonNullList.withSize(SIZE, ItemStack.EMPTY);

    /** Counts the players with the chest open; plays the lid sounds on the first and last. */
    private final ContainerOpenersCounter openers = new ContainerOpenersCounter() {
        @Override
        protected void onOpen(Level level, BlockPos pos, BlockState state) {
            playSound(level, pos, true);
        }

        @Override
        protected void onClose(Level level, BlockPos pos, BlockState state) {
            playSound(level, pos, false);
        }

        // There is no lid to animate, since the block renders as a plain model, so a count change
        // needs no block event.
        @Override
        protected void openerCountChanged(Level level, BlockPos pos, BlockState state, int previous, int current) {
        }

        @Override
        public boolean isOwnContainer(Player player) {
            // Only a chest screen backed by this very container counts. The recheck uses this to
            // drop players who closed it or moved on to another screen.
            return player.containerMenu instanceof ChestMenu menu && menu.getContainer() == ShiftingChestBlockEntity.this;
        }
    };

    public ShiftingChestBlockEntity(BlockPos pos, BlockState state) {
        super(QuantumBlocks.SHIFTING_CHEST_ENTITY.get(), pos, state);
    }

    @Override
    public int getContainerSize() {
        return SIZE;
    }

    @Override
    protected NonNullList<ItemStack> getItems() {
        return items;
    }

    @Override
    protected void setItems(NonNullList<ItemStack> items) {
        this.items = items;
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("container.upfall.shifting_chest");
    }

    @Override
    protected AbstractContainerMenu createMenu(int containerId, Inventory inventory) {
        return ChestMenu.threeRows(containerId, inventory, this);
    }

    // ---- viewers ---------------------------------------------------------------

    @Override
    public void startOpen(ContainerUser user) {
        // Spectators and a removed chest are not counted. They neither play the lid sounds nor
        // hold the chest in place through isViewed.
        if (!isRemoved() && !user.getLivingEntity().isSpectator()) {
            openers.incrementOpeners(user.getLivingEntity(), getLevel(), getBlockPos(), getBlockState(),
                    user.getContainerInteractionRange());
        }
    }

    @Override
    public void stopOpen(ContainerUser user) {
        if (!isRemoved() && !user.getLivingEntity().isSpectator()) {
            // Mirrors startOpen, so each counted opener is uncounted once.
            openers.decrementOpeners(user.getLivingEntity(), getLevel(), getBlockPos(), getBlockState());
        }
    }

    /** Recounts the players still looking into the chest; run from the block's scheduled tick. */
    public void recheckOpen() {
        if (!isRemoved()) {
            openers.recheckOpeners(getLevel(), getBlockPos(), getBlockState());
        }
    }

    /** True while at least one player has the chest's screen open. */
    public boolean isViewed() {
        // Checked by the vault core before a jump.
        return openers.getOpenerCount() > 0;
    }

    private static void playSound(Level level, BlockPos pos, boolean open) {
        // Volume 0.5 for both sounds. Pitch varies between 0.9 and 1.0.
        level.playSound(null, pos, open ? SoundEvents.CHEST_OPEN : SoundEvents.CHEST_CLOSE, SoundSource.BLOCKS,
                0.5F, level.getRandom().nextFloat() * 0.1F + 0.9F);
    }

    // ---- jumping -----------------------------------------------------------------

    /**
     * Takes everything out of the chest, saved as a tag: the items, or the loot table when it has
     * not been rolled yet. The chest is left empty, so removing it afterwards drops nothing.
     */
    public CompoundTag takeContents(RegistryAccess registries) {
        // Captured before clearing. It holds either the unrolled loot table with its seed, or the
        // 27 stacks.
        CompoundTag saved = saveWithoutMetadata(registries);
        // Without the loot table, removing the emptied chest cannot roll and drop loot.
        lootTable = null;
        lootTableSeed = 0L;
        // Fresh empty slots, so the block can be removed afterwards with nothing to drop.
        items = NonNullList.withSize(SIZE, ItemStack.EMPTY);
        setChanged();
        return saved;
    }

    /** Fills the chest with contents taken from another one by {@link #takeContents}. */
    public void receiveContents(CompoundTag saved, RegistryAccess registries) {
        // Runs through loadAdditional, which resets every slot first. Earlier contents here are
        // replaced, not merged.
        loadWithComponents(saved, registries);
        setChanged();
    }

    // ---- persistence -------------------------------------------------------------

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Reset before loading, so slots absent from the tag end up empty instead of keeping old
        // stacks.
        items = NonNullList.withSize(getContainerSize(), ItemStack.EMPTY);
        // A loot table not yet rolled stands in for the items.
        if (!tryLoadLootTable(input)) {
            ContainerHelper.loadAllItems(input, items);
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // Same rule as loading: an unrolled loot table is saved instead of the items, never both.
        if (!trySaveLootTable(output)) {
            ContainerHelper.saveAllItems(output, items);
        }
    }
}
