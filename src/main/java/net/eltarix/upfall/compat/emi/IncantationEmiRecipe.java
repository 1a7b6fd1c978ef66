/*
 * Wraps one quantum incantation recipe for EMI. The constructor converts its base options, side
 * ingredients, catalyst and results into EMI stacks once, so the getters only return stored
 * values. addWidgets places them on the ring layout shared through IncantationDisplay, with the
 * output slot and a hint line beside the ring.
 */
package net.eltarix.upfall.compat.emi;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.render.EmiTexture;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.TextWidget;
import dev.emi.emi.api.widget.WidgetHolder;

import java.util.ArrayList;
import java.util.List;

import net.eltarix.upfall.compat.IncantationDisplay;
import net.eltarix.upfall.content.quantum.pedestal.QuantumIncantationRecipe;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.crafting.RecipeHolder;

/**
 * EMI recipe for a {@link QuantumIncantationRecipe}, drawn with the shared ring
 * layout: base in the centre, side ingredients around it and the catalyst,
 * flagged as a catalyst, on every corner cell.
 */
public class IncantationEmiRecipe implements EmiRecipe {

    private final RecipeHolder<QuantumIncantationRecipe> holder;
    private final EmiIngredient base;
    private final List<EmiIngredient> sides;
    private final EmiIngredient catalyst;
    private final List<EmiStack> results;

    public IncantationEmiRecipe(RecipeHolder<QuantumIncantationRecipe> holder) {
        this.holder = holder;
        QuantumIncantationRecipe recipe = holder.value();
        // All display bases go into a single ingredient, so one slot offers them as alternatives
        // rather than needing one slot each.
        this.base = EmiIngredient.of(IncantationDisplay.bases(recipe).stream().map(s -> EmiStack.of(s)).toList());
        this.sides = recipe.ingredients().stream().map(d -> EmiIngredient.of(d)).toList();
        this.catalyst = EmiIngredient.of(recipe.catalyst());
        this.results = IncantationDisplay.results(recipe).stream().map(EmiStack::of).toList();
    }

    @Override
    public EmiRecipeCategory getCategory() {
        return UpfallEmiPlugin.INCANTATION;
    }

    @Override
    public Identifier getId() {
        return holder.id().identifier();
    }

    @Override
    public List<EmiIngredient> getInputs() {
        // A fresh list is built on every call, ordered as base, then sides in recipe order, then
        // the catalyst.
        List<EmiIngredient> inputs = new ArrayList<>();
        inputs.add(base);
        inputs.addAll(sides);
        inputs.add(catalyst);
        return inputs;
    }

    @Override
    public List<EmiStack> getOutputs() {
        return results;
    }

    @Override
    public int getDisplayWidth() {
        return IncantationDisplay.width();
    }

    @Override
    public int getDisplayHeight() {
        return IncantationDisplay.height();
    }

    @Override
    public void addWidgets(WidgetHolder widgets) {
        // The ring is added before the slots and covers a RING by RING square from the origin.
        widgets.addDrawable(0, 0, IncantationDisplay.RING, IncantationDisplay.RING, (graphics, mouseX, mouseY, delta) -> IncantationDisplay.drawRing(graphics));

        // The base sits at 28,28, the centre cell of the ring.
        widgets.addSlot(base, 28, 28);
        // Side i takes SIDE_CELLS[i], so a recipe must have no more sides than there are side
        // cells, or the lookup throws.
        for (int i = 0; i < sides.size(); i++) {
            int[] cell = IncantationDisplay.SIDE_CELLS[i];
            widgets.addSlot(sides.get(i), IncantationDisplay.cellX(cell), IncantationDisplay.cellY(cell));
        }
        // The single catalyst ingredient is repeated in every corner cell, each slot marked as a
        // catalyst.
        for (int[] cell : IncantationDisplay.CORNER_CELLS) {
            widgets.addSlot(catalyst, IncantationDisplay.cellX(cell), IncantationDisplay.cellY(cell)).catalyst(true);
        }

        widgets.addTexture(EmiTexture.EMPTY_ARROW, IncantationDisplay.ARROW_X, 28);
        // A large slot is 8 pixels taller than a normal one, so y 24 rather than 28 keeps it level
        // with the arrow row. recipeContext ties the slot to this recipe.
        widgets.addSlot(EmiIngredient.of(results), IncantationDisplay.OUTPUT_X, 24).large(true).recipeContext(this);

        // The hint is centred on half the display width, drawn in grey without a shadow.
        widgets.addText(IncantationDisplay.hint(), IncantationDisplay.width() / 2, IncantationDisplay.HINT_Y, 0x555555, false)
                .horizontalAlign(TextWidget.Alignment.CENTER);
    }
}
