package net.eltarix.upfall.content.rustworks.block;

import com.mojang.serialization.MapCodec;

import java.util.List;

import net.eltarix.upfall.content.rustworks.RustworksSounds;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Exhaust vent — a ring that breathes rising air on a fixed cycle: a burst
 * of steam, then near-stillness.
 * While active it shoots any entity above it upward at a flat terminal speed,
 * regardless of how far it fell — stepping on the ring resets a slam.
 *
 * <p>The cycle is deterministic per vent, derived from its position, so a
 * whole wall of vents never breathes in unison. A scheduled tick toggles
 * the {@link #ACTIVE} state (and the ring's light with it) on the exact beat.
 */
public class ExhaustVentBlock extends Block {
    public static final MapCodec<ExhaustVentBlock> CODEC = simpleCodec(ExhaustVentBlock::new);
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");

    /** Ticks of roaring per cycle. */
    public static final int BURST = 40;
    /** The cycle length never drops below this. */
    public static final int MIN_IDLE = 80;
    /** Never carries past this many blocks above the ring. */
    public static final int MAX_COLUMN = 18;
    /** Terminal launch speed (blocks/tick). */
    public static final double LAUNCH_SPEED = 1.05;

    public ExhaustVentBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(ACTIVE, false));
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> properties) {
        properties.add(ACTIVE);
    }

    /** Bright while roaring, absent while breathing slow. */
    public static int light(BlockState state) {
        return state.getValue(ACTIVE) ? 7 : 0;
    }

    /**
     * This vent's cycle length in ticks (120..160) — a deterministic
     * per-position spread, so vents don't all roar together.
     */
    public static int period(BlockPos pos) {
        // Math.floorMod keeps the offset in 0..40 even when the seed is negative, so the period
        // always lands in 120..160.
        return 120 + (int) Math.floorMod(Mth.getSeed(pos), 41L);
    }

    /** Where this vent sits in its cycle at {@code gameTime} (0 = start of the burst). */
    public static int phase(long gameTime, BlockPos pos) {
        int period = period(pos);
        // The seed's upper bits offset the start of the beat, so two vents with the same period
        // still fire apart; both floorMods keep the phase in 0..period-1.
        return (int) Math.floorMod(
            gameTime + Math.floorMod(Mth.getSeed(pos) >> 16, (long) period), (long) period);
    }

    /**
     * Open column above the ring, measured from its top face: 0 when the very
     * next block is solid or out of world (a sealed pocket with no draft),
     * up to {@link #MAX_COLUMN}.
     */
    public static int column(BlockGetter level, BlockPos pos) {
        BlockPos.MutableBlockPos cursor = pos.mutable();

        // Starts at 1, so the vent's own block never counts; the result is the count of open
        // blocks before the first collider.
        for (int up = 1; up <= MAX_COLUMN; up++) {
            cursor.setY(pos.getY() + up);
            // Leaving the world counts like a solid block, so a vent at the build limit gives a
            // shorter column, or 0.
            if (level.isOutsideBuildHeight(cursor)) return up - 1;
            if (!level.getBlockState(cursor).getCollisionShape(level, cursor).isEmpty()) return up - 1;
        }

        return MAX_COLUMN;
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // Skips the schedule when only the state changed on the same block (the ACTIVE toggle), so
        // the clock is not doubled.
        if (!level.isClientSide() && !oldState.is(this)) {
            level.scheduleTick(pos, this, 1);
        }
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) { return true; }

    /**
     * Any state, idle or not, takes a random tick, so a lost schedule gets restarted within a few
     * random ticks.
     */
    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, net.minecraft.util.RandomSource random) {
        // Self-heal after a chunk unload swallowed the scheduled tick.
        if (!level.getBlockTicks().hasScheduledTick(pos, this)) level.scheduleTick(pos, this, 1);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int phase = phase(level.getGameTime(), pos);
        // A phase of 0..39 is the burst; the remaining 80..120 ticks of the period are idle.
        boolean active = phase < BURST;

        // UPDATE_CLIENTS sends the new state (and light) without a neighbour update.
        if (active != state.getValue(ACTIVE)) level.setBlock(pos, state.setValue(ACTIVE, active), Block.UPDATE_CLIENTS);

        // Sleeps until phase wraps to 0. For example, a period of 130 with phase 50 waits 80 ticks
        // and wakes at the start of the next burst.
        if (!active) {
            // Idle: no work, just wait for the next burst.
            level.scheduleTick(pos, this, period(pos) - phase);
            return;
        }

        // The column is measured again each tick, so a block placed above mid-burst stops both the
        // plume and the launch at once.
        int lift = column(level, pos);
        if (lift > 0) {
            // Hisses twice per burst, at phase 0 and at phase 20.
            if (phase == 0 || phase == BURST / 2) {
                level.playSound(null, pos, RustworksSounds.EXHAUST_VENT_HISS.get(), SoundSource.BLOCKS,
                    1.4F, 0.85F + random.nextFloat() * 0.3F);
            }

            vent(level, pos, random, phase);
            launch(level, pos, lift);
        }

        // Reschedule every tick during the burst.
        level.scheduleTick(pos, this, 1);
    }

    /** The server half of the plume: full at the start of a burst, thinning while it dies out. */
    private static void vent(ServerLevel level, BlockPos pos, RandomSource random, int phase) {
        double x = pos.getX() + 0.5;
        double y = pos.getY() + 1.05;
        double z = pos.getZ() + 0.5;
        // Past phase 32 (80% of 40) the plume's speed halves, so the burst tapers off.
        double strength = phase > BURST * 0.8 ? 0.5 : 1.0;

        // With a count of 0 the offsets act as a direction scaled by the
        // speed, so each cloud is thrown upward as a plume.
        for (int i = 0; i < 3; i++) {
            level.sendParticles(ParticleTypes.CLOUD,
                x + random.nextGaussian() * 0.15, y, z + random.nextGaussian() * 0.15,
                0,
                random.nextGaussian() * 0.04, 1.0, random.nextGaussian() * 0.04,
                (0.55 + random.nextDouble() * 0.6) * strength);
        }

        // A denser flume hugging the column, for the parts the cloud thins.
        level.sendParticles(ParticleTypes.WHITE_SMOKE, x, y, z, 2, 0.2, 0.05, 0.2, 0.05);

        if (random.nextInt(3) == 0) {
            level.sendParticles(ParticleTypes.POOF, x, y + 0.2, z, 1, 0.25, 0.1, 0.25, 0.04);
        }
    }

    /**
     * Throw anything standing on the ring. Everyone gets the same flat speed —
     * a short fall is no softer than a long one. A sneaking entity is
     * thrown at half speed.
     */
    private static void launch(ServerLevel level, BlockPos pos, int lift) {
        // The box spills 0.2 past each side of the ring, so an entity overhanging the edge still
        // gets caught; its height is the open column.
        AABB column = new AABB(
            pos.getX() - 0.2, pos.getY() + 1.0, pos.getZ() - 0.2,
            pos.getX() + 1.2, pos.getY() + 1.0 + lift, pos.getZ() + 1.2);

        for (Entity entity : level.getEntities((Entity) null, column, ExhaustVentBlock::canLaunch)) {
            Vec3 velocity = entity.getDeltaMovement();
            double speed = entity.isShiftKeyDown()
                ? LAUNCH_SPEED / 2.0 : LAUNCH_SPEED;

            // Only raises speed. An entity already rising faster keeps its speed, and a falling
            // one is set to the flat value whatever its fall was.
            if (velocity.y < speed) {
                entity.setDeltaMovement(velocity.x, speed, velocity.z);
                // Makes the server send the new velocity to the client, which players need to
                // actually move.
                entity.hurtMarked = true;
            }

            // Runs even when the speed is left alone, so simply standing in the column clears any
            // built-up fall.
            entity.resetFallDistance();
        }
    }

    private static boolean canLaunch(Entity entity) {
        if (entity.isSpectator() || entity.noPhysics || entity.isPassenger()) return false;
        // Non-players pass; a player is skipped only while creative-flying.
        return !(entity instanceof Player player) || !player.getAbilities().flying;
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Blocked from above: the ring shows nothing.
        if (!level.getBlockState(pos.above()).getCollisionShape(level, pos.above()).isEmpty()) return;

        double x = pos.getX() + 0.3 + random.nextDouble() * 0.4;
        double z = pos.getZ() + 0.3 + random.nextDouble() * 0.4;

        if (state.getValue(ACTIVE)) {
            level.addParticle(ParticleTypes.CLOUD, x, pos.getY() + 1.1, z, 0.0, 0.6 + random.nextDouble() * 0.4, 0.0);
        } else if (random.nextInt(3) == 0) {
            // Breathing slow: a wisp, now and then, so the vent never reads dead.
            level.addParticle(ParticleTypes.SMOKE, x, pos.getY() + 1.05, z, 0.0, 0.04, 0.0);
        }
    }
}
