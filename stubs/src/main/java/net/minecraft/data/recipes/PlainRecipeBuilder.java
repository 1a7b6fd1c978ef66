// Plain stand-in for the host's net.minecraft.data.recipes.PlainRecipeBuilder.
package net.minecraft.data.recipes;

import java.util.Map;

import com.google.gson.JsonObject;

import net.minecraft.advancements.Criterion;
import net.minecraft.data.DataPaths;
import net.minecraft.world.level.ItemLike;

/** Shared base of the stand-in's recipe builders (the host has no such class). */
abstract class PlainRecipeBuilder<B extends PlainRecipeBuilder<B>> implements RecipeBuilder {
    final RecipeCategory category;
    final ItemLike result;
    final int count;
    final Map<String, Criterion<?>> criteria = RecipeBuilder.newCriteria();
    String group;

    PlainRecipeBuilder(RecipeCategory category, ItemLike result, int count) {
        this.category = category;
        this.result = result;
        this.count = count;
    }

    @SuppressWarnings("unchecked")
    @Override
    public B unlockedBy(String name, Criterion<?> criterion) {
        criteria.put(name, criterion);
        return (B) this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public B group(String group) {
        this.group = group;
        return (B) this;
    }

    @Override
    public String resultId() {
        return DataPaths.itemId(result);
    }

    @Override
    public RecipeCategory category() {
        return category;
    }

    @Override
    public Map<String, Criterion<?>> criteria() {
        return criteria;
    }

    /**
     * Real builders serialize a recipe object through its codec, which leaves out an empty group;
     * this writes any non-null group as given, even an empty string.
     */
    JsonObject start(String type) {
        JsonObject json = new JsonObject();
        json.addProperty("type", type);
        if (group != null) {
            json.addProperty("group", group);
        }
        return json;
    }
}
