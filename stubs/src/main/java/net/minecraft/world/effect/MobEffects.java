// Plain stand-in for the host's net.minecraft.world.effect.MobEffects.
package net.minecraft.world.effect;

public class MobEffects {
}
