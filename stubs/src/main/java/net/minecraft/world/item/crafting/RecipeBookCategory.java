// Plain stand-in for the host's net.minecraft.world.item.crafting.RecipeBookCategory.
package net.minecraft.world.item.crafting;

public final class RecipeBookCategory {
    private final String name;

    public RecipeBookCategory(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
