package net.eltarix.upfall.content.world.block;

import com.mojang.serialization.MapCodec;

import net.eltarix.upfall.block.DenseCloudBlock;
import net.eltarix.upfall.content.world.WorldParticles;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A heavy, rain-laden cloud. It behaves like dense cloud, and wherever its underside hangs free it
 * now and then lets a drop fall.
 */
public class RaincloudBlock extends DenseCloudBlock {

    public static final MapCodec<RaincloudBlock> CODEC = simpleCodec(RaincloudBlock::new);

    /** One chance in this many per animation tick to drip. */
    private static final int DRIP_CHANCE = 5;

    public RaincloudBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Only one animation call in DRIP_CHANCE (5) gets past this. The block lookup below is
        // skipped for the rest.
        if (random.nextInt(DRIP_CHANCE) != 0) {
            return;
        }
        // Drops only form under an underside that is open; a sturdy top face below catches them.
        BlockPos below = pos.below();
        if (level.getBlockState(below).isFaceSturdy(level, below, Direction.UP)) {
            return;
        }
        double x = pos.getX() + random.nextDouble();
        double z = pos.getZ() + random.nextDouble();
        // The drop starts 0.05 below the cloud's bottom face, at a random X and Z across it, with
        // no velocity. The particle moves itself from there.
        level.addParticle(WorldParticles.CLOUD_DRIP.get(), x, pos.getY() - 0.05, z, 0.0, 0.0, 0.0);
    }
}
