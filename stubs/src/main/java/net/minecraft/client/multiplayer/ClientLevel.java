// Plain stand-in for the host's net.minecraft.client.multiplayer.ClientLevel.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

/** The client's copy of a level: a plain level on the client side, one biome throughout. */
public class ClientLevel extends Level implements net.minecraft.client.renderer.block.BlockAndTintGetter {
    private Holder<Biome> defaultBiome;

    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
    }

    public void setDefaultBiome(Holder<Biome> biome) {
        this.defaultBiome = biome;
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        return defaultBiome;
    }
}
