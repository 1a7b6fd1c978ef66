package net.eltarix.upfall.compat.mc;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Flat-API facade for {@link Identifier}/{@link ResourceKey} accessors that
 * drift across Minecraft versions.
 */
public final class McIds {

    private McIds() {}

    /** The {@link Identifier} naming a registry key (entity/block/item/...). */
    public static Identifier id(ResourceKey<?> key) {
        // Call sites go through this method, so a renamed key accessor only has to change here.
        return key.identifier();
    }
}
