// Plain stand-in for the host's net.minecraft.world.level.storage.loot.predicates.ExplosionCondition.
package net.minecraft.world.level.storage.loot.predicates;

import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/** Passes with chance 1 / radius when an explosion caused the roll; always otherwise. */
public enum ExplosionCondition implements LootItemCondition {
    INSTANCE;

    public static LootItemCondition.Builder survivesExplosion() {
        return () -> INSTANCE;
    }

    @Override
    public boolean test(LootContext context) {
        Float radius = context.getOptionalParameter(LootContextParams.EXPLOSION_RADIUS);
        return radius == null || context.getRandom().nextFloat() <= 1.0F / radius;
    }
}
