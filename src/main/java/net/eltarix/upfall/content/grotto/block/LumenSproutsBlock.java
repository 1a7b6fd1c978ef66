package net.eltarix.upfall.content.grotto.block;

import com.mojang.serialization.MapCodec;

import net.eltarix.upfall.content.grotto.GrottoBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.VegetationBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Short glowing sprouts of the crystal grotto floor. They grow only on lumen moss, pop off when the
 * moss goes, and like grass can be built over.
 */
public class LumenSproutsBlock extends VegetationBlock {

    /**
     * The codec carries only the block properties; the block has no state of its own.
     */
    public static final MapCodec<LumenSproutsBlock> CODEC = simpleCodec(LumenSproutsBlock::new);

    /** Box units are sixteenths: a low tuft 12 wide and 3 high. */
    private static final VoxelShape SHAPE = Block.box(2, 0, 2, 14, 3, 14);

    public LumenSproutsBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends VegetationBlock> codec() {
        return CODEC;
    }

    /**
     * The outline is shifted by the same random XZ offset as the model, so the two stay together.
     */
    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The XZ offset of the properties moves the outline along with the model.
        return SHAPE.move(state.getOffset(pos));
    }

    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        // Only lumen moss counts. VegetationBlock checks the block below against this when placing
        // and on neighbour updates, which is what pops the sprouts off once the moss is gone.
        return state.is(GrottoBlocks.LUMEN_MOSS.get());
    }
}
