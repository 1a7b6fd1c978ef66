// Plain stand-in for the host's net.minecraft.world.level.levelgen.placement.PlacementModifierType.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.MapCodec;

@FunctionalInterface
public interface PlacementModifierType<P extends PlacementModifier> {
    MapCodec<P> codec();

    /** The type the stand-in's own modifiers report; they are not serialized. */
    static <P extends PlacementModifier> PlacementModifierType<P> plain() {
        return () -> null;
    }
}
