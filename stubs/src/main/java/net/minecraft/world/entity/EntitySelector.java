// Plain stand-in for the host's net.minecraft.world.entity.EntitySelector.
package net.minecraft.world.entity;

import java.util.function.Predicate;

public final class EntitySelector {
    private EntitySelector() {}

    public static final Predicate<Entity> NO_SPECTATORS = entity -> !entity.isSpectator();
}
