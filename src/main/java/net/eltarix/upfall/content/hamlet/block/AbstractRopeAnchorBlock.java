package net.eltarix.upfall.content.hamlet.block;

import net.eltarix.upfall.content.hamlet.rope.RopeLines;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Base of the two anchors lines are tied between: the {@link RopeAnchorBlock rope anchor} for
 * hand lines and the {@link ZiplineAnchorBlock zipline anchor}. Each anchor keeps the other ends
 * of its lines in a {@link RopeAnchorBlockEntity}; {@link RopeLines} decides what may be linked.
 *
 * <p>When an anchor goes away its block entity cuts every line hanging from it, on both ends
 * ({@link RopeAnchorBlockEntity#preRemoveSideEffects}).</p>
 */
public abstract class AbstractRopeAnchorBlock extends BaseEntityBlock {

    /**
     * Protected: only the concrete anchors are built.
     */
    protected AbstractRopeAnchorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** Where a line leaves this anchor, in world coordinates. */
    public abstract Vec3 attachPoint(BlockPos pos, BlockState state);

    /** Zipline anchors only link to zipline anchors, rope anchors only to rope anchors. */
    public abstract boolean isZipline();

    /** Longest line, attach point to attach point, this anchor can hold. */
    public abstract double maxLength();

    /** How many lines this anchor can hold at once. */
    public abstract int maxLinks();

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // The post is a plain block model; the lines are drawn by the block entity's renderer.
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Every anchor kind gets the same entity type, since it only stores positions. Zipline and
        // rope rules are read from the block through the abstract methods.
        return new RopeAnchorBlockEntity(pos, state);
    }
}
