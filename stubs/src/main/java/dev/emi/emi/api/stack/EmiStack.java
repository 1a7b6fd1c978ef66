// Plain stand-in for the host's dev.emi.emi.api.stack.EmiStack.
package dev.emi.emi.api.stack;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** One item stack as EMI shows it. */
public class EmiStack implements EmiIngredient {
    private final ItemStack stack;

    protected EmiStack(ItemStack stack) {
        this.stack = stack;
    }

    public static EmiStack of(ItemStack stack) {
        return new EmiStack(stack.copy());
    }

    public static EmiStack of(ItemLike item) {
        return new EmiStack(new ItemStack(item));
    }

    public ItemStack getItemStack() {
        return stack;
    }

    @Override
    public List<EmiStack> getEmiStacks() {
        return List.of(this);
    }
}
