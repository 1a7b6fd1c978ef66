// Plain stand-in for the host's net.minecraft.world.level.lighting.LightEngine.
package net.minecraft.world.level.lighting;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

/** Plain: no light is propagated; only the opacity rule between two states is kept. */
public abstract class LightEngine {
    public static final int MAX_LEVEL = 15;

    public static int getLightBlockInto(BlockState from, BlockState to, Direction direction, int toDampening) {
        boolean fromEmpty = !from.canOcclude() || from.isAir();
        boolean toEmpty = !to.canOcclude() || to.isAir();
        if (fromEmpty && toEmpty) return toDampening;
        // The game compares the faces' occlusion shapes, not isSolidRender.
        if (!fromEmpty && !toEmpty && from.isSolidRender() && to.isSolidRender()) return 16;
        return toDampening;
    }
}
