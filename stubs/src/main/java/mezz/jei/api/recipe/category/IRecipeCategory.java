// Plain stand-in for the host's mezz.jei.api.recipe.category.IRecipeCategory.
package mezz.jei.api.recipe.category;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.types.IRecipeType;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

/** How JEI shows one kind of recipe: its title, icon, size, slots and extra drawing. */
public interface IRecipeCategory<T> {
    IRecipeType<T> getRecipeType();

    Component getTitle();

    @Nullable IDrawable getIcon();

    int getWidth();

    int getHeight();

    void setRecipe(IRecipeLayoutBuilder builder, T recipe, IFocusGroup focuses);

    default void draw(T recipe, IRecipeSlotsView recipeSlotsView, GuiGraphicsExtractor graphics,
                      double mouseX, double mouseY) {
    }
}
