// Plain stand-in for the host's net.minecraft.world.item.CreativeModeTabs.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class CreativeModeTabs {
    private static final ResourceKey<Registry<CreativeModeTab>> REGISTRY =
            ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("creative_mode_tab"));

    public static final ResourceKey<CreativeModeTab> SPAWN_EGGS =
            ResourceKey.create(REGISTRY, Identifier.withDefaultNamespace("spawn_eggs"));
}
