// Plain stand-in for the host's mezz.jei.api.registration.IRecipeCatalystRegistration.
package mezz.jei.api.registration;

import mezz.jei.api.recipe.types.IRecipeType;

import net.minecraft.world.level.ItemLike;

public interface IRecipeCatalystRegistration {
    /** The blocks or items that make the recipes of this type. */
    void addCraftingStation(IRecipeType<?> recipeType, ItemLike... craftingStations);
}
