// Plain stand-in for the host's net.minecraft.world.level.storage.loot.functions.ApplyExplosionDecay.
package net.minecraft.world.level.storage.loot.functions;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/** When an explosion caused the roll, each item of the stack survives with chance 1 / radius. */
public enum ApplyExplosionDecay implements LootItemFunction {
    INSTANCE;

    public static LootItemFunction.Builder explosionDecay() {
        return () -> INSTANCE;
    }

    @Override
    public ItemStack apply(ItemStack stack, LootContext context) {
        Float radius = context.getOptionalParameter(LootContextParams.EXPLOSION_RADIUS);
        if (radius == null) return stack;
        int kept = 0;
        for (int i = 0; i < stack.getCount(); i++) {
            if (context.getRandom().nextFloat() <= 1.0F / radius) kept++;
        }
        stack.setCount(kept);
        return stack;
    }
}
