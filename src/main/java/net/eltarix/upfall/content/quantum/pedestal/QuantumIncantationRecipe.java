package net.eltarix.upfall.content.quantum.pedestal;

import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.Optional;

import net.eltarix.upfall.content.quantum.QuantumRecipeTypes;
import net.eltarix.upfall.content.quantum.upgrade.QuantumUpgrade;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.PlacementInfo;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeBookCategories;
import net.minecraft.world.item.crafting.RecipeBookCategory;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

/**
 * An incantation: a central workpiece, a ring of exactly four ingredients, and four capstones —
 * any that accept quantum stones, which is the default when {@code catalyst} is absent. The result
 * is the workpiece with the recipe's upgrade written onto it.
 */
public record QuantumIncantationRecipe(
        Ingredient base,
        List<Ingredient> ingredients,
        Optional<Ingredient> catalystOverride,
        QuantumUpgrade upgrade
) implements Recipe<IncantationInput> {

    /** Number of side ingredients in the ring. */
    public static final int SIDES = 4;

    /** Keeps an immutable copy of the ingredients. */
    public QuantumIncantationRecipe {
        // A defensive immutable copy, so later changes to the decoded list cannot alter the
        // recipe.
        ingredients = List.copyOf(ingredients);
    }

    /**
     * Decodes base, ingredients, an optional catalyst and upgrade in that field order, matching
     * the record components.
     */
    public static final MapCodec<QuantumIncantationRecipe> CODEC = IncantationLogic.codec(
            Ingredient.CODEC, Ingredient.CODEC.listOf());

    public static final StreamCodec<RegistryFriendlyByteBuf, QuantumIncantationRecipe> STREAM_CODEC = IncantationLogic.streamCodec();

    public Ingredient catalyst() {
        return IncantationLogic.catalyst(catalystOverride);
    }

    @Override
    public boolean matches(IncantationInput input, Level level) {
        return IncantationLogic.matches(base, ingredients, catalyst(), input);
    }

    /**
     * Overload taking registries that ignores them and delegates to the single-argument form.
     */
    public ItemStack assemble(IncantationInput input, HolderLookup.Provider registries) {
        return assemble(input);
    }

    @Override
    public ItemStack assemble(IncantationInput input) {
        return IncantationLogic.assemble(input, upgrade);
    }

    /**
     * Returning true keeps this recipe out of recipe-book unlocking and display.
     */
    @Override
    public boolean isSpecial() {
        return true;
    }

    @Override
    public boolean showNotification() {
        return true;
    }

    @Override
    public String group() {
        return "";
    }

    /** Never auto-placed by a grid. */
    @Override
    public PlacementInfo placementInfo() {
        return PlacementInfo.NOT_PLACEABLE;
    }

    @Override
    public RecipeBookCategory recipeBookCategory() {
        return RecipeBookCategories.CRAFTING_MISC;
    }

    @Override
    public RecipeSerializer<? extends Recipe<IncantationInput>> getSerializer() {
        return QuantumRecipeTypes.INCANTATION_SERIALIZER.get();
    }

    @Override
    public RecipeType<? extends Recipe<IncantationInput>> getType() {
        return QuantumRecipeTypes.INCANTATION.get();
    }
}
