// Plain stand-in for the host's net.minecraft.world.level.storage.loot.providers.number.UniformGenerator.
package net.minecraft.world.level.storage.loot.providers.number;

import net.minecraft.world.level.storage.loot.LootContext;

/** A value uniform in [min, max]; as an integer, uniform over the whole numbers from round(min) to round(max). */
public record UniformGenerator(NumberProvider min, NumberProvider max) implements NumberProvider {
    public static UniformGenerator between(float min, float max) {
        return new UniformGenerator(ConstantValue.exactly(min), ConstantValue.exactly(max));
    }

    @Override
    public float getFloat(LootContext context) {
        float lo = min.getFloat(context), hi = max.getFloat(context);
        return lo >= hi ? lo : lo + context.getRandom().nextFloat() * (hi - lo);
    }

    @Override
    public int getInt(LootContext context) {
        int lo = min.getInt(context), hi = max.getInt(context);
        return lo >= hi ? lo : lo + context.getRandom().nextInt(hi - lo + 1);
    }
}
