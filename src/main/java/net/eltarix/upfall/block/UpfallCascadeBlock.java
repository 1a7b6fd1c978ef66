package net.eltarix.upfall.block;

import com.mojang.serialization.MapCodec;

import net.eltarix.upfall.registry.ModParticles;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A strand of the Upfall cascade: glowing water that hangs from the underside of an island and
 * streams upward into it. Each piece hangs from a solid block or from the strand above it; cut
 * the strand and everything below the cut goes.
 */
public class UpfallCascadeBlock extends Block {

    /**
     * The codec only rebuilds the block from its properties. This block has no state properties,
     * so there is nothing else to encode.
     */
    public static final MapCodec<UpfallCascadeBlock> CODEC = simpleCodec(UpfallCascadeBlock::new);

    public UpfallCascadeBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // The hold is judged only from the block directly above: another piece of this strand or
        // any solid block. The sides and the block below never count.
        BlockState above = level.getBlockState(pos.above());
        return above.is(this) || above.isSolid();
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks,
                                     BlockPos pos, Direction direction, BlockPos neighborPos,
                                     BlockState neighborState, RandomSource random) {
        // Only losing the hold above matters. The piece below then loses its own hold in turn.
        if (direction == Direction.UP && !state.canSurvive(level, pos)) {
            // Turning to air sends a shape update to the piece below from above. That piece then
            // fails its own check, so the strand clears down to its end.
            return Blocks.AIR.defaultBlockState();
        }
        return state;
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Now and then a droplet leaves the strand, rising toward the island it feeds.
        if (random.nextInt(4) == 0) {
            // Spawns in the middle 0.6 of the block across, from 0.2 to 0.8, at any height in it.
            // It rises at 0.04 to 0.08 per tick.
            level.addParticle(ModParticles.RISING_DROPLET.get(),
                    pos.getX() + 0.2 + random.nextDouble() * 0.6,
                    pos.getY() + random.nextDouble(),
                    pos.getZ() + 0.2 + random.nextDouble() * 0.6,
                    0.0, 0.04 + random.nextDouble() * 0.04, 0.0);
        }
    }
}
