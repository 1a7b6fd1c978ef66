// Plain stand-in for the host's net.minecraft.world.item.crafting.SmithingTransformRecipe.
package net.minecraft.world.item.crafting;

import java.util.Optional;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;

public class SmithingTransformRecipe implements SmithingRecipe {
    private final Recipe.CommonInfo commonInfo;
    private final Optional<Ingredient> template;
    private final Ingredient base;
    private final Optional<Ingredient> addition;
    private final ItemStackTemplate result;

    public SmithingTransformRecipe(Recipe.CommonInfo commonInfo, Optional<Ingredient> template, Ingredient base,
                                   Optional<Ingredient> addition, ItemStackTemplate result) {
        this.commonInfo = commonInfo;
        this.template = template;
        this.base = base;
        this.addition = addition;
        this.result = result;
    }

    /** The result item with the base's components carried over (damage, enchantments, names). */
    @Override
    public ItemStack assemble(SmithingRecipeInput input) {
        return input.base().transmuteCopy(result.item(), result.count());
    }

    public ItemStackTemplate result() {
        return result;
    }

    @Override
    public Optional<Ingredient> templateIngredient() {
        return template;
    }

    @Override
    public Ingredient baseIngredient() {
        return base;
    }

    @Override
    public Optional<Ingredient> additionIngredient() {
        return addition;
    }

    @Override
    public boolean showNotification() {
        return commonInfo.showNotification();
    }

    @Override
    public RecipeSerializer<SmithingTransformRecipe> getSerializer() {
        // Always null in this stub, where the game returns its smithing-transform serializer.
        return null;
    }

    @Override
    public PlacementInfo placementInfo() {
        // Fixed as not placeable here, where the game builds its placement info from the template,
        // base and addition ingredients.
        return PlacementInfo.NOT_PLACEABLE;
    }

    @Override
    public String toString() {
        return "SmithingTransformRecipe[" + template + " + " + base + " + " + addition + " -> " + result + "]";
    }
}
