// Plain stand-in for the host's net.minecraft.client.renderer.LevelRenderer.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class LevelRenderer {
    /** Packed light: block light << 4 | sky light << 20, from what the plain level knows. */
    public static int getLightCoords(Level level, BlockPos pos) {
        int sky = level.canSeeSky(pos) ? 15 : 0;
        int block = level.getBlockState(pos).getLightEmission();
        return sky << 20 | block << 4;
    }

    /** Rebuilds every chunk mesh; nothing is drawn. */
    public void allChanged() {
    }
}
