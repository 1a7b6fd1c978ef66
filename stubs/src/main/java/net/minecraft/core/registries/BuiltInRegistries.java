// Plain stand-in for the host's net.minecraft.core.registries.BuiltInRegistries.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class BuiltInRegistries {
    /** All registries by their registry id, in the order they were made. */
    public static final MappedRegistry<Registry<?>> REGISTRY =
            new MappedRegistry<>(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("root")));

    // Made in this order, which is the order the host posts their registration events in: what an
    // entry's constructor reads (sounds, fluids, blocks, components, entity types) comes before it.
    public static final Registry<SoundEvent> SOUND_EVENT = registry(Registries.SOUND_EVENT);
    public static final Registry<MobEffect> MOB_EFFECT = registry(Registries.MOB_EFFECT);
    public static final Registry<Block> BLOCK;
    public static final Registry<EntityType<?>> ENTITY_TYPE;
    public static final Registry<Item> ITEM;

    static {
        registry(NeoForgeRegistries.Keys.ATTACHMENT_TYPES);
        registry(NeoForgeRegistries.Keys.ENTITY_DATA_SERIALIZERS);
        registry(NeoForgeRegistries.Keys.FLUID_TYPES);
        registry(Registries.FLUID);
        BLOCK = registry(Registries.BLOCK);
        registry(Registries.DATA_COMPONENT_TYPE);
        ENTITY_TYPE = registry(Registries.ENTITY_TYPE);
        ITEM = registry(Registries.ITEM);
        registry(Registries.PARTICLE_TYPE);
        registry(Registries.BLOCK_ENTITY_TYPE);
        registry(Registries.POINT_OF_INTEREST_TYPE);
        registry(Registries.CREATIVE_MODE_TAB);
        registry(Registries.RECIPE_TYPE);
        registry(Registries.RECIPE_SERIALIZER);
        registry(Registries.CARVER);
        registry(Registries.FEATURE);
        registry(Registries.PLACEMENT_MODIFIER_TYPE);
        registry(Registries.DENSITY_FUNCTION_TYPE);
        registry(Registries.STRUCTURE_PIECE);
        registry(Registries.STRUCTURE_PLACEMENT);
        registry(Registries.STRUCTURE_TYPE);
        registry(Registries.TRIGGER_TYPE);
        registry(Registries.TEST_FUNCTION);
    }

    /** The registry for a key, made (empty) the first time it is asked for. */
    @SuppressWarnings("unchecked")
    public static <T> Registry<T> registry(ResourceKey<? extends Registry<T>> key) {
        Registry<T> existing = (Registry<T>) REGISTRY.getValue(key.identifier());
        if (existing != null) return existing;
        // Starts empty, unlike the game's registries, which its bootstrap fills with the vanilla
        // entries.
        MappedRegistry<T> created = new MappedRegistry<>(key);
        REGISTRY.register(ResourceKey.create(REGISTRY.key(), key.identifier()), created);
        return created;
    }
}
