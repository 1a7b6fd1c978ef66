package net.eltarix.upfall.content.rustworks.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.ARGB;
import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DropExperienceBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Kairite ore. The ore glows with inner light on its own slow,
 * deterministic charge cycle that lights, holds, and fades on a per-cell
 * beat, so a vein pulses instead of all at once.
 *
 * All of that lives on scheduled ticks that only fire when the glow stage
 * changes.
 */
public class KairiteOreBlock extends DropExperienceBlock {
    public static final MapCodec<KairiteOreBlock> CODEC = simpleCodec(KairiteOreBlock::new);
    /** The glow stage: 0 dim, 1 fading, 2 peak. */
    public static final IntegerProperty GLOW = IntegerProperty.create("glow", 0, 2);

    /** One full charge-and-fade beat. */
    public static final int PERIOD = 200;
    /** Ticks at peak. */
    public static final int PEAK_LENGTH = 40;
    /** Ticks spent at the middle stage on each side of the peak. */
    public static final int FADE_LENGTH = PERIOD - 180;

    private static final DustParticleOptions SPARK = new DustParticleOptions(
        ARGB.colorFromFloat(1.0F, 0.47F, 0.92F, 0.76F), 0.6F);

    public KairiteOreBlock(BlockBehaviour.Properties properties) {
        super(UniformInt.of(1, 3), properties);
        registerDefaultState(stateDefinition.any().setValue(GLOW, 0));
    }

    @Override
    public MapCodec<? extends DropExperienceBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> properties) {
        properties.add(GLOW);
    }

    /** Light by stage: a faint hum while dim, brighter toward the peak. */
    public static int light(BlockState state) {
        return switch (state.getValue(GLOW)) {
            case 2 -> 12;
            case 1 -> 6;
            default -> 2;
        };
    }

    /** The cycle runs per 8-block cell, so neighbouring veins drift apart. */
    public static int phase(long gameTime, BlockPos pos) {
        // The shifts group positions into 8×8×8 cells, and every block in a cell shares one phase.
        // XOR of the prime-scaled coordinates may come out negative; floorMod below turns that
        // into 0..199.
        int cell = (pos.getX() >> 3) * 73856093 ^ (pos.getY() >> 3) * 19349663 ^ (pos.getZ() >> 3) * 83492791;
        return (int) Math.floorMod(gameTime + Math.floorMod(cell, PERIOD), (long) PERIOD);
    }

    /** The stage held at a given phase of the beat. */
    public static int glowAt(int phase) {
        // A 200-tick beat: peak over 0..39, fading over 40..59, dim over 60..179, and fading again
        // over 180..199 as it rises into the next peak.
        if (phase < PEAK_LENGTH) return 2;
        if (phase < PEAK_LENGTH + FADE_LENGTH) return 1;
        if (phase < PERIOD - FADE_LENGTH) return 0;
        return 1;
    }

    /** The next tick the cycle cares about, so the clock never wastes a tick. */
    private static int ticksToNextStage(int phase) {
        // Each step targets the next stage boundary. For example, phase 45 waits 15 ticks to reach
        // 60, and phase 190 waits 10 to reach 200, which wraps to 0.
        int next = phase < PEAK_LENGTH ? PEAK_LENGTH
            : phase < PEAK_LENGTH + FADE_LENGTH ? PEAK_LENGTH + FADE_LENGTH
            : phase < PERIOD - FADE_LENGTH ? PERIOD - FADE_LENGTH
            : PERIOD;
        // Keeps the delay at least 1 tick, so a rescheduled tick is never placed in the past.
        return Math.max(1, next - phase);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // Reschedules only on a fresh placement; GLOW changes are the same block and skip this.
        if (!level.isClientSide() && !oldState.is(this)) {
            level.scheduleTick(pos, this, 1);
        }
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) { return true; }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, net.minecraft.util.RandomSource random) {
        // Self-heal after a chunk unload swallowed the scheduled tick.
        if (!level.getBlockTicks().hasScheduledTick(pos, this)) level.scheduleTick(pos, this, 1);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int phase = phase(level.getGameTime(), pos);
        int glow = glowAt(phase);

        // The block is written only when the stage changes, which leaves most ticks as no-ops.
        if (state.getValue(GLOW) != glow) {
            // UPDATE_ALL also notifies neighbours, because the stage changes the light level.
            level.setBlock(pos, state.setValue(GLOW, glow), Block.UPDATE_ALL);

            // The chime comes on about one peak in four, and only with a living player within 12
            // blocks.
            if (glow == 2 && random.nextInt(4) == 0
                    && level.hasNearbyAlivePlayer(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 12.0)) {
                level.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.BLOCKS,
                    0.4F, 1.4F);
            }
        }

        level.scheduleTick(pos, this, ticksToNextStage(phase));
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // A draw, not a fixed beat: at peak the ore sheds a spark now and then.
        if (state.getValue(GLOW) != 2 || random.nextInt(6) != 0) return;

        double x = pos.getX() + random.nextDouble();
        double y = pos.getY() + 1.05;
        double z = pos.getZ() + random.nextDouble();
        level.addParticle(SPARK, x, y, z, 0.0, 0.02, 0.0);
    }
}
