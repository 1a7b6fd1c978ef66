// Plain stand-in for the host's dev.emi.emi.api.widget.SlotWidget.
package dev.emi.emi.api.widget;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.stack.EmiIngredient;

import org.jspecify.annotations.Nullable;

/** A slot showing an ingredient at x, y. */
public class SlotWidget extends Widget {
    private final EmiIngredient stack;
    private final int x;
    private final int y;
    private boolean catalyst;
    private boolean large;
    private @Nullable EmiRecipe recipe;

    public SlotWidget(EmiIngredient stack, int x, int y) {
        this.stack = stack;
        this.x = x;
        this.y = y;
    }

    public SlotWidget catalyst(boolean catalyst) {
        this.catalyst = catalyst;
        return this;
    }

    public SlotWidget large(boolean large) {
        this.large = large;
        return this;
    }

    /** Marks the slot as the output of this recipe. */
    public SlotWidget recipeContext(EmiRecipe recipe) {
        this.recipe = recipe;
        return this;
    }
}
