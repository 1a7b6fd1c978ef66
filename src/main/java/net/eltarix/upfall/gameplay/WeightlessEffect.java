package net.eltarix.upfall.gameplay;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * "Weightless": a beneficial effect shell; this class only defines its
 * category and color.
 */
public class WeightlessEffect extends MobEffect {

    public WeightlessEffect() {
        // Particle and icon tint as RGB.
        super(MobEffectCategory.BENEFICIAL, 0xa9c8e8);
    }
}
