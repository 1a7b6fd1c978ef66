// Plain stand-in for the host's dev.emi.emi.api.recipe.EmiRecipe.
package dev.emi.emi.api.recipe;

import java.util.List;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.WidgetHolder;

import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/** One recipe as EMI shows it: its inputs, outputs, size and widgets. */
public interface EmiRecipe {
    EmiRecipeCategory getCategory();

    @Nullable Identifier getId();

    List<EmiIngredient> getInputs();

    List<EmiStack> getOutputs();

    int getDisplayWidth();

    int getDisplayHeight();

    void addWidgets(WidgetHolder widgets);
}
