// Plain stand-in for the host's net.minecraft.data.recipes.RecipeProvider.
package net.minecraft.data.recipes;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import com.google.gson.JsonObject;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.criterion.InventoryChangeTrigger;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataPaths;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.ItemLike;

/** Builds recipes into its output; the Runner writes them as data/<ns>/recipe/<path>.json. */
public abstract class RecipeProvider {
    protected final HolderLookup.Provider registries;
    protected final RecipeOutput output;

    protected RecipeProvider(HolderLookup.Provider registries, RecipeOutput output) {
        this.registries = registries;
        this.output = output;
    }

    protected abstract void buildRecipes();

    /**
     * The real builder factories also take the provider's item lookup; these builders take none.
     */
    public ShapedRecipeBuilder shaped(RecipeCategory category, ItemLike result) {
        return ShapedRecipeBuilder.shaped(category, result);
    }

    public ShapedRecipeBuilder shaped(RecipeCategory category, ItemLike result, int count) {
        return ShapedRecipeBuilder.shaped(category, result, count);
    }

    public ShapelessRecipeBuilder shapeless(RecipeCategory category, ItemLike result) {
        return ShapelessRecipeBuilder.shapeless(category, result);
    }

    public ShapelessRecipeBuilder shapeless(RecipeCategory category, ItemLike result, int count) {
        return ShapelessRecipeBuilder.shapeless(category, result, count);
    }

    protected Criterion<InventoryChangeTrigger.TriggerInstance> has(ItemLike item) {
        return DataPaths.hasItem(item);
    }

    protected Criterion<InventoryChangeTrigger.TriggerInstance> has(TagKey<Item> tag) {
        return DataPaths.hasTag(tag);
    }

    protected Ingredient tag(TagKey<Item> tag) {
        return DataPaths.tagIngredient(tag);
    }

    public static String getItemName(ItemLike item) {
        return DataPaths.split(DataPaths.itemId(item))[1];
    }

    public static String getHasName(ItemLike item) {
        return "has_" + getItemName(item);
    }

    public abstract static class Runner implements DataProvider {
        private final PackOutput.PathProvider recipePaths;
        private final PackOutput.PathProvider advancementPaths;
        private final CompletableFuture<HolderLookup.Provider> registries;

        protected Runner(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
            this.recipePaths = output.createPathProvider(PackOutput.Target.DATA_PACK, "recipe");
            this.advancementPaths = output.createPathProvider(PackOutput.Target.DATA_PACK, "advancement");
            this.registries = registries;
        }

        protected abstract RecipeProvider createRecipeProvider(HolderLookup.Provider registries, RecipeOutput output);

        @Override
        public CompletableFuture<?> run(CachedOutput cache) {
            return registries.thenCompose(lookup -> {
                Set<String> ids = new HashSet<>();
                List<CompletableFuture<?>> saves = new ArrayList<>();
                RecipeOutput output = new RecipeOutput() {
                    @Override
                    public void accept(ResourceKey<Recipe<?>> id, Recipe<?> recipe, AdvancementHolder advancement) {
                        String name = DataPaths.str(DataPaths.id(id));
                        claim(name);
                        cache.recipe(id, recipe);
                        saves.add(DataPaths.save(cache, DataPaths.recipe(recipe), recipePaths.json(name)));
                        if (advancement != null) {
                            saves.add(DataPaths.save(cache, DataPaths.advancement(advancement),
                                    advancementPaths.json(DataPaths.str(DataPaths.advancementId(advancement)))));
                        }
                    }

                    // Only the stub's RecipeOutput has this JSON overload; the category property
                    // the builders put on the advancement is removed before saving and picks the
                    // folder, so ns:iron_pick with category tools goes to
                    // ns:recipes/tools/iron_pick, and to misc when it is absent.
                    @Override
                    public void accept(String id, JsonObject recipe, JsonObject advancement) {
                        claim(id);
                        cache.recipe(id, recipe);
                        saves.add(DataPaths.save(cache, recipe, recipePaths.json(id)));
                        if (advancement != null) {
                            String[] parts = DataPaths.split(id);
                            String category = advancement.has("category") ? advancement.remove("category").getAsString() : "misc";
                            saves.add(DataPaths.save(cache, advancement,
                                    advancementPaths.json(parts[0] + ":recipes/" + category + "/" + parts[1])));
                        }
                    }

                    private void claim(String id) {
                        if (!ids.add(id)) {
                            throw new IllegalStateException("Duplicate recipe " + id);
                        }
                    }
                };
                createRecipeProvider(lookup, output).buildRecipes();
                return CompletableFuture.allOf(saves.toArray(CompletableFuture[]::new));
            });
        }
    }
}
