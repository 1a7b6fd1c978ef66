// Plain stand-in for the host's net.minecraft.advancements.AdvancementHolder.
package net.minecraft.advancements;

import net.minecraft.resources.Identifier;

public record AdvancementHolder(Identifier id, Advancement value) {
    @Override
    public String toString() {
        return id.toString();
    }
}
