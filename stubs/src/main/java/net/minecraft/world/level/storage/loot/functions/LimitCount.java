// Plain stand-in for the host's net.minecraft.world.level.storage.loot.functions.LimitCount.
package net.minecraft.world.level.storage.loot.functions;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.IntRange;
import net.minecraft.world.level.storage.loot.LootContext;

/** Clamps the count into a range. */
public record LimitCount(IntRange limiter) implements LootItemFunction {
    public static LootItemFunction.Builder limitCount(IntRange limiter) {
        return () -> new LimitCount(limiter);
    }

    @Override
    public ItemStack apply(ItemStack stack, LootContext context) {
        stack.setCount(limiter.clamp(stack.getCount()));
        return stack;
    }
}
