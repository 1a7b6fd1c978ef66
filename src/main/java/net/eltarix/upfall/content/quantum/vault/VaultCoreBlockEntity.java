/*
 * Runs one shifting vault on the server through serverTick, which does nothing until configure or
 * loadData supplies chest spots, and skips ticks where QuantumObservation.shouldCheck fails. On
 * each checked tick it gathers observing players within the interior grown by one block. It then
 * tries to move the chest and updates the lamps even when no one is inside, and only with someone
 * inside does it frost nearby panes and send whispers. chestState indexes both chestSpots and the
 * parallel chestFacings, and moveChest keeps that index in step with the block. saveData and
 * loadData persist everything except the jump and rearm times.
 */
package net.eltarix.upfall.content.quantum.vault;

import java.util.ArrayList;
import java.util.List;

import net.eltarix.upfall.UpfallConfig;
import net.eltarix.upfall.compat.mc.DataIn;
import net.eltarix.upfall.compat.mc.DataOut;
import net.eltarix.upfall.compat.mc.UpfallBlockEntity;
import net.eltarix.upfall.content.quantum.QuantumBlocks;
import net.eltarix.upfall.content.quantum.QuantumParticles;
import net.eltarix.upfall.content.quantum.QuantumSounds;
import net.eltarix.upfall.content.quantum.observe.QuantumObservation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.Vec3;

/**
 * The server-side controller of one shifting vault. It moves the chest
 * between its spots while a player is near but the chest is unobserved,
 * and while players are inside it frosts glass near them, turns the lamps
 * off when someone enters a dark zone, and plays whispers behind them.
 */
public class VaultCoreBlockEntity extends UpfallBlockEntity {

    /**
     * Minimum game ticks between automatic jumps, measured from lastJump.
     */
    private static final int JUMP_COOLDOWN = 30;
    /**
     * Ticks after the lamps relight during which no dark zone can put them out again.
     */
    private static final int DARK_REARM = 100;
    /**
     * Distance in blocks from a pane's centre to a point 0.9 above a player's feet, within which
     * the pane frosts.
     */
    private static final double FROST_RANGE = 2.2;

    /**
     * Candidate chest positions; chestState is an index into this list and into chestFacings at
     * the same position.
     */
    private final List<BlockPos> chestSpots = new ArrayList<>();
    /**
     * May be shorter than chestSpots; moveChest falls back to NORTH for any spot without a facing.
     */
    private final List<Direction> chestFacings = new ArrayList<>();
    private final List<BlockPos> frostPanes = new ArrayList<>();
    private final List<BlockPos> lamps = new ArrayList<>();
    private final List<BoundingBox> darkZones = new ArrayList<>();
    /**
     * A zero-sized box until the entity is configured or loaded; inflated by one, it decides which
     * players count as inside.
     */
    private BoundingBox interior = new BoundingBox(0, 0, 0, 0, 0, 0);
    private int chestState;
    /**
     * Not saved, so after a load it is 0 and the cooldown has already passed.
     */
    private long lastJump;
    /**
     * -1 means the lamps are lit; any other value is the game time at which they relight.
     */
    private long lightsOutUntil = -1;
    /**
     * Also not saved, so reloading clears any pending rearm delay.
     */
    private long darkRearm;

    public VaultCoreBlockEntity(BlockPos pos, BlockState state) {
        super(QuantumBlocks.VAULT_CORE_ENTITY.get(), pos, state);
    }

    /** Sets the chest spots, frost panes, lamps, dark zones and interior of this vault. */
    public void configure(List<BlockPos> chests, List<Direction> facings, int startState,
                          List<BlockPos> panes, List<BlockPos> lamps,
                          List<BoundingBox> darkZones, BoundingBox interior) {
        // Each list is cleared and refilled, so the entity holds its own lists and a repeat call
        // replaces the earlier setup; the timers keep their values.
        this.chestSpots.clear();
        this.chestSpots.addAll(chests);
        this.chestFacings.clear();
        this.chestFacings.addAll(facings);
        this.chestState = startState;
        this.frostPanes.clear();
        this.frostPanes.addAll(panes);
        this.lamps.clear();
        this.lamps.addAll(lamps);
        this.darkZones.clear();
        this.darkZones.addAll(darkZones);
        this.interior = interior;
        setChanged();
    }

