// Plain stand-in for the host's net.minecraft.world.item.PlaceOnWaterBlockItem.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** Placed not on the block clicked but on top of the fluid source the player looks at. */
public class PlaceOnWaterBlockItem extends BlockItem {
    /** The player's block interaction range. */
    private static final double REACH = 4.5;

    public PlaceOnWaterBlockItem(Block block, Item.Properties properties) {
        // Vanilla reads the player's block interaction range attribute, 4.5 by default but
        // changeable; this stub fixes it at 4.5.
        super(block, properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    /** Places the block just above the first fluid source or block along the player's view, if it may stand there. */
    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        BlockHitResult hit = sourceInView(level, player);
        if (hit == null) return InteractionResult.PASS;
        BlockHitResult above = new BlockHitResult(hit.getLocation(), hit.getDirection(), hit.getBlockPos().above(), hit.isInside());
        return super.useOn(new UseOnContext(player, hand, above));
    }

    /** The first cell within reach holding a fluid source or a block shape, entered by the face toward the cell before it. */
    private static BlockHitResult sourceInView(Level level, Player player) {
        Vec3 from = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        BlockPos[] before = {null};
        return BlockGetter.traverseBlocks(from, from.add(look.scale(REACH)), level, (l, cursor) -> {
            BlockPos pos = cursor.immutable();
            BlockState state = l.getBlockState(pos);
            FluidState fluid = l.getFluidState(pos);
            boolean source = !fluid.isEmpty() && fluid.isSource();
            if (!source && (state.isAir() || state.getShape(l, pos).isEmpty())) {
                before[0] = pos;
                return null;
            }
            BlockPos prev = before[0];
            Direction face = prev == null ? Direction.getApproximateNearest(-look.x, -look.y, -look.z)
                    : Direction.getApproximateNearest(prev.getX() - pos.getX(), prev.getY() - pos.getY(), prev.getZ() - pos.getZ());
            Vec3 at = Vec3.atCenterOf(pos).add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5);
            return new BlockHitResult(at, face, pos, prev == null);
        }, l -> null);
    }
}
