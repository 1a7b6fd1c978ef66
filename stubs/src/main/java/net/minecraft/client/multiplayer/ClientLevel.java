// Plain stand-in for the host's net.minecraft.client.multiplayer.ClientLevel.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/** The client's copy of a level: a plain level on the client side, one biome throughout. */
public class ClientLevel extends Level implements net.minecraft.client.renderer.block.BlockAndTintGetter {
    private Holder<Biome> defaultBiome;

    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
    }

    /** An entity the server sent joins the client's level; the join event may keep it out. */
    public void addEntity(Entity entity) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) return;
        addFreshEntity(entity);
    }

    public void setDefaultBiome(Holder<Biome> biome) {
        this.defaultBiome = biome;
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        return defaultBiome;
    }
}
