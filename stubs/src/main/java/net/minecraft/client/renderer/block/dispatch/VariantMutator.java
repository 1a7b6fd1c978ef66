// Plain stand-in for the host's net.minecraft.client.renderer.block.dispatch.VariantMutator.
package net.minecraft.client.renderer.block.dispatch;

import com.mojang.math.Quadrant;

import java.util.function.BiFunction;
import java.util.function.UnaryOperator;

/** A change to a variant, such as a turn; changes chain with then. */
@FunctionalInterface
public interface VariantMutator extends UnaryOperator<Variant> {
    VariantProperty<Quadrant> X_ROT = Variant::withXRot;
    VariantProperty<Quadrant> Y_ROT = Variant::withYRot;

    default VariantMutator then(VariantMutator next) {
        return variant -> next.apply(apply(variant));
    }

    /** A variant property; withValue gives the change that sets it. */
    @FunctionalInterface
    interface VariantProperty<T> extends BiFunction<Variant, T, Variant> {
        default VariantMutator withValue(T value) {
            return variant -> apply(variant, value);
        }
    }
}
