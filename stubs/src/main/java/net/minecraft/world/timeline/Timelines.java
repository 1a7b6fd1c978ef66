// Plain stand-in for the host's net.minecraft.world.timeline.Timelines.
package net.minecraft.world.timeline;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Timelines {
    private Timelines() {}

    public static final ResourceKey<Timeline> MOON = key("moon");
    public static final ResourceKey<Timeline> VILLAGER_SCHEDULE = key("villager_schedule");

    private static ResourceKey<Timeline> key(String name) {
        return ResourceKey.create(Registries.TIMELINE, Identifier.withDefaultNamespace(name));
    }
}
