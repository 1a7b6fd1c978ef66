package net.eltarix.upfall.content.rustworks.block;

import com.mojang.serialization.MapCodec;

import net.eltarix.upfall.block.GlowvineBlock;
import net.eltarix.upfall.content.rustworks.RustworksBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.GrowingPlantHeadBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The tip of a wirevine, the Rustworks liana: it hangs from a sturdy ceiling, from a rusty pipe,
 * or from the vine above it, and grows downward through air while its {@code AGE} lasts, leaving
 * {@link WirevinePlantBlock} segments behind. It glows brighter than the body.
 */
public class WirevineBlock extends GlowvineBlock {
    public static final MapCodec<WirevineBlock> CODEC = simpleCodec(WirevineBlock::new);

    /** Box units are sixteenths: an 8-wide tip hanging 7 down from the top of the block. */
    private static final VoxelShape SHAPE = Block.box(4, 9, 4, 12, 16, 12);

    public WirevineBlock(BlockBehaviour.Properties properties) {
        super(properties, SHAPE);
    }

    @Override
    protected MapCodec<? extends GrowingPlantHeadBlock> codec() {
        return CODEC;
    }

    /**
     * Whether a wirevine block at {@code pos} hangs from a rusty pipe right above, which a vine may
     * wrap even though its underside is not sturdy.
     */
    static boolean hangsFromPipe(LevelReader level, BlockPos pos) {
        // Only the block directly above is looked at. A pipe of any axis, or any subclass of
        // RustyPipeBlock, counts.
        return level.getBlockState(pos.above()).getBlock() instanceof RustyPipeBlock;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // The pipe adds a way to survive on top of the parent's rule. Whatever the parent accepts
        // still holds.
        return super.canSurvive(state, level, pos) || hangsFromPipe(level, pos);
    }

    @Override
    protected Block getBodyBlock() {
        // This is the body left behind as the tip grows; WirevinePlantBlock names this tip back,
        // so each converts into the other.
        return RustworksBlocks.WIREVINE_PLANT.get();
    }
}
