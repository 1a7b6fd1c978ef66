// Plain stand-in for the host's net.minecraft.world.entity.InsideBlockEffectApplier.
package net.minecraft.world.entity;

public interface InsideBlockEffectApplier {
    InsideBlockEffectApplier NOOP = new InsideBlockEffectApplier() {
    };
}
