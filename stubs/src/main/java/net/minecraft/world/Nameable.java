// Plain stand-in for the host's net.minecraft.world.Nameable.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public interface Nameable {
    Component getName();

    default Component getCustomName() { return null; }

    default boolean hasCustomName() { return getCustomName() != null; }

    default Component getDisplayName() { return getName(); }
}
