package net.eltarix.upfall.registry;

import net.eltarix.upfall.block.SkyCacheBlockEntity;
import net.eltarix.upfall.compat.mc.McRegistration;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Block entity types of the core blocks. The feature modules register their own types in their
 * own registers.
 */
public final class ModBlockEntities {

    /**
     * Holder class for static fields only; not meant to be instantiated.
     */
    private ModBlockEntities() {}

    /**
     * Each type below is created only when this register runs; until then every holder is empty,
     * so nothing may call get() on them earlier.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "upfall");

    /**
     * The sky cache's loot container. The supplier reads ModBlocks.SKY_CACHE only at registration
     * time, after the blocks are registered.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SkyCacheBlockEntity>> SKY_CACHE =
            BLOCK_ENTITIES.register("sky_cache", () ->
                    McRegistration.blockEntityType(SkyCacheBlockEntity::new, ModBlocks.SKY_CACHE.get()));
}
