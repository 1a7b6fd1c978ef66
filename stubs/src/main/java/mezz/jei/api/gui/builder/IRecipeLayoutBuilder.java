// Plain stand-in for the host's mezz.jei.api.gui.builder.IRecipeLayoutBuilder.
package mezz.jei.api.gui.builder;

import mezz.jei.api.recipe.RecipeIngredientRole;

public interface IRecipeLayoutBuilder {
    /** Adds a slot at x, y (pixels from the recipe's top left). */
    IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y);
}
