/*
 * Shows Quantum Incantation recipes in JEI as a read-only view that never crafts them. The
 * constructor builds the pedestal icon and the arrow once. setRecipe places the base, the four
 * side ingredients, the four corner catalysts and the result at grid positions taken from
 * IncantationDisplay, adding 1 pixel to each cell origin. draw then paints the ring, arrow and
 * hint under those slots. Panel size also comes from IncantationDisplay, so the panel widens with
 * the hint text.
 */
package net.eltarix.upfall.compat.jei;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.types.IRecipeType;

import net.eltarix.upfall.compat.IncantationDisplay;
import net.eltarix.upfall.content.quantum.QuantumBlocks;
import net.eltarix.upfall.content.quantum.pedestal.QuantumIncantationRecipe;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;

/**
 * The Quantum Incantation recipe as seen in JEI. Kept presentational and
 * read-only: it only renders the recipe and never attempts to craft one.
 *
 * <p>Layout and framing come from {@link IncantationDisplay}; only the slot
 * drawing is JEI-specific.
 */
public class IncantationCategory implements IRecipeCategory<RecipeHolder<QuantumIncantationRecipe>> {

    /** Role the corner catalyst slots are registered under. */
    private static final mezz.jei.api.recipe.RecipeIngredientRole CATALYST_ROLE =
            mezz.jei.api.recipe.RecipeIngredientRole.CRAFTING_STATION;

    /**
     * Built once in the constructor and reused for every recipe this category draws.
     */
    private final IDrawable icon;
    private final IDrawable arrow;

    public IncantationCategory(IGuiHelper gui) {
        this.icon = gui.createDrawableItemStack(new ItemStack(QuantumBlocks.QUANTUM_PEDESTAL.get()));
        this.arrow = gui.getRecipeArrow();
    }

    /**
     * Must be the same type the plugin registers recipes and the pedestal station under, or they
     * would not reach this category.
     */
    @Override public IRecipeType<RecipeHolder<QuantumIncantationRecipe>> getRecipeType() { return UpfallJeiPlugin.INCANTATION; }

    @Override public Component getTitle() { return IncantationDisplay.title(); }

    @Override public IDrawable getIcon() { return icon; }

    /**
     * Width is max(146, hint width + 2), so a longer translated hint widens the whole panel.
     */
    @Override public int getWidth() { return IncantationDisplay.width(); }

    @Override public int getHeight() { return IncantationDisplay.height(); }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, RecipeHolder<QuantumIncantationRecipe> holder, IFocusGroup focuses) {
        // The centre slot at (29, 29) is cell {1,1}, at 1 * 28 plus the same 1-pixel offset the
        // other slots get.
        QuantumIncantationRecipe r = holder.value();

        // the qualifying generators in the centre cell.
        builder.addSlot(RecipeIngredientRole.INPUT, 29, 29)
                .setStandardSlotBackground()
                .addItemStacks(IncantationDisplay.bases(r));

        // Side i takes ingredients().get(i), so the list needs at least four entries, in
        // SIDE_CELLS order (clockwise from the top); for example, i = 1 is cell {2,1}, which gives
        // a slot at (57, 29).
        for (int i = 0; i < 4; i++) {
            int[] cell = IncantationDisplay.SIDE_CELLS[i];
            accept(builder.addSlot(RecipeIngredientRole.INPUT, IncantationDisplay.cellX(cell) + 1, IncantationDisplay.cellY(cell) + 1)
                    .setStandardSlotBackground(), r.ingredients().get(i));
        }
        // All four corners show the same catalyst ingredient, under the crafting-station role.
        for (int[] cell : IncantationDisplay.CORNER_CELLS) {
            accept(builder.addSlot(CATALYST_ROLE, IncantationDisplay.cellX(cell) + 1, IncantationDisplay.cellY(cell) + 1)
                    .setStandardSlotBackground(), r.catalyst());
        }

        // one upgraded result per displayed base.
        builder.addSlot(RecipeIngredientRole.OUTPUT, 121, 29)
                .setOutputSlotBackground()
                .addItemStacks(IncantationDisplay.results(r));
    }

    /**
     * Adds the Ingredient itself to the slot rather than a resolved list of stacks.
     */
    private static void accept(IRecipeSlotBuilder slot, net.minecraft.world.item.crafting.Ingredient ingredient) {
        slot.add(ingredient);
    }

    @Override
    public void draw(RecipeHolder<QuantumIncantationRecipe> recipe, IRecipeSlotsView slots, GuiGraphicsExtractor graphics, double mouseX, double mouseY) {
        IncantationDisplay.drawRing(graphics);
        // Shifted down one pixel, matching the +1 offset the slots get from their cell origins.
        arrow.draw(graphics, IncantationDisplay.ARROW_X, IncantationDisplay.ARROW_Y + 1);
        // Drawn on the line below the grid in opaque dark grey.
        IncantationDisplay.drawHint(graphics, 0xFF555555);
    }
}
