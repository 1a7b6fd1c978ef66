// Plain stand-in for the host's net.minecraft.world.item.crafting.RecipeBookCategories.
package net.minecraft.world.item.crafting;

public class RecipeBookCategories {
    public static final RecipeBookCategory CRAFTING_BUILDING_BLOCKS = new RecipeBookCategory("crafting_building_blocks");
    public static final RecipeBookCategory CRAFTING_REDSTONE = new RecipeBookCategory("crafting_redstone");
    public static final RecipeBookCategory CRAFTING_EQUIPMENT = new RecipeBookCategory("crafting_equipment");
    public static final RecipeBookCategory CRAFTING_MISC = new RecipeBookCategory("crafting_misc");
    public static final RecipeBookCategory SMITHING = new RecipeBookCategory("smithing");
}
