// Plain stand-in for the host's mezz.jei.api.recipe.types.IRecipeHolderType.
package mezz.jei.api.recipe.types;

public class IRecipeHolderType<T> {
}
