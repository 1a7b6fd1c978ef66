/*
 * Registers one mob effect, Weightless, as a WeightlessEffect carrying three attribute modifiers,
 * each keyed by its own upfall id so that it can be removed cleanly when the effect ends.
 */
package net.eltarix.upfall.registry;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.gameplay.WeightlessEffect;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModEffects {

    private ModEffects() {
    }

    /**
     * ADD_MULTIPLIED_TOTAL with -0.7 scales final gravity by 0.3, e.g. 0.08 becomes 0.024; -0.75
     * leaves a fall damage multiplier of 1 at 0.25; jump strength gains a flat 0.2.
     */
    public static final DeferredRegister<MobEffect> MOB_EFFECTS =
            DeferredRegister.create(Registries.MOB_EFFECT, "upfall");

    /**
     * Weight, undone. Cuts gravity by 70%, adds to jump strength and cuts fall damage by 75% - see
     * {@link WeightlessEffect}.
     */
    public static final DeferredHolder<MobEffect, MobEffect> WEIGHTLESS = MOB_EFFECTS.register("weightless",
            () -> new WeightlessEffect()
            .addAttributeModifier(Attributes.GRAVITY, Upfall.id("effect.weightless.gravity"), -0.7,
                    AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL)
            .addAttributeModifier(Attributes.JUMP_STRENGTH, Upfall.id("effect.weightless.jump"), 0.2,
                    AttributeModifier.Operation.ADD_VALUE)
            .addAttributeModifier(Attributes.FALL_DAMAGE_MULTIPLIER, Upfall.id("effect.weightless.fall_damage"), -0.75,
                    AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL)
    );
}
