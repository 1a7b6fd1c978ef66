// Plain stand-in for the host's mezz.jei.api.recipe.types.IRecipeHolderType.
package mezz.jei.api.recipe.types;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;

/** A JEI recipe type whose recipes are the game's recipe holders. */
public interface IRecipeHolderType<R extends Recipe<?>> extends IRecipeType<RecipeHolder<R>> {
    static <R extends Recipe<?>> IRecipeHolderType<R> create(Identifier uid) {
        return () -> uid;
    }
}
