// Plain stand-in for the host's mezz.jei.api.recipe.types.IRecipeType.
package mezz.jei.api.recipe.types;

import net.minecraft.resources.Identifier;

/** Names a kind of recipe JEI shows; T is the recipe object. */
public interface IRecipeType<T> {
    Identifier getUid();
}
