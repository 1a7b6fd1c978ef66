package net.eltarix.upfall.content.grotto.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A still pool of glowing prism crystal set into the grotto floor: a translucent block 14/16 high,
 * so its surface lies a little below the surrounding floor. Neighbouring pool blocks merge into one
 * surface. The grotto layout never counts it as solid support for sprouts or clusters.
 */
public class PrismPoolBlock extends Block {

    /**
     * The codec carries only the block properties; the block has no state of its own.
     */
    public static final MapCodec<PrismPoolBlock> CODEC = simpleCodec(PrismPoolBlock::new);

    /** Box units are sixteenths: full width, 14 high. */
    private static final VoxelShape SHAPE = Block.box(0, 0, 0, 16, 14, 16);

    public PrismPoolBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Unless collision is turned off, vanilla uses this shape for collision too, so a player
        // stands 2 pixels lower than on a full block.
        return SHAPE;
    }

    @Override
    protected boolean skipRendering(BlockState state, BlockState adjacentState, Direction side) {
        // Side faces between two pool blocks are hidden, so a pool reads as one translucent body.
        // Top and bottom always show: the top sits 2 pixels below the block edge, so a pool block
        // above or below never meets it flush.
        boolean sideways = side != Direction.UP && side != Direction.DOWN;
        // Up and down faces fall through to the default check, so the surface of a stacked pool
        // still draws.
        return (sideways && adjacentState.is(this)) || super.skipRendering(state, adjacentState, side);
    }

    @Override
    protected boolean propagatesSkylightDown(BlockState state) {
        // Skylight passes straight down, so the pool does not darken the blocks beneath it.
        return true;
    }
}
