/*
 * Wraps a ModRecipeProvider so recipe definitions can create builders, unlock criteria and tag
 * ingredients through one object, then save the finished builders into the provider's recipe
 * output. Crafting, criteria, ingredient and naming calls delegate to the provider. Cooking,
 * stonecutting and smithing builders come straight from the vanilla static factories, and smelting
 * and blasting choose a recipe-book category from the result item. Both save overloads turn a
 * plain Identifier into a recipe registry key and write through output(), which asks the provider
 * for its output on every call.
 */
package net.eltarix.upfall.datagen;

import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.criterion.InventoryChangeTrigger;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.recipes.RecipeBuilder;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.ShapedRecipeBuilder;
import net.minecraft.data.recipes.ShapelessRecipeBuilder;
import net.minecraft.data.recipes.SimpleCookingRecipeBuilder;
import net.minecraft.data.recipes.SingleItemRecipeBuilder;
import net.minecraft.data.recipes.SmithingTransformRecipeBuilder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.CookingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

/**
 * Convenience facade over {@link ModRecipeProvider}'s recipe primitives.
 */
public final class RecipeContext {
    /**
     * The only state held: every instance method either delegates to this provider or writes to
     * its recipe output.
     */
    private final ModRecipeProvider provider;

    /**
     * Package-private, so only datagen code in this package can build a context around a provider.
     */
    RecipeContext(ModRecipeProvider provider) {
        this.provider = provider;
    }

    public RecipeOutput output() {
        return this.provider.recipeOutput();
    }

    // -- crafting ---------------------------------------------------------------------------

    public ShapedRecipeBuilder shaped(RecipeCategory category, ItemLike result) {
        // The overload without a count produces a single result item.
        return this.provider.shapedBuilder(category, result, 1);
    }

    public ShapedRecipeBuilder shaped(RecipeCategory category, ItemLike result, int count) {
        return this.provider.shapedBuilder(category, result, count);
    }

    public ShapelessRecipeBuilder shapeless(RecipeCategory category, ItemLike result) {
        // Same default of one result item as the shaped variant.
        return this.provider.shapelessBuilder(category, result, 1);
    }

    public ShapelessRecipeBuilder shapeless(RecipeCategory category, ItemLike result, int count) {
        return this.provider.shapelessBuilder(category, result, count);
    }

    // -- criteria ---------------------------------------------------------------------------

    public Criterion<InventoryChangeTrigger.TriggerInstance> has(ItemLike item) {
        return this.provider.hasItem(item);
    }

    public Criterion<InventoryChangeTrigger.TriggerInstance> has(TagKey<Item> tag) {
        return this.provider.hasTag(tag);
    }

    public Ingredient tag(TagKey<Item> tag) {
        return this.provider.ingredient(tag);
    }

    // -- naming -----------------------------------------------------------------------------

    public static String hasName(ItemLike item) {
        return ModRecipeProvider.hasName(item);
    }

    public static String itemName(ItemLike item) {
        return ModRecipeProvider.itemName(item);
    }

    // -- cooking builders -------------------------------------------------------------------
    // smelting(...) uses FOOD for the food category; smelting and blasting otherwise use
    // BLOCKS for block items and MISC for everything else.

    public SimpleCookingRecipeBuilder smelting(Ingredient ingredient, RecipeCategory category,
            ItemLike result, float experience, int cookingTime) {
        // Worked cases: category FOOD gives book category FOOD whatever the result is; category
        // MISC with a block item result gives BLOCKS; category MISC with a plain item result gives
        // MISC.
        CookingBookCategory cooking = category == RecipeCategory.FOOD
                ? CookingBookCategory.FOOD : blastingCategory(result);
        return SimpleCookingRecipeBuilder.smelting(ingredient, category, cooking, result, experience, cookingTime);
    }

    public SimpleCookingRecipeBuilder blasting(Ingredient ingredient, RecipeCategory category,
            ItemLike result, float experience, int cookingTime) {
        // Unlike smelting, blasting never yields the FOOD book category: even with
        // RecipeCategory.FOOD the result's item type decides between BLOCKS and MISC.
        return SimpleCookingRecipeBuilder.blasting(ingredient, category,
                blastingCategory(result), result, experience, cookingTime);
    }

    public SimpleCookingRecipeBuilder smoking(Ingredient ingredient, RecipeCategory category,
            ItemLike result, float experience, int cookingTime) {
        // Smoking and campfire cooking pass no book category and leave that choice to the vanilla
        // factory.
        return SimpleCookingRecipeBuilder.smoking(ingredient, category, result, experience, cookingTime);
    }

    public SimpleCookingRecipeBuilder campfireCooking(Ingredient ingredient, RecipeCategory category,
            ItemLike result, float experience, int cookingTime) {
        return SimpleCookingRecipeBuilder.campfireCooking(ingredient, category, result, experience, cookingTime);
    }

    public SingleItemRecipeBuilder stonecutting(Ingredient ingredient, RecipeCategory category, ItemLike result) {
        // Defaults to one output item per input.
        return SingleItemRecipeBuilder.stonecutting(ingredient, category, result, 1);
    }

    public SingleItemRecipeBuilder stonecutting(Ingredient ingredient, RecipeCategory category, ItemLike result, int count) {
        return SingleItemRecipeBuilder.stonecutting(ingredient, category, result, count);
    }

    public SmithingTransformRecipeBuilder smithing(Ingredient template, Ingredient base, Ingredient addition,
            RecipeCategory category, Item result) {
        // The result must be an Item, not any ItemLike, because it is passed straight to the
        // vanilla factory.
        return SmithingTransformRecipeBuilder.smithing(template, base, addition, category, result);
    }

    // -- saving -----------------------------------------------------------------------------

    public void save(RecipeBuilder builder, Identifier id) {
        // The identifier is used unchanged as the recipe key, so it must already carry the
        // intended namespace.
        builder.save(this.output(), ResourceKey.create(Registries.RECIPE, id));
    }

    /**
     * Smithing builders go through their own overload but are keyed and written exactly like the
     * other builders.
     */
    public void save(SmithingTransformRecipeBuilder builder, Identifier id) {
        builder.save(this.output(), ResourceKey.create(Registries.RECIPE, id));
    }

    private static CookingBookCategory blastingCategory(ItemLike result) {
        // Only the item form of the result matters: a result whose item is a BlockItem gets
        // BLOCKS, and any other item gets MISC.
        return result.asItem() instanceof BlockItem ? CookingBookCategory.BLOCKS : CookingBookCategory.MISC;
    }
}
