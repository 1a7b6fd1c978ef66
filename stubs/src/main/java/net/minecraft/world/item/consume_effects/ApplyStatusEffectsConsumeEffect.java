// Plain stand-in for the host's net.minecraft.world.item.consume_effects.ApplyStatusEffectsConsumeEffect.
package net.minecraft.world.item.consume_effects;

public class ApplyStatusEffectsConsumeEffect {
}
