package net.eltarix.upfall.content.rustworks.block;

import com.mojang.serialization.MapCodec;

import net.eltarix.upfall.content.rustworks.RustworksBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.GrowingPlantBodyBlock;
import net.minecraft.world.level.block.GrowingPlantHeadBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A body segment of a wirevine, between its anchor and the {@link WirevineBlock} tip. Left as the
 * lowest piece (when the tip below is broken) it turns back into a tip.
 */
public class WirevinePlantBlock extends GrowingPlantBodyBlock {
    public static final MapCodec<WirevinePlantBlock> CODEC = simpleCodec(WirevinePlantBlock::new);

    /** Box units are sixteenths: a 14-wide strand over the full height. */
    private static final VoxelShape SHAPE = Block.box(1, 0, 1, 15, 16, 15);

    public WirevinePlantBlock(BlockBehaviour.Properties properties) {
        // DOWN matches the tip's downward growth. With false, no fluid ticks are scheduled.
        super(properties, Direction.DOWN, SHAPE, false);
    }

    @Override
    protected MapCodec<? extends GrowingPlantBodyBlock> codec() {
        return CODEC;
    }

    /**
     * The tip's helper is reused, so a segment and a tip accept exactly the same pipes.
     */
    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // The top segment of a vine may wrap a rusty pipe, just as a lone tip may.
        return super.canSurvive(state, level, pos) || WirevineBlock.hangsFromPipe(level, pos);
    }

    @Override
    protected GrowingPlantHeadBlock getHeadBlock() {
        // A segment left lowest becomes this head block.
        return RustworksBlocks.WIREVINE.get();
    }
}
