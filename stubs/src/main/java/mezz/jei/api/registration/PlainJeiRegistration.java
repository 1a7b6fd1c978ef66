// Plain stand-in for the host's mezz.jei.api.registration.PlainJeiRegistration.
package mezz.jei.api.registration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.helpers.PlainGuiHelper;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.types.IRecipeType;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.ItemLike;

/** JEI's start: runs each registration step over all plugins in turn and keeps what they register. */
public final class PlainJeiRegistration implements IRecipeCategoryRegistration, IRecipeRegistration, IRecipeCatalystRegistration {
    private final IJeiHelpers helpers = new PlainGuiHelper();
    public final List<IRecipeCategory<?>> categories = new ArrayList<>();
    public final Map<Identifier, List<Object>> recipes = new LinkedHashMap<>();
    public final Map<Identifier, List<ItemLike>> catalysts = new LinkedHashMap<>();

    /** Categories of every plugin first, then recipes, then catalysts, as JEI does. */
    public static PlainJeiRegistration run(List<IModPlugin> plugins) {
        PlainJeiRegistration jei = new PlainJeiRegistration();
        plugins.forEach(p -> p.registerCategories(jei));
        plugins.forEach(p -> p.registerRecipes(jei));
        plugins.forEach(p -> p.registerRecipeCatalysts(jei));
        return jei;
    }

    @Override
    public void addRecipeCategories(IRecipeCategory<?>... added) {
        for (IRecipeCategory<?> category : added) {
            categories.add(category);
        }
    }

    @Override
    public IJeiHelpers getJeiHelpers() {
        return helpers;
    }

    @Override
    public <T> void addRecipes(IRecipeType<T> recipeType, List<T> added) {
        recipes.computeIfAbsent(recipeType.getUid(), k -> new ArrayList<>()).addAll(added);
    }

    @Override
    public void addCraftingStation(IRecipeType<?> recipeType, ItemLike... stations) {
        catalysts.computeIfAbsent(recipeType.getUid(), k -> new ArrayList<>()).addAll(List.of(stations));
    }

    /** One line per category: its size and the recipes and catalysts kept under its type. */
    public List<String> summary() {
        List<String> lines = new ArrayList<>();
        lines.add("JEI: " + categories.size() + " categories, "
                + recipes.values().stream().mapToInt(List::size).sum() + " recipes, "
                + catalysts.values().stream().mapToInt(List::size).sum() + " catalysts");
        for (IRecipeCategory<?> c : categories) {
            Identifier uid = c.getRecipeType().getUid();
            lines.add("  category " + uid + " \"" + c.getTitle().getString() + "\" " + c.getWidth() + "x" + c.getHeight()
                    + ": " + recipes.getOrDefault(uid, List.of()).size() + " recipes, catalysts "
                    + catalysts.getOrDefault(uid, List.of()).stream().map(ItemLike::asItem).toList());
        }
        recipes.keySet().stream().filter(uid -> categories.stream().noneMatch(c -> c.getRecipeType().getUid().equals(uid)))
                .forEach(uid -> lines.add("  recipes without a category: " + uid));
        catalysts.keySet().stream().filter(uid -> categories.stream().noneMatch(c -> c.getRecipeType().getUid().equals(uid)))
                .forEach(uid -> lines.add("  catalysts without a category: " + uid));
        return lines;
    }
}
