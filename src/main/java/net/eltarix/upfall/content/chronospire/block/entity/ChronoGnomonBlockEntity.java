/*
 * Runs a ring puzzle on the server. Once a second the tick copies the clock's phase into the
 * gnomon's block state and, while the ring is unsolved, checks the wheels. The ring is rebuilt by
 * scanning the blocks around the gnomon on every press, scramble and check, then sorted by angle
 * so each wheel has a stable index. A press reads every wheel's phase into an int array, hands it
 * to WheelRing, writes back only the wheels whose phase differs, plays sounds and rechecks the
 * ring. Solving sets SOLVED in the block state and opens the gates; after that, press only reports
 * the lock and the tick skips the check.
 */
package net.eltarix.upfall.content.chronospire.block.entity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.eltarix.upfall.compat.mc.DataIn;
import net.eltarix.upfall.compat.mc.DataOut;
import net.eltarix.upfall.compat.mc.McPlayers;
import net.eltarix.upfall.compat.mc.UpfallBlockEntity;
import net.eltarix.upfall.content.chronospire.ChronoBlocks;
import net.eltarix.upfall.content.chronospire.ChronoClock;
import net.eltarix.upfall.content.chronospire.ChronoPhase;
import net.eltarix.upfall.content.chronospire.ChronoRegistries;
import net.eltarix.upfall.content.chronospire.block.ChronoGnomonBlock;
import net.eltarix.upfall.content.chronospire.block.PhaseTrackingBlock;
import net.eltarix.upfall.content.chronospire.block.PhaseWheelBlock;
import net.eltarix.upfall.content.chronospire.puzzle.PuzzleGates;
import net.eltarix.upfall.content.chronospire.puzzle.WheelRing;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Solver for the ring of phase wheels around the gnomon: the wheels
 * — found by scanning, so they stay placeable by hand — must align
 * to the current phase of the clock.
 */
public class ChronoGnomonBlockEntity extends UpfallBlockEntity {

    private static final int RANGE = 7;
    private static final int DEPTH = 6;
    /**
     * Chime pitches indexed by a wheel's phase ordinal 0 to 3, so a press sounds the pressed
     * wheel's new phase.
     */
    private static final float[] PITCH = {0.707F, 0.891F, 1.059F, 1.335F};

    /**
     * Gate state persisted through saveData and loadData and opened by checkSolved.
     */
    private final PuzzleGates gates = new PuzzleGates();

    public ChronoGnomonBlockEntity(BlockPos pos, BlockState state) {
        super(ChronoRegistries.CHRONO_GNOMON.get(), pos, state);
    }

    public PuzzleGates gates() {
        return gates;
    }

    public boolean solved() {
        // The solved flag lives in the block state rather than in a field, so saveData never has
        // to write it.
        return getBlockState().getValue(ChronoGnomonBlock.SOLVED);
    }

    /** Once a second: keeps the gnomon's phase in step with the clock and checks the ring. */
    public static void serverTick(Level level, BlockPos pos, BlockState state, ChronoGnomonBlockEntity gnomon) {
        // Adding the packed position staggers gnomons across the 20-tick cycle: with a packed
        // position of 5, the check runs at game times 115, 135 and so on.
        if ((level.getGameTime() + pos.asLong()) % 20L != 0L) return;
        ChronoPhase phase = ChronoClock.phase(level);
        // The write is skipped when the phase already matches, and UPDATE_CLIENTS sends the new
        // phase to clients without neighbour updates.
        if (state.getValue(PhaseTrackingBlock.PHASE) != phase)
            level.setBlock(pos, state.setValue(PhaseTrackingBlock.PHASE, phase), Block.UPDATE_CLIENTS);
        if (!gnomon.solved()) gnomon.checkSolved(null);
    }

    /** Found on every read — wheels placed afterwards simply join the ring. */
    public List<BlockPos> wheels() {
        List<BlockPos> found = new ArrayList<>();
        // Scans a box reaching 7 blocks out horizontally, from 6 below to 1 above the gnomon,
        // which is 15 by 8 by 15 positions; find scans the mirrored box, so a wheel inside this
        // box can reach a gnomon.
        for (BlockPos pos : BlockPos.betweenClosed(worldPosition.offset(-RANGE, -DEPTH, -RANGE),
                worldPosition.offset(RANGE, 1, RANGE))) {
            // immutable() is needed because betweenClosed hands out one mutable position that
            // changes on each step.
            if (level.getBlockState(pos).getBlock() instanceof PhaseWheelBlock)
                found.add(pos.immutable());
        }
        // Orders wheels by atan2 of their z and x offsets, from minus pi to pi, so an index
        // depends on where a wheel stands: one directly north (angle minus pi/2) comes before one
        // directly east (angle 0). Ties keep scan order, because List.sort is stable.
        found.sort(Comparator.comparingDouble(p ->
                Math.atan2(p.getZ() - worldPosition.getZ(), p.getX() - worldPosition.getX())));
        return found;
    }

    public int[] readWheels(List<BlockPos> wheels) {
        int[] values = new int[wheels.size()];
        for (int i = 0; i < values.length; i++)
            values[i] = level.getBlockState(wheels.get(i)).getValue(PhaseTrackingBlock.PHASE).ordinal();
        return values;
    }

