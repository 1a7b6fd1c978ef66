// Plain stand-in for the host's dev.emi.emi.api.stack.ListEmiIngredient.
package dev.emi.emi.api.stack;

import java.util.List;

/** Any one of several ingredients. */
public class ListEmiIngredient implements EmiIngredient {
    private final List<? extends EmiIngredient> ingredients;

    public ListEmiIngredient(List<? extends EmiIngredient> ingredients) {
        this.ingredients = List.copyOf(ingredients);
    }

    @Override
    public List<EmiStack> getEmiStacks() {
        return ingredients.stream().flatMap(i -> i.getEmiStacks().stream()).toList();
    }
}
