// Plain stand-in for the host's net.minecraft.world.item.crafting.AbstractCookingRecipe.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStackTemplate;

/** Smelting-style recipe: one input, a result, experience and cooking time. */
public abstract class AbstractCookingRecipe extends SingleItemRecipe {
    private final CookingBookCategory category;
    private final float experience;
    private final int cookingTime;

    protected AbstractCookingRecipe(String group, CookingBookCategory category, Ingredient input, ItemStackTemplate result,
                                    float experience, int cookingTime) {
        super(group, input, result);
        this.category = category;
        this.experience = experience;
        this.cookingTime = cookingTime;
    }

    public CookingBookCategory category() {
        return category;
    }

    public float experience() {
        return experience;
    }

    public int cookingTime() {
        return cookingTime;
    }
}
