/*
 * Registers the Quantum Incantation JEI category, its recipes and the pedestal as crafting
 * station, all keyed by the one INCANTATION type. The recipes come from IncantationRecipeSync's
 * client snapshot as it stands when registerRecipes runs, so that list is empty if nothing has
 * arrived from the server yet.
 */
package net.eltarix.upfall.compat.jei;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.recipe.types.IRecipeHolderType;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.compat.IncantationRecipeSync;
import net.eltarix.upfall.content.quantum.QuantumBlocks;
import net.eltarix.upfall.content.quantum.pedestal.QuantumIncantationRecipe;
import net.minecraft.resources.Identifier;

/**
 * JEI integration for the Quantum Incantation recipe: registers the category,
 * the recipes {@link IncantationRecipeSync} received from the server, and the
 * quantum pedestal as its crafting station.
 */
@JeiPlugin
public class UpfallJeiPlugin implements IModPlugin {

    /**
     * Shared with IncantationCategory.getRecipeType, so the category, the recipe list and the
     * station all refer to this one instance.
     */
    public static final IRecipeHolderType<QuantumIncantationRecipe> INCANTATION =
            IRecipeHolderType.create(Upfall.id("quantum_incantation"));

    @Override
    public Identifier getPluginUid() {
        return Upfall.id("jei");
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        // The category builds its icon and arrow drawables from JEI's gui helper passed here.
        registration.addRecipeCategories(new IncantationCategory(registration.getJeiHelpers().getGuiHelper()));
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // Reads the received list as it is at this moment; recipes that arrive later are not added
        // by this call.
        registration.addRecipes(INCANTATION, IncantationRecipeSync.received());
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        // Ties the pedestal block to this recipe type so JEI lists these recipes for it.
        registration.addCraftingStation(INCANTATION, QuantumBlocks.QUANTUM_PEDESTAL.get());
    }
}
