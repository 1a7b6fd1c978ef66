/*
 * Holds at most one damageable item plus a fuel count measured in durability points. While the
 * held item is damaged and fuel is above zero, each server tick advances a timer. Every fourth
 * tick shows a spark circling the top, and every REPAIR_INTERVAL ticks one damage point is removed
 * for one fuel point. The comparator signal follows the item's damage, and neighbours are told
 * only when that level changes. The item and fuel are saved and sent to clients, but the timer is
 * not.
 */
package net.eltarix.upfall.content.machines.block.entity;

import net.eltarix.upfall.compat.mc.DataIn;
import net.eltarix.upfall.compat.mc.DataOut;
import net.eltarix.upfall.compat.mc.UpfallBlockEntity;
import net.eltarix.upfall.content.machines.KairiteFuel;
import net.eltarix.upfall.content.machines.MachineBlockEntities;
import net.eltarix.upfall.content.rustworks.RustworksItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Rewinder slot state. Holds one damageable item and restores one durability
 * point every {@value #REPAIR_INTERVAL} ticks, spending one fuel point each,
 * while kairite fuel lasts.
 */
public class RewinderBlockEntity extends UpfallBlockEntity {

    /** Logic ticks per rewound durability point. */
    public static final int REPAIR_INTERVAL = 40;

    public static final int FUEL_CAPACITY = 1000;
    /** Item-durability points restored by one kairite unit. */
    public static final int POINTS_PER_UNIT = 11;

    private ItemStack stack = ItemStack.EMPTY;
    private int fuel;
    private int timer;
    private int lastSignal;

    public RewinderBlockEntity(BlockPos pos, BlockState state) {
        super(MachineBlockEntities.REWINDER.get(), pos, state);
    }

    public ItemStack stack() {
        return stack;
    }

    public int fuel() {
        return fuel;
    }

    public void setFuel(int fuel) {
        this.fuel = fuel;
        setChanged();
    }

    public boolean canHold(ItemStack item) {
        return stack.isEmpty() && item.isDamageableItem();
    }

    public void place(ItemStack item) {
        // Only a single-item copy is stored, and the caller's stack is left unchanged here; the
        // timer restarts so every new item waits a full interval.
        stack = item.copyWithCount(1);
        timer = 0;
        changed();
    }

    public ItemStack take() {
        ItemStack out = stack;
        stack = ItemStack.EMPTY;
        timer = 0;
        changed();
        return out;
    }

    /**
     * Converts one kairite stack into repair points. The fill math is
     * {@link KairiteFuel#fit}, shared with the transport path.
     */
    public int accept(ItemStack in) {
        // fit returns how many items of the stack are taken. Fuel then grows by items × kairite
        // units per item × 11, so 2 items of 1 unit each add 22 points.
        int accept = KairiteFuel.fit(in, fuel, FUEL_CAPACITY, POINTS_PER_UNIT);
        if (accept > 0) {
            fuel += accept * KairiteFuel.units(in) * POINTS_PER_UNIT;
            setChanged();
        }
        return accept;
    }

    public int signal() {
        if (stack.isEmpty())
            return 0;
        if (!stack.isDamaged())
            return 15;
        // A damaged item gives 1 to 13 and never 14: with max 100 and damage 50 the result is 1 +
        // (int) 6.5 = 7, and with damage 1 it is 1 + (int) 12.87 = 13. An undamaged item gives 15
        // and an empty slot gives 0.
        return 1 + (int) (13 * (1 - (float) stack.getDamageValue() / stack.getMaxDamage()));
    }

    private void changed() {
        setChanged();
        if (level != null) {
            // A full block update makes the client request the update packet, so it sees the
            // placed or removed item.
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
            refreshSignal();
        }
    }

    private void refreshSignal() {
        int signal = signal();
        // lastSignal starts at 0, which matches an empty slot, so neighbours are updated only on a
        // real change.
        if (signal != lastSignal) {
            lastSignal = signal;
            level.updateNeighbourForOutputSignal(worldPosition, getBlockState().getBlock());
        }
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, RewinderBlockEntity rewinder) {
        // When the rewinder is idle the timer is left as it is, so partial progress toward the
        // next point is held rather than lost.
        if (rewinder.stack.isEmpty() || !rewinder.stack.isDamaged() || rewinder.fuel <= 0)
            return;
        rewinder.timer++;
        ServerLevel server = (ServerLevel) level;
        if (rewinder.timer % 4 == 0) {
            // The angle rises by π/30 each game tick, so a spark 0.3 blocks from the centre goes
            // once around every 60 ticks, which is 15 sparks per turn.
            double angle = level.getGameTime() * 0.10471975511965977;
            server.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                    pos.getX() + .5 + Math.sin(angle) * 0.3, pos.getY() + 1.02,
                    pos.getZ() + .5 - Math.cos(angle) * 0.3, 1, 0, 0, 0, 0);
        }
        if (rewinder.timer < REPAIR_INTERVAL)
            return;
        // With the timer reset here, a repair happens on every 40th active tick, and one fuel
        // point is spent per durability point. A full tank of 1000 therefore lasts 40000 active
        // ticks.
        rewinder.timer = 0;
        rewinder.stack.setDamageValue(rewinder.stack.getDamageValue() - 1);
        rewinder.fuel--;
        rewinder.setChanged();
        level.playSound(null, pos, SoundEvents.COMPARATOR_CLICK, SoundSource.BLOCKS, 0.4f, 1.7f);
        rewinder.refreshSignal();
        // Once the item is fully repaired, the next tick returns early at the idle check.
        if (!rewinder.stack.isDamaged())
            level.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.BLOCKS, 0.8f, 1.2f);
    }

    /** Drops the held item and kairite dust for unspent fuel. */
    public void dropContents() {
        if (level == null)
            return;
        Containers.dropItemStack(level, worldPosition.getX() + 0.5, worldPosition.getY() + 0.5,
                worldPosition.getZ() + 0.5, stack);
        // Fuel below one dust's worth (11 × DUST_UNITS points) drops nothing.
        int dust = fuel / (POINTS_PER_UNIT * KairiteFuel.DUST_UNITS);
        if (dust > 0)
            Containers.dropItemStack(level, worldPosition.getX() + 0.5, worldPosition.getY() + 0.5,
                    worldPosition.getZ() + 0.5, new ItemStack(RustworksItems.KAIRITE_DUST.get(), dust));
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        super.preRemoveSideEffects(pos, state);
        dropContents();
    }

    @Override
    protected void saveData(DataOut out) {
        if (!stack.isEmpty())
            out.putItem("Item", stack);
        out.putInt("Fuel", fuel);
    }

    @Override
    protected void loadData(DataIn in) {
        stack = in.getItem("Item");
        fuel = in.getIntOr("Fuel", 0);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Clients get the full saved data, both item and fuel, through this update tag.
        return saveWithoutMetadata(registries);
    }

    @Override
    public @Nullable Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
