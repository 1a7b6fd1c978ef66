/*
 * Exposes the protected recipe helpers of the vanilla RecipeProvider to package code. Recipes are
 * defined in UpfallRecipes against a RecipeContext instead of in a subclass. The nested Runner
 * builds the provider with the registry lookup and the output. buildRecipes then passes a
 * RecipeContext wrapping this instance to UpfallRecipes.build. The wrappers are package-private,
 * so only classes in the datagen package can call them.
 */
package net.eltarix.upfall.datagen;

import java.util.concurrent.CompletableFuture;

import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.criterion.InventoryChangeTrigger;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.data.recipes.ShapedRecipeBuilder;
import net.minecraft.data.recipes.ShapelessRecipeBuilder;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

/**
 * Builds every recipe through {@link UpfallRecipes#build}; {@link RecipeContext} reaches the
 * provider's primitives through the members below.
 */
public class ModRecipeProvider extends RecipeProvider {

    protected ModRecipeProvider(HolderLookup.Provider registries, RecipeOutput output) {
        super(registries, output);
    }

    @Override
    protected void buildRecipes() {
        // A new context is made for each build, so it holds no state between runs.
        UpfallRecipes.build(new RecipeContext(this));
    }

    /**
     * Recipe builders save into this output, which is a protected field on the parent class.
     */
    RecipeOutput recipeOutput() {
        return this.output;
    }

    ShapedRecipeBuilder shapedBuilder(RecipeCategory category, ItemLike result, int count) {
        return shaped(category, result, count);
    }

    ShapelessRecipeBuilder shapelessBuilder(RecipeCategory category, ItemLike result, int count) {
        return shapeless(category, result, count);
    }

    Criterion<InventoryChangeTrigger.TriggerInstance> hasItem(ItemLike item) {
        return has(item);
    }

    Criterion<InventoryChangeTrigger.TriggerInstance> hasTag(TagKey<Item> tag) {
        return has(tag);
    }

    Ingredient ingredient(TagKey<Item> tag) {
        return tag(tag);
    }

    /**
     * Static because the wrapped helper is static; the name it gives labels the unlock criterion
     * built by hasItem or hasTag.
     */
    static String hasName(ItemLike item) {
        return getHasName(item);
    }

    static String itemName(ItemLike item) {
        return getItemName(item);
    }

    /** The data provider that runs {@link ModRecipeProvider} and writes its recipes. */
    public static class Runner extends RecipeProvider.Runner {

        public Runner(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
            super(output, registries);
        }

        @Override
        protected RecipeProvider createRecipeProvider(HolderLookup.Provider registries, RecipeOutput output) {
            // The registries and output come from the runner once the lookup future has completed.
            return new ModRecipeProvider(registries, output);
        }

        @Override
        public String getName() {
            // This name identifies the provider in the data run's log.
            return "Upfall recipes";
        }
    }
}
