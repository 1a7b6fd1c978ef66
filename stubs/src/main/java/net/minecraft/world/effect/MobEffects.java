// Plain stand-in for the host's net.minecraft.world.effect.MobEffects.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    private MobEffects() {}

    public static final Holder<MobEffect> LEVITATION = register(MobEffectCategory.HARMFUL, 0xCEFFFF);
    public static final Holder<MobEffect> NIGHT_VISION = register(MobEffectCategory.BENEFICIAL, 0xC2FF66);
    public static final Holder<MobEffect> SLOWNESS = register(MobEffectCategory.HARMFUL, 0x8BAFE0);
    public static final Holder<MobEffect> SLOW_FALLING = register(MobEffectCategory.BENEFICIAL, 0xF3CFB9);

    private static Holder<MobEffect> register(MobEffectCategory category, int color) {
        // A keyless direct holder; the game registers each effect and returns its registry
        // reference.
        return Holder.direct(new MobEffect(category, color));
    }
}
