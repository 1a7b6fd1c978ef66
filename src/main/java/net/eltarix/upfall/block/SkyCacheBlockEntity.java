package net.eltarix.upfall.block;

import net.eltarix.upfall.registry.ModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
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
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.ContainerOpenersCounter;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * The sky cache's contents: three rows of nine slots, filled from its loot table the first time a
 * player opens it. While it is open the block shows its {@link SkyCacheBlock#OPEN} lid.
 */
public class SkyCacheBlockEntity extends RandomizableContainerBlockEntity {

    /** Three chest rows. */
    private static final int SIZE = 27;

    /**
     * Not final, because loading and loot filling swap in a whole new list.
     */
    private NonNullList<ItemStack> items = NonNullList.withSize(SIZE, ItemStack.EMPTY);

    /**
     * Counts the players looking into the cache; the lid opens with the first and closes with the
     * last.
     */
    private final ContainerOpenersCounter openersCounter = new ContainerOpenersCounter() {
        @Override
        protected void onOpen(Level level, BlockPos pos, BlockState state) {
            playSound(state, SoundEvents.BARREL_OPEN);
            updateBlockState(state, true);
        }

        @Override
        protected void onClose(Level level, BlockPos pos, BlockState state) {
            playSound(state, SoundEvents.BARREL_CLOSE);
            updateBlockState(state, false);
        }

        // Left empty: only the first open and the last close change anything.
        @Override
        protected void openerCountChanged(Level level, BlockPos pos, BlockState state, int previous, int current) {
        }

        @Override
        public boolean isOwnContainer(Player player) {
            // A player counts only while the menu in front of them shows this very cache.
            return player.containerMenu instanceof ChestMenu menu && menu.getContainer() == SkyCacheBlockEntity.this;
        }
    };

    public SkyCacheBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SKY_CACHE.get(), pos, state);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // An unopened cache keeps only its loot table, so the roll happens when it is first opened.
        if (!trySaveLootTable(output)) {
            ContainerHelper.saveAllItems(output, items);
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Reset first, so slots missing from the save come back empty rather than holding old
        // stacks.
        items = NonNullList.withSize(getContainerSize(), ItemStack.EMPTY);
        if (!tryLoadLootTable(input)) {
            ContainerHelper.loadAllItems(input, items);
        }
    }

    @Override
    public int getContainerSize() {
        // Must stay 27, the three rows of nine that ChestMenu.threeRows expects.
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
        return Component.translatable("container.upfall.sky_cache");
    }

    @Override
    protected AbstractContainerMenu createMenu(int containerId, Inventory inventory) {
        return ChestMenu.threeRows(containerId, inventory, this);
    }

    @Override
    public void startOpen(ContainerUser user) {
        // Spectators look inside without lifting the lid.
        if (!remove && !user.getLivingEntity().isSpectator()) {
            // The range lets the recheck drop players who have walked out of reach.
            openersCounter.incrementOpeners(user.getLivingEntity(), getLevel(), getBlockPos(), getBlockState(),
                    user.getContainerInteractionRange());
        }
    }

    @Override
    public void stopOpen(ContainerUser user) {
        // Uses the same test as startOpen, so every counted opener is also uncounted and the lid
        // can close.
        if (!remove && !user.getLivingEntity().isSpectator()) {
            openersCounter.decrementOpeners(user.getLivingEntity(), getLevel(), getBlockPos(), getBlockState());
        }
    }

    /** Recounts the players still looking in; run from the block's scheduled tick. */
    public void recheckOpen() {
        if (!remove) {
            openersCounter.recheckOpeners(getLevel(), getBlockPos(), getBlockState());
        }
    }

    private void updateBlockState(BlockState state, boolean open) {
        // Same block with a new state: the block entity stays, and the lid change reaches clients
        // and neighbours.
        level.setBlock(getBlockPos(), state.setValue(SkyCacheBlock.OPEN, open), Block.UPDATE_ALL);
    }

    private void playSound(BlockState state, SoundEvent sound) {
        BlockPos pos = getBlockPos();
        // The sound comes from the lid, at the top centre of the block.
        level.playSound(null, pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5, sound, SoundSource.BLOCKS,
                0.5f, level.random.nextFloat() * 0.1f + 0.9f);
    }
}
