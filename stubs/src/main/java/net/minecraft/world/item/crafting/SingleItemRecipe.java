// Plain stand-in for the host's net.minecraft.world.item.crafting.SingleItemRecipe.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.level.Level;

/** One input ingredient turned into a result. */
public abstract class SingleItemRecipe implements Recipe<SingleRecipeInput> {
    private final String group;
    private final Ingredient input;
    private final ItemStackTemplate result;

    protected SingleItemRecipe(String group, Ingredient input, ItemStackTemplate result) {
        this.group = group;
        this.input = input;
        this.result = result;
    }

    @Override
    public boolean matches(SingleRecipeInput in, Level level) {
        return input.test(in.item());
    }

    @Override
    public ItemStack assemble(SingleRecipeInput in) {
        return result.create();
    }

    public Ingredient input() {
        return input;
    }

    public ItemStackTemplate result() {
        return result;
    }

    @Override
    public String group() {
        return group;
    }

    @Override
    public RecipeSerializer<? extends Recipe<SingleRecipeInput>> getSerializer() {
        // Null here; each of Minecraft's single-item recipe types returns its own serializer.
        return null;
    }

    @Override
    public PlacementInfo placementInfo() {
        return PlacementInfo.create(java.util.List.of(input));
    }

    @Override
    public RecipeBookCategory recipeBookCategory() {
        // Crafting misc for every subclass here; Minecraft's furnace-type and stonecutting recipes
        // report their own categories.
        return RecipeBookCategories.CRAFTING_MISC;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + input + " -> " + result + "]";
    }
}
