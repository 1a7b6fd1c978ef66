package net.eltarix.upfall.content.rustworks.block;

import com.mojang.serialization.MapCodec;

import net.eltarix.upfall.content.rustworks.RustworksBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.ARGB;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;

/**
 * A pipe that has burst. It weeps droplets, and now and then one falls
 * into a cauldron below, which it slowly fills with stillflow.
 *
 * <p>The work runs on random ticks: one roll per tick, and the search
 * downward is bounded and bails at the first obstacle.
 */
public class LeakingPipeBlock extends RustyPipeBlock {
    public static final MapCodec<LeakingPipeBlock> CODEC = simpleCodec(LeakingPipeBlock::new);

    /** How many blocks a drip may fall before it lands or dies midair. */
    public static final int MAX_DRIP_DISTANCE = 10;

    /** Per random tick the drip detaches — a slow weep, not a rain. */
    private static final float DRIP_CHANCE = 0.2F;

    /** The drip particle. */
    private static final DustParticleOptions DRIP = new DustParticleOptions(
        ARGB.colorFromFloat(1.0F, 0.25F, 0.66F, 0.55F), 0.8F);

    public LeakingPipeBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public MapCodec<? extends RotatedPillarBlock> codec() {
        return CODEC;
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) { return true; }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (random.nextFloat() < DRIP_CHANCE) {
            tryFillCauldron(level, pos);
        }
    }

    /**
     * Lets one drip fall from {@code pipe} into a cauldron within range: an
     * empty cauldron becomes a stillflow cauldron at level 1, and a stillflow
     * cauldron that isn't full climbs a level.
     *
     * @return whether a level was gained
     */
    public static boolean tryFillCauldron(ServerLevel level, BlockPos pipe) {
        BlockPos.MutableBlockPos cursor = pipe.mutable();

        // Looks at up to 10 blocks below the pipe, one per step.
        for (int fall = 0; fall < MAX_DRIP_DISTANCE; fall++) {
            cursor.move(0, -1, 0);

            if (level.isOutsideBuildHeight(cursor)) return false;

            BlockState below = level.getBlockState(cursor);
            BlockState filled = null;

            // Cauldron checks come before the obstacle check, since a cauldron's own collision
            // shape would otherwise halt the drip.
            if (below.is(net.minecraft.world.level.block.Blocks.CAULDRON)) {
                filled = RustworksBlocks.STILLFLOW_CAULDRON.get().defaultBlockState()
                    .setValue(LayeredCauldronBlock.LEVEL, 1);
            } else if (below.is(RustworksBlocks.STILLFLOW_CAULDRON.get())) {
                int fillLevel = below.getValue(LayeredCauldronBlock.LEVEL);
                // A full cauldron stops the search with no change, so a drip never passes through
                // it to a lower cauldron.
                if (fillLevel >= LayeredCauldronBlock.MAX_FILL_LEVEL) return false; // Already full.

                filled = below.setValue(LayeredCauldronBlock.LEVEL, fillLevel + 1);
            }

            if (filled != null) {
                level.setBlockAndUpdate(cursor, filled);
                level.gameEvent(GameEvent.BLOCK_CHANGE, cursor,
                    GameEvent.Context.of(filled));
                level.playSound(null, cursor, SoundEvents.POINTED_DRIPSTONE_DRIP_WATER_INTO_CAULDRON,
                    SoundSource.BLOCKS, 0.8F, 0.7F);
                return true;
            }

            // Anything solid or any fluid stops the drip before it reaches
            // a cauldron.
            if (!below.getCollisionShape(level, cursor).isEmpty() || !below.getFluidState().isEmpty()) {
                return false;
            }
        }

        return false;
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Only weep now and then.
        if (random.nextInt(12) != 0) return;

        Direction.Axis axis = state.getValue(AXIS);
        double x = pos.getX() + 0.5;
        double y = pos.getY();
        double z = pos.getZ() + 0.5;

        // A vertical pipe drips from its bottom face at the centre; a horizontal one drips
        // anywhere along its length.
        if (axis != Direction.Axis.Y) {
            // The droplet hangs just under the belly, not at the centerline.
            y += 0.12;
            if (axis == Direction.Axis.X) {
                x = pos.getX() + random.nextDouble();
            } else {
                z = pos.getZ() + random.nextDouble();
            }
        }

        level.addParticle(DRIP, x + (random.nextDouble() - 0.5) * 0.2, y,
            z + (random.nextDouble() - 0.5) * 0.2, 0.0, -0.1, 0.0);
    }
}
