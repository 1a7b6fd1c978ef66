// Plain stand-in for the host's net.minecraft.data.recipes.SmithingTransformRecipeBuilder.
package net.minecraft.data.recipes;

import java.util.Map;

import com.google.gson.JsonObject;

import net.minecraft.advancements.Criterion;
import net.minecraft.data.DataPaths;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;

/** Not a RecipeBuilder in the host: it has no default id and is saved with an explicit one. */
public class SmithingTransformRecipeBuilder {
    private final Ingredient template;
    private final Ingredient base;
    private final Ingredient addition;
    private final RecipeCategory category;
    private final Item result;
    private final Map<String, Criterion<?>> criteria = RecipeBuilder.newCriteria();

    private SmithingTransformRecipeBuilder(Ingredient template, Ingredient base, Ingredient addition,
                                           RecipeCategory category, Item result) {
        this.template = template;
        this.base = base;
        this.addition = addition;
        this.category = category;
        this.result = result;
    }

    public static SmithingTransformRecipeBuilder smithing(Ingredient template, Ingredient base, Ingredient addition,
                                                          RecipeCategory category, Item result) {
        return new SmithingTransformRecipeBuilder(template, base, addition, category, result);
    }

    public SmithingTransformRecipeBuilder unlocks(String name, Criterion<?> criterion) {
        criteria.put(name, criterion);
        return this;
    }

    public void save(RecipeOutput output, String id) {
        JsonObject json = new JsonObject();
        json.addProperty("type", "minecraft:smithing_transform");
        json.add("template", RecipeBuilder.ingredient(template));
        json.add("base", RecipeBuilder.ingredient(base));
        json.add("addition", RecipeBuilder.ingredient(addition));
        JsonObject item = new JsonObject();
        item.addProperty("id", DataPaths.itemId(result));
        json.add("result", item);
        RecipeBuilder.write(output, id, json, category, criteria);
    }

    public void save(RecipeOutput output, ResourceKey<Recipe<?>> key) {
        save(output, DataPaths.str(DataPaths.id(key)));
    }
}
