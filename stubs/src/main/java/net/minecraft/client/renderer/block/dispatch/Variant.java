// Plain stand-in for the host's net.minecraft.client.renderer.block.dispatch.Variant.
package net.minecraft.client.renderer.block.dispatch;

import com.mojang.math.Quadrant;

import net.minecraft.resources.Identifier;

/** One block model a block state may show, turned by quarter turns, with its texture optionally locked. */
public record Variant(Identifier modelLocation, Quadrant xRot, Quadrant yRot, boolean uvLock) {
    public Variant(Identifier modelLocation) {
        this(modelLocation, Quadrant.R0, Quadrant.R0, false);
    }

    public Variant withXRot(Quadrant xRot) {
        return new Variant(modelLocation, xRot, yRot, uvLock);
    }

    public Variant withYRot(Quadrant yRot) {
        return new Variant(modelLocation, xRot, yRot, uvLock);
    }

    public Variant with(VariantMutator mutator) {
        return mutator.apply(this);
    }
}
