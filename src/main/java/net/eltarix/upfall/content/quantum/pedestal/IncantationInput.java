package net.eltarix.upfall.content.quantum.pedestal;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;

/**
 * The items of an incantation as a recipe input, exposed by index so the matching logic reads them
 * uniformly (center, then the sides, then the corners).
 */
public record IncantationInput(ItemStack center, List<ItemStack> sides, List<ItemStack> corners)
        implements RecipeInput {

    /**
     * Index 0 is the center, 1..sides.size() the sides, and the rest the corners; with four sides
     * and four corners, index 5 reads corners.get(0) and 8 is the last valid index.
     */
    @Override
    public ItemStack getItem(int index) {
        if (index == 0) return center;
        return index <= sides.size() ? sides.get(index - 1) : corners.get(index - 1 - sides.size());
    }

    @Override
    public int size() {
        return 1 + sides.size() + corners.size();
    }
}
