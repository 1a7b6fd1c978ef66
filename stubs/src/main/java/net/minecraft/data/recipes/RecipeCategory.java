// Plain stand-in for the host's net.minecraft.data.recipes.RecipeCategory.
package net.minecraft.data.recipes;

import java.util.Locale;

public enum RecipeCategory {
    BUILDING_BLOCKS,
    DECORATIONS,
    REDSTONE,
    TRANSPORTATION,
    TOOLS,
    COMBAT,
    FOOD,
    BREWING,
    MISC;

    public String getFolderName() {
        return name().toLowerCase(Locale.ROOT);
    }

    /** Crafting book tab written into crafting recipes. */
    String craftingBookCategory() {
        return switch (this) {
            case BUILDING_BLOCKS -> "building";
            case REDSTONE -> "redstone";
            case TOOLS, COMBAT -> "equipment";
            default -> "misc";
        };
    }
}
