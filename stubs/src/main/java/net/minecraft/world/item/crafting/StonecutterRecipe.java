// Plain stand-in for the host's net.minecraft.world.item.crafting.StonecutterRecipe.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStackTemplate;

public class StonecutterRecipe extends SingleItemRecipe {
    public StonecutterRecipe(String group, Ingredient input, ItemStackTemplate result) {
        super(group, input, result);
    }

    @Override
    public RecipeType<StonecutterRecipe> getType() {
        return RecipeType.STONECUTTING;
    }
}
