// Plain stand-in for the host's net.minecraft.data.advancements.AdvancementSubProvider.
package net.minecraft.data.advancements;

import java.util.function.Consumer;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.Identifier;

/** Hands each advancement it builds to the saver. */
@FunctionalInterface
public interface AdvancementSubProvider {
    void generate(HolderLookup.Provider registries, Consumer<AdvancementHolder> saver);

    /** A holder naming an advancement made elsewhere, to use as a parent. */
    static AdvancementHolder createPlaceholder(String id) {
        // The advancement is null here; Minecraft's placeholder builds an empty one.
        return new AdvancementHolder(Identifier.parse(id), null);
    }
}
