// Plain stand-in for the host's net.minecraft.world.item.crafting.ShapedRecipe.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.Optional;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.level.Level;

/** A width x height grid of ingredients (empty cells need empty slots); matches as given or mirrored. */
public class ShapedRecipe implements CraftingRecipe {
    private final String group;
    private final int width;
    private final int height;
    private final List<Optional<Ingredient>> pattern;
    private final ItemStackTemplate result;

    public ShapedRecipe(String group, int width, int height, List<Optional<Ingredient>> pattern, ItemStackTemplate result) {
        if (pattern.size() != width * height) throw new IllegalArgumentException("Pattern size does not match " + width + "x" + height);
        this.group = group;
        this.width = width;
        this.height = height;
        this.pattern = List.copyOf(pattern);
        this.result = result;
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        if (input.width() != width || input.height() != height) return false;
        return matches(input, false) || matches(input, true);
    }

    private boolean matches(CraftingInput input, boolean mirrored) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                Optional<Ingredient> cell = pattern.get((mirrored ? width - 1 - x : x) + y * width);
                ItemStack stack = input.getItem(x, y);
                if (cell.isPresent() ? !cell.get().test(stack) : !stack.isEmpty()) return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack assemble(CraftingInput input) {
        return result.create();
    }

    @Override
    public String group() {
        return group;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public List<Optional<Ingredient>> getIngredients() {
        return pattern;
    }

    public ItemStackTemplate result() {
        return result;
    }

    @Override
    public String toString() {
        return "ShapedRecipe[" + width + "x" + height + " " + pattern + " -> " + result + "]";
    }
}
