// Plain stand-in for the host's net.minecraft.world.item.crafting.CookingBookCategory.
package net.minecraft.world.item.crafting;

public enum CookingBookCategory {
    FOOD, BLOCKS, MISC;

    public String getSerializedName() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }
}
