package net.eltarix.upfall.compat.emi;

import dev.emi.emi.api.EmiEntrypoint;
import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiStack;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.compat.IncantationRecipeSync;
import net.eltarix.upfall.content.quantum.QuantumBlocks;
import net.eltarix.upfall.content.quantum.pedestal.QuantumIncantationRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;

/** EMI entry point; registers the quantum incantation category and its recipes. */
@EmiEntrypoint
public class UpfallEmiPlugin implements EmiPlugin {

    /** The quantum incantation category; the pedestal is its icon and workstation. */
    public static final EmiRecipeCategory INCANTATION = new EmiRecipeCategory(
            Upfall.id("quantum_incantation"),
            EmiStack.of(QuantumBlocks.QUANTUM_PEDESTAL.get()));

    /**
     * The category must be added before its workstation and recipes, which refer to it.
     */
    @Override
    public void register(EmiRegistry registry) {
        registry.addCategory(INCANTATION);
        // The pedestal is both the category icon and its workstation, so its recipes list under
        // the pedestal block.
        registry.addWorkstation(INCANTATION, EmiStack.of(QuantumBlocks.QUANTUM_PEDESTAL.get()));

        // Every incantation recipe the client received gets one EMI entry; none are
        // filtered, and no recipes means an empty category.
        for (RecipeHolder<QuantumIncantationRecipe> holder : IncantationRecipeSync.received()) {
            registry.addRecipe(new IncantationEmiRecipe(holder));
        }
    }
}
