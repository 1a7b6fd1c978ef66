package net.eltarix.upfall.content.chronospire.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * <p>The chrono current: an invisible filler laid along the drift platforms' routes and up the
 * lift shaft. It has no shape and no collision and can be replaced like air, but it is a real
 * block, so the structure's plan counts those cells as taken rather than empty.</p>
 */
public class ChronoCurrentBlock extends Block {

    /**
     * Being replaceable like air comes from the properties passed in; nothing in this class sets
     * it.
     */
    public ChronoCurrentBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // No outline either, so the current can neither be targeted nor walked into.
        return Shapes.empty();
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Entities and items pass straight through, so a filled route or shaft is no obstacle.
        return Shapes.empty();
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // Its model carries only a particle texture; nothing is drawn.
        return RenderShape.INVISIBLE;
    }

    @Override
    protected boolean propagatesSkylightDown(BlockState state) {
        // The current never darkens the shaft or the routes it fills.
        return true;
    }

    /**
     * This returns true for every computation type alike: land, water and air.
     */
    @Override
    protected boolean isPathfindable(BlockState state, PathComputationType type) {
        // Mobs treat it as the open air it looks like.
        return true;
    }
}
