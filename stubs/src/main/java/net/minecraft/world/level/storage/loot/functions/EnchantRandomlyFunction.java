// Plain stand-in for the host's net.minecraft.world.level.storage.loot.functions.EnchantRandomlyFunction.
package net.minecraft.world.level.storage.loot.functions;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.storage.loot.LootContext;

/**
 * One random enchantment from a list (or, with none listed, from the server's enchantments the
 * item supports) at a random level; a book becomes an enchanted book.
 */
public record EnchantRandomlyFunction(List<Holder<Enchantment>> options) implements LootItemFunction {
    @Override
    public ItemStack apply(ItemStack stack, LootContext context) {
        // Listed enchantments are kept even when the item cannot take them, unlike Minecraft,
        // which by default drops those too.
        List<Holder<Enchantment>> choices = new ArrayList<>(options);
        if (choices.isEmpty()) {
            context.getLevel().registryAccess().lookupOrThrow(Registries.ENCHANTMENT).listElements()
                    .filter(h -> stack.is(Items.BOOK) || h.value().isSupportedItem(stack)).forEach(choices::add);
        }
        if (choices.isEmpty()) return stack;
        Holder<Enchantment> chosen = choices.get(context.getRandom().nextInt(choices.size()));
        return enchant(stack, chosen, 1 + context.getRandom().nextInt(chosen.value().getMaxLevel()));
    }

    /** The stack with the enchantment added; a book becomes an enchanted book storing it. */
    static ItemStack enchant(ItemStack stack, Holder<Enchantment> enchantment, int level) {
        if (!stack.is(Items.BOOK)) {
            stack.enchant(enchantment, level);
            return stack;
        }
        ItemStack book = new ItemStack(Items.ENCHANTED_BOOK, stack.getCount());
        book.set(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY.with(enchantment, level));
        return book;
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
