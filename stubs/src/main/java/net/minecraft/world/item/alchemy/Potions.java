// Plain stand-in for the host's net.minecraft.world.item.alchemy.Potions.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Potions {
    private static final ResourceKey<Registry<Potion>> REGISTRY = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("potion"));

    public static final Holder<Potion> WATER = register("water");
    public static final Holder<Potion> AWKWARD = register("awkward");
    public static final Holder<Potion> SLOW_FALLING = register("slow_falling");
    public static final Holder<Potion> STRENGTH = register("strength");
    public static final Holder<Potion> INVISIBILITY = register("invisibility");

    /**
     * Each potion here is made with no effects, unlike Minecraft, where SLOW_FALLING, STRENGTH and
     * INVISIBILITY carry their timed effects.
     */
    private static Holder<Potion> register(String name) {
        return new Holder.Reference<>(ResourceKey.create(REGISTRY, Identifier.withDefaultNamespace(name)), new Potion(name));
    }
}
