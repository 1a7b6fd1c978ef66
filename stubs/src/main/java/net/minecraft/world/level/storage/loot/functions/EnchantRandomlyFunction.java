// Plain stand-in for the host's net.minecraft.world.level.storage.loot.functions.EnchantRandomlyFunction.
package net.minecraft.world.level.storage.loot.functions;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.storage.loot.LootContext;

/** One random enchantment from a list; the plain host keeps the stack as it is. */
public record EnchantRandomlyFunction(List<Holder<Enchantment>> options) implements LootItemFunction {
    @Override
    public ItemStack apply(ItemStack stack, LootContext context) {
        return stack;
    }

    public static class Builder implements LootItemFunction.Builder {
        private final List<Holder<Enchantment>> options = new ArrayList<>();

        public Builder withEnchantment(Holder<Enchantment> enchantment) {
            options.add(enchantment);
            return this;
        }

        @Override
        public LootItemFunction build() {
            return new EnchantRandomlyFunction(List.copyOf(options));
        }
    }
}
