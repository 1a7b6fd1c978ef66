// Plain stand-in for the host's mezz.jei.api.recipe.types.IRecipeType.
package mezz.jei.api.recipe.types;

public class IRecipeType<T> {
}
