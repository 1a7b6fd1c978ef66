package net.eltarix.upfall.content.quantum.pedestal;

import net.eltarix.upfall.compat.mc.DataIn;
import net.eltarix.upfall.compat.mc.DataOut;
import net.eltarix.upfall.compat.mc.UpfallBlockEntity;
import net.eltarix.upfall.content.quantum.QuantumBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * A pedestal holding one item on display. Eight of them ringed around a
 * {@link QuantumPedestalBlockEntity} hold the offerings of an incantation. The item is sent to
 * clients so the renderer can show it, and it drops when the pedestal is broken.
 */
public class PedestalBlockEntity extends UpfallBlockEntity {

    /**
     * Never null. ItemStack.EMPTY stands for no item, and takeItem and the drop on removal put it
     * back.
     */
    private ItemStack item = ItemStack.EMPTY;

    public PedestalBlockEntity(BlockPos pos, BlockState state) {
        this(QuantumBlocks.PEDESTAL_ENTITY.get(), pos, state);
    }

    /** For pedestals with a type of their own, such as the Quantum Pedestal. */
    protected PedestalBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** The item on display; empty when the pedestal holds nothing. */
    public ItemStack item() {
        return item;
    }

    /** Puts {@code stack} on display, replacing whatever was there, and tells the clients. */
    public void setItem(ItemStack stack) {
        // Keeps the given stack itself. PedestalBlock passes a fresh one-item copy.
        item = stack;
        sync();
    }

    /** Removes the item on display and returns it; empty when there was none. */
    public ItemStack takeItem() {
        ItemStack taken = item;
        item = ItemStack.EMPTY;
        sync();
        return taken;
    }

    /** Saves the change and sends the new contents to clients watching the pedestal. */
    public void sync() {
        setChanged();
        if (level != null) {
            // Old and new state are the same because only the block entity data changed. The call
            // makes the server send the update packet to watching clients.
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    /** The pedestal is going away: its item drops where it stood. */
    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        super.preRemoveSideEffects(pos, state);
        if (level != null && !item.isEmpty()) {
            // Spawned at the centre of the block's top face, one block above its base.
            Containers.dropItemStack(level, worldPosition.getX() + 0.5, worldPosition.getY() + 1.0,
                    worldPosition.getZ() + 0.5, item);
            // Cleared after dropping, so a second call drops nothing.
            item = ItemStack.EMPTY;
        }
    }

    @Override
    protected void saveData(DataOut out) {
        // Saved only when present; loading a missing key yields an empty stack.
        if (!item.isEmpty()) {
            out.putItem("Item", item);
        }
    }

    @Override
    protected void loadData(DataIn in) {
        // Replaces whatever was held. A save without the key leaves the pedestal empty.
        item = in.getItem("Item");
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The full saved data, the item included, goes to clients so the renderer can show it.
        return saveWithoutMetadata(registries);
    }

    @Override
    public @Nullable Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet carries getUpdateTag, so each change reaches clients with the item.
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
