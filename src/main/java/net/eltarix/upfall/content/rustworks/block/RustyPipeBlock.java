package net.eltarix.upfall.content.rustworks.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A round rusty pipe laid along its {@code AXIS}: a 12px-wide column running the full length of
 * the block, inset 2px on the four sides around the axis, as its model is drawn. Pipes chain end
 * to end into long runs; vines hang from them and bursts of them leak.
 */
public class RustyPipeBlock extends RotatedPillarBlock {
    public static final MapCodec<RustyPipeBlock> CODEC = simpleCodec(RustyPipeBlock::new);

    /** Box units are sixteenths: the 2..14 footprint of the model, full length along the axis. */
    private static final VoxelShape Y_SHAPE = Block.box(2, 0, 2, 14, 16, 14);
    /**
     * X_SHAPE and Z_SHAPE are Y_SHAPE turned onto the other axes. The 2..14 inset always lies on
     * the two axes across the pipe.
     */
    private static final VoxelShape X_SHAPE = Block.box(0, 2, 2, 16, 14, 14);
    private static final VoxelShape Z_SHAPE = Block.box(2, 2, 0, 14, 14, 16);

    public RustyPipeBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public MapCodec<? extends RotatedPillarBlock> codec() {
        return CODEC;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The switch covers all three axes, so every state maps to a shape. The same box serves as
        // both outline and collision.
        return switch (state.getValue(AXIS)) {
            case X -> X_SHAPE;
            case Y -> Y_SHAPE;
            case Z -> Z_SHAPE;
        };
    }

    /**
     * The answer is the same for land, water and air pathing.
     */
    @Override
    protected boolean isPathfindable(BlockState state, PathComputationType type) {
        // The pipe is narrower than a block but still a solid obstacle; mobs path around it.
        return false;
    }
}
