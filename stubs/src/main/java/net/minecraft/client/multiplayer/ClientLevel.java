// Plain stand-in for the host's net.minecraft.client.multiplayer.ClientLevel.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.attribute.EnvironmentAttributeSystem;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/**
 * The client's copy of a level. Plain: its blocks, block entities, biomes, registries and
 * environment attributes are read from the integrated server's level of the same dimension (what
 * the server would send); its entities are the client's own.
 */
public class ClientLevel extends Level implements net.minecraft.client.renderer.block.BlockAndTintGetter {
    /** The host's plains, standing where the server's level has no biome source (the stand-in carries no vanilla biomes). */
    private static final Holder<Biome> PLAINS = new Holder.Reference<>(
            ResourceKey.create(Registries.BIOME, Identifier.withDefaultNamespace("plains")), null);

    private final ServerLevel shown;

    public ClientLevel(ServerLevel shown) {
        super(shown.dimension(), true, shown.getMinY(), shown.getHeight());
        this.shown = shown;
    }

    /** An entity the server sent joins the client's level; the join event may keep it out. */
    public void addEntity(Entity entity) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) return;
        addFreshEntity(entity);
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return shown.getBlockState(pos);
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return shown.getBlockEntity(pos);
    }

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        return shown.getHeight(type, x, z);
    }

    @Override
    public boolean canSeeSky(BlockPos pos) {
        return shown.canSeeSky(pos);
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        Holder<Biome> biome = shown.getBiome(pos);
        return biome != null ? biome : PLAINS;
    }

    @Override
    public RegistryAccess registryAccess() {
        return shown.registryAccess();
    }

    @Override
    public EnvironmentAttributeSystem environmentAttributes() {
        return shown.environmentAttributes();
    }
}
