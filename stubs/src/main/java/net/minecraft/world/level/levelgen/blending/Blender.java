// Plain stand-in for the host's net.minecraft.world.level.levelgen.blending.Blender.
package net.minecraft.world.level.levelgen.blending;

/** No blending with older chunks: the terrain is taken as computed. */
public class Blender {
    /**
     * Holds no blending data or methods, unlike Minecraft's Blender.
     */
    private static final Blender EMPTY = new Blender();

    public static Blender empty() {
        return EMPTY;
    }
}