    private void writeWheels(List<BlockPos> wheels, int[] values) {
        for (int i = 0; i < values.length; i++) {
            BlockState state = level.getBlockState(wheels.get(i));
            ChronoPhase phase = ChronoPhase.byIndex(values[i]);
            // Only wheels whose phase changed are set, with UPDATE_ALL so neighbours are notified
            // as well.
            if (state.getValue(PhaseTrackingBlock.PHASE) != phase)
                level.setBlock(wheels.get(i), state.setValue(PhaseTrackingBlock.PHASE, phase), Block.UPDATE_ALL);
        }
    }

    public void press(BlockPos wheel, @Nullable Player player) {
        // A solved ring is locked; a press without a player is ignored silently.
        if (solved()) {
            if (player != null) tell(player, "message.upfall.wheel.locked");
            return;
        }
        List<BlockPos> wheels = wheels();
        int index = wheels.indexOf(wheel);
        // A wheel that is not in the scanned ring, for instance one out of range, does nothing.
        if (index < 0) return;
        int[] values = readWheels(wheels);
        // The array handed to WheelRing is the one written back, so whatever it changes in it is
        // what reaches the wheels.
        WheelRing.press(values, index);
        writeWheels(wheels, values);
        level.playSound(null, wheel, SoundEvents.STONE_BUTTON_CLICK_ON, SoundSource.BLOCKS, 0.8F, 0.7F);
        // The chime's pitch follows the pressed wheel's value after the press.
        level.playSound(null, wheel, SoundEvents.NOTE_BLOCK_CHIME.value(), SoundSource.BLOCKS, 0.6F, PITCH[values[index]]);
        checkSolved(player);
    }

    /** Shows the target phase; sneaking scrambles an unsolved ring. */
    public void use(Player player) {
        // Sneaking scrambles only while unsolved; on a solved ring it falls through to the at-rest
        // message.
        if (!solved() && player.isShiftKeyDown()) {
            scramble();
            tell(player, "message.upfall.wheel.scrambled");
            return;
        }
        ChronoPhase phase = ChronoClock.phase(level);
        McPlayers.overlay(player, Component.translatable(
                solved() ? "message.upfall.wheel.at_rest" : "message.upfall.wheel.hint",
                phase.displayName().withColor(phase.color())));
    }

    public void scramble() {
        List<BlockPos> wheels = wheels();
        // With no wheels there is nothing to draw or write.
        if (wheels.isEmpty()) return;
        int target = ChronoClock.phase(level).ordinal();
        int[] values = new int[wheels.size()];
        // Each wheel draws a value from 0 to 3, and the whole draw repeats while it already
        // matches the target, so a scramble never leaves the ring solved for the current phase.
        do {
            for (int i = 0; i < values.length; i++) values[i] = level.getRandom().nextInt(4);
        } while (WheelRing.solved(values, target));
        writeWheels(wheels, values);
        level.playSound(null, worldPosition, SoundEvents.GRINDSTONE_USE, SoundSource.BLOCKS, 0.8F, 0.7F);
    }

    private void checkSolved(@Nullable Player player) {
        List<BlockPos> wheels = wheels();
        // An empty ring never counts as solved, so a gnomon with no wheels in range cannot open
        // its gates.
        if (wheels.isEmpty() || !WheelRing.solved(readWheels(wheels), ChronoClock.phase(level).ordinal())) return;
        // UPDATE_ALL lets clients and neighbours see SOLVED; from then on serverTick no longer
        // calls this.
        level.setBlock(worldPosition, getBlockState().setValue(ChronoGnomonBlock.SOLVED, true), Block.UPDATE_ALL);
        setChanged();
        if (level instanceof ServerLevel server) {
            gates.open(server, worldPosition);
            server.playSound(null, worldPosition, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 1.5F, 1.0F);
            server.playSound(null, worldPosition, SoundEvents.BELL_RESONATE, SoundSource.BLOCKS, 1.5F, 1.2F);
            // Players within 48 blocks of the gnomon's centre, compared as squared distance
            // against 2304, get the solved message.
            for (ServerPlayer nearby : server.players())
                if (nearby.distanceToSqr(worldPosition.getCenter()) < 48.0 * 48.0)
                    tell(nearby, "message.upfall.wheel.solved");
        }
    }

    /** First gnomon found within reach of a wheel. */
    @Nullable
    public static ChronoGnomonBlockEntity find(Level level, BlockPos wheelPos) {
        // This box mirrors the one in wheels(), from 1 below to 6 above the wheel; the first
        // gnomon in scan order wins.
        for (BlockPos pos : BlockPos.betweenClosed(wheelPos.offset(-RANGE, -1, -RANGE),
                wheelPos.offset(RANGE, DEPTH, RANGE))) {
            if (level.getBlockState(pos).is(ChronoBlocks.CHRONO_GNOMON)
                    && level.getBlockEntity(pos) instanceof ChronoGnomonBlockEntity gnomon)
                return gnomon;
        }
        return null;
    }

    private static void tell(Player player, String key) {
        McPlayers.overlay(player, Component.translatable(key));
    }

    @Override
    protected void saveData(DataOut out) {
        // Only the gates are saved; the solved flag and the wheel phases are block states.
        gates.save(out);
    }

    @Override
    protected void loadData(DataIn in) {
        gates.load(in);
    }
}