    public int chestState() {
        return chestState;
    }

    public List<BlockPos> chestSpots() {
        return chestSpots;
    }

    /**
     * True from a lights-out until tickLights relights the lamps.
     */
    public boolean isDark() {
        return lightsOutUntil >= 0;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, VaultCoreBlockEntity core) {
        // With no chest spots the vault is unconfigured, so every effect is skipped, relighting
        // included.
        if (!(level instanceof ServerLevel sl) || core.chestSpots.isEmpty()
                || !QuantumObservation.shouldCheck(level, pos)) return;
        long now = level.getGameTime();
        List<ServerPlayer> inside = new ArrayList<>();
        for (ServerPlayer player : sl.players()) {
            // Growing the interior by one block also counts players standing on its boundary.
            if (QuantumObservation.canObserve(player)
                    && core.interior.inflatedBy(1).isInside(player.blockPosition()))
                inside.add(player);
        }
        // Chest and lights run before the empty check, so the chest can shift for a player who is
        // near but outside, and the lamps relight after everyone leaves.
        core.tickChest(sl, now);
        core.tickLights(sl, inside, now);
        if (inside.isEmpty()) return;
        core.tickFrost(sl, inside);
        core.tickLures(sl, inside);
    }

    // ---- the shifting chest ---------------------------------------------------

    private void tickChest(ServerLevel level, long now) {
        BlockPos current = chestSpots.get(chestState);
        // If the block at the current spot no longer holds a shifting chest, the vault stops
        // moving it.
        if (!(level.getBlockEntity(current) instanceof ShiftingChestBlockEntity chest)) return;
        // Waits out the cooldown and never moves a chest that reports being viewed.
        if (now - lastJump < JUMP_COOLDOWN || chest.isViewed()) return;
        // Only shifts while a player is near, and never while the chest itself is observed.
        if (!QuantumObservation.anyPlayerNear(level, Vec3.atCenterOf(current))) return;
        if (QuantumObservation.isObserved(level, current)) return;
        // Collects the other spots that are replaceable and unobserved, then picks one uniformly;
        // with four spots, current 1 and spot 3 observed, it chooses between 0 and 2.
        List<Integer> free = new ArrayList<>();
        for (int i = 0; i < chestSpots.size(); i++) {
            BlockPos spot = chestSpots.get(i);
            if (i != chestState && level.getBlockState(spot).canBeReplaced()
                    && !QuantumObservation.isObserved(level, spot))
                free.add(i);
        }
        if (free.isEmpty()) return;
        moveChest(level, free.get(level.getRandom().nextInt(free.size())));
        // Only automatic jumps start the cooldown; a direct moveChest call does not.
        lastJump = now;
    }

