package net.eltarix.upfall.content.machines.pipe;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

/** One validated tube and its ordered BlockPos list from entrance to exit. */
public record PipeRoute(List<BlockPos> blocks, Direction exitFacing) {

    public BlockPos exit() {
        return blocks.get(blocks.size() - 1);
    }

    /**
     * Counts steps between blocks, so an entrance directly touching an exit has length 1.
     */
    public int length() {
        return blocks.size() - 1;
    }

    /** Point in front of the exit where a delivered item is placed. */
    public Vec3 ejectPoint() {
        Vec3 centre = Vec3.atCenterOf(exit());
        return switch (exitFacing) {
            // Up places the item one block above the exit's base, at the top face; down drops it
            // 0.6 below its base.
            case UP -> new Vec3(centre.x, exit().getY() + 1.0, centre.z);
            case DOWN -> new Vec3(centre.x, exit().getY() - 0.6, centre.z);
            // Sideways places it at the centre of the next block horizontally, at the exit's floor
            // height.
            default -> new Vec3(centre.x + exitFacing.getStepX(),
                    exit().getY(),
                    centre.z + exitFacing.getStepZ());
        };
    }

    /** Initial velocity given on ejection. */
    public Vec3 ejectPush() {
        return switch (exitFacing) {
            case UP -> new Vec3(0.0, 0.75, 0.0);
            case DOWN -> new Vec3(0.0, -0.3, 0.0);
            default -> new Vec3(exitFacing.getStepX() * 0.6,
                    0.25,
                    exitFacing.getStepZ() * 0.6);
        };
    }

    /** Path points for a player riding the route, starting at the entered position. */
    public List<Vec3> playerPoints(Vec3 enteredPosition) {
        // Block centres are lowered by TUBE_FEET_OFFSET, placing the rider's feet below the tube
        // centre; straight runs collapse in simplify.
        List<Vec3> points = new ArrayList<>();
        points.add(enteredPosition);
        for (BlockPos pos : blocks) {
            points.add(Vec3.atCenterOf(pos).subtract(0.0, TUBE_FEET_OFFSET, 0.0));
        }
        points.add(ejectPoint());
        return PipePath.simplify(points);
    }

    private static final double TUBE_FEET_OFFSET = 0.30;
}
