// Plain stand-in for the host's net.minecraft.client.color.block.BlockTintSources.
package net.minecraft.client.color.block;

public final class BlockTintSources {
    /** The grass colour where no biome is known: the temperate default. */
    private static final int DEFAULT_GRASS = 0xFF91BD59;

    private BlockTintSources() {
    }

    public static BlockTintSource grass() {
        return state -> DEFAULT_GRASS;
    }
}