    /** Relocates the chest to another spot, contents travelling with it. */
    public void moveChest(ServerLevel level, int toState) {
        BlockPos from = chestSpots.get(chestState);
        BlockPos to = chestSpots.get(toState);
        if (!(level.getBlockEntity(from) instanceof ShiftingChestBlockEntity chest)) return;
        // Contents are taken before the old block is set to air, because that removes its block
        // entity; the saved tag then goes to the new chest's entity.
        CompoundTag saved = chest.takeContents(level.registryAccess());
        level.setBlock(from, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        Direction facing = toState < chestFacings.size() ? chestFacings.get(toState) : Direction.NORTH;
        level.setBlock(to, QuantumBlocks.SHIFTING_CHEST.get().defaultBlockState()
                .setValue(ShiftingChestBlock.FACING, facing), Block.UPDATE_ALL);
        if (level.getBlockEntity(to) instanceof ShiftingChestBlockEntity destination)
            destination.receiveContents(saved, level.registryAccess());
        // The sound and particles mark the spot the chest left, not the spot it moved to.
        level.playSound(null, from, QuantumSounds.CHEST_SHIFT.get(), SoundSource.BLOCKS, 0.7F, 1.0F);
        level.sendParticles(QuantumParticles.QUANTUM_SPARK.get(), from.getX() + 0.5, from.getY() + 0.5,
                from.getZ() + 0.5, 16, 0.4, 0.4, 0.4, 0.02);
        // The index is updated after the move and marked changed so the new spot gets saved.
        chestState = toState;
        setChanged();
    }

    // ---- frost: glass near a player frosts over --------------------------------

    private void tickFrost(ServerLevel level, List<ServerPlayer> inside) {
        int ticks = UpfallConfig.getInt(UpfallConfig.VAULT_FROST_TICKS);
        for (BlockPos pane : frostPanes) {
            BlockState state = level.getBlockState(pane);
            // Skips panes whose block is no longer frost glass.
            if (!(state.getBlock() instanceof FrostGlassBlock)) continue;
            Vec3 center = Vec3.atCenterOf(pane);
            for (ServerPlayer player : inside) {
                // The first player in range frosts the pane, and the break keeps later players
                // from frosting it again on the same tick.
                if (player.position().add(0, 0.9, 0).distanceTo(center) <= FROST_RANGE) {
                    FrostGlassBlock.frost(level, pane, state, ticks);
                    break;
                }
            }
        }
    }

    // ---- zone darkness: lamps go out when a dark zone is entered ---------------

    private void tickLights(ServerLevel level, List<ServerPlayer> inside, long now) {
        // While dark, the only work is relighting once the timer passes, after which darkRearm
        // blocks new darkness for DARK_REARM ticks. Going dark at 1000 with a 200-tick lights-out
        // relights at the first check at or after 1200 and rearms 100 ticks after that.
        if (lightsOutUntil >= 0) {
            if (now >= lightsOutUntil) {
                setLamps(level, true);
                lightsOutUntil = -1;
                darkRearm = now + DARK_REARM;
                setChanged();
            }
            return;
        }
        if (now < darkRearm) return;
        // The first player found in any dark zone puts out all the lamps and gets the sound played
        // at their position, and the return limits it to one trigger per call.
        for (ServerPlayer player : inside) {
            for (BoundingBox zone : darkZones) {
                if (zone.isInside(player.blockPosition())) {
                    setLamps(level, false);
                    lightsOutUntil = now + UpfallConfig.getInt(UpfallConfig.VAULT_LIGHTS_OUT_TICKS);
                    level.playSound(null, player.blockPosition(), QuantumSounds.LIGHTS_OUT.get(),
                            SoundSource.BLOCKS, 1.0F, 1.0F);
                    setChanged();
                    return;
                }
            }
        }
    }

    private void setLamps(ServerLevel level, boolean lit) {
        for (BlockPos pos : lamps) {
            BlockState state = level.getBlockState(pos);
            // Rewrites only lamps that are still present and in the other state, which avoids
            // needless block updates.
            if (state.getBlock() instanceof VaultLampBlock && state.getValue(VaultLampBlock.LIT) != lit)
                level.setBlock(pos, state.setValue(VaultLampBlock.LIT, lit), Block.UPDATE_ALL);
        }
    }

    // ---- lures: whispers behind players, about once per whisper interval -------

    private void tickLures(ServerLevel level, List<ServerPlayer> inside) {
        // The chance per player per call is the ratio of the two intervals, and the cast avoids
        // integer division. Intervals of 10 and 200 give 0.05, about one whisper per 20 calls; a
        // ratio of 1 or more whispers on every call.
        double chance = (double) UpfallConfig.getInt(UpfallConfig.OBSERVATION_INTERVAL)
                / UpfallConfig.getInt(UpfallConfig.VAULT_WHISPER_INTERVAL);
        for (ServerPlayer player : inside) {
            if (level.getRandom().nextDouble() >= chance) continue;
            Vec3 look = player.getViewVector(1.0F);
            // Flattened to the horizontal so the whisper stays at eye height whatever the player's
            // look pitch.
            Vec3 forward = new Vec3(look.x, 0, look.z).normalize();
            // A few blocks behind the player, at eye height.
            Vec3 spot = player.getEyePosition().subtract(forward.scale(
                    2.5 + level.getRandom().nextDouble() * 2.0));
            // Sent only on this player's connection, so others nearby do not hear it; the pitch
            // falls between 0.8 and 1.2.
            player.connection.send(new ClientboundSoundPacket(
                    BuiltInRegistries.SOUND_EVENT.wrapAsHolder(QuantumSounds.WHISPER.get()),
                    SoundSource.AMBIENT, spot.x, spot.y, spot.z,
                    0.9F, 0.8F + level.getRandom().nextFloat() * 0.4F, level.getRandom().nextLong()));
        }
    }

    // ---- persistence ----------------------------------------------------------

    @Override
    protected void saveData(DataOut out) {
        // Positions are packed into longs and facings stored as 3D data values, both in list order
        // so the indexes still line up after loading.
        out.putLongArray("Chests", chestSpots.stream().mapToLong(BlockPos::asLong).toArray());
        out.putIntArray("Facings", chestFacings.stream().mapToInt(Direction::get3DDataValue).toArray());
        out.putInt("State", chestState);
        out.putLongArray("Frost", frostPanes.stream().mapToLong(BlockPos::asLong).toArray());
        out.putLongArray("Lamps", lamps.stream().mapToLong(BlockPos::asLong).toArray());
        // Dark zones are flattened into six ints each, in the order box writes them.
        int[] zones = new int[darkZones.size() * 6];
        for (int i = 0; i < darkZones.size(); i++)
            System.arraycopy(box(darkZones.get(i)), 0, zones, i * 6, 6);
        out.putIntArray("Zones", zones);
        out.putIntArray("Interior", box(interior));
        out.putLong("LightsOut", lightsOutUntil);
    }

    @Override
    protected void loadData(DataIn in) {
        chestSpots.clear();
        for (long encoded : in.getLongArrayOrEmpty("Chests")) chestSpots.add(BlockPos.of(encoded));
        chestFacings.clear();
        for (int dir : in.getIntArrayOrEmpty("Facings")) chestFacings.add(Direction.from3DDataValue(dir));
        chestState = in.getIntOr("State", 0);
        frostPanes.clear();
        for (long encoded : in.getLongArrayOrEmpty("Frost")) frostPanes.add(BlockPos.of(encoded));
        lamps.clear();
        for (long encoded : in.getLongArrayOrEmpty("Lamps")) lamps.add(BlockPos.of(encoded));
        darkZones.clear();
        int[] zones = in.getIntArrayOrEmpty("Zones");
        // Reads whole groups of six and ignores a trailing partial group.
        for (int i = 0; i + 5 < zones.length; i += 6) darkZones.add(unbox(zones, i));
        int[] bounds = in.getIntArrayOrEmpty("Interior");
        // Replaces the interior only when exactly six values were saved; otherwise the current box
        // is kept.
        if (bounds.length == 6) interior = unbox(bounds, 0);
        // A missing value loads as -1, meaning lamps lit.
        lightsOutUntil = in.getLongOr("LightsOut", -1);
    }

    /**
     * The order minX, minY, minZ, maxX, maxY, maxZ matches the BoundingBox constructor that unbox
     * calls.
     */
    private static int[] box(BoundingBox box) {
        return new int[]{box.minX(), box.minY(), box.minZ(), box.maxX(), box.maxY(), box.maxZ()};
    }

    private static BoundingBox unbox(int[] values, int offset) {
        return new BoundingBox(values[offset], values[offset + 1], values[offset + 2],
                values[offset + 3], values[offset + 4], values[offset + 5]);
    }
}
