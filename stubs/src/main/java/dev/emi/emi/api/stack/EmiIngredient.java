// Plain stand-in for the host's dev.emi.emi.api.stack.EmiIngredient.
package dev.emi.emi.api.stack;

import java.util.List;

import dev.emi.emi.api.render.EmiRenderable;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/** Something a slot accepts: one stack or any of several. */
public interface EmiIngredient extends EmiRenderable {
    List<EmiStack> getEmiStacks();

    static EmiIngredient of(Ingredient ingredient) {
        return of(ingredient.items().map(item -> EmiStack.of(new ItemStack(item))).toList());
    }

    static EmiIngredient of(List<? extends EmiIngredient> ingredients) {
        // Empty: no stacks here, EmiStack.EMPTY in EMI.
        return ingredients.size() == 1 ? ingredients.getFirst() : new ListEmiIngredient(ingredients);
    }
}
