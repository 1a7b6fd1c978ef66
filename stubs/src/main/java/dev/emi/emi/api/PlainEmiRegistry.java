// Plain stand-in for the host's dev.emi.emi.api.PlainEmiRegistry.
package dev.emi.emi.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;

/** EMI's start: hands one registry to every plugin and keeps categories, workstations and recipes. */
public final class PlainEmiRegistry implements EmiRegistry {
    public final List<EmiRecipeCategory> categories = new ArrayList<>();
    public final Map<EmiRecipeCategory, List<EmiIngredient>> workstations = new LinkedHashMap<>();
    public final List<EmiRecipe> recipes = new ArrayList<>();

    public static PlainEmiRegistry run(List<EmiPlugin> plugins) {
        PlainEmiRegistry emi = new PlainEmiRegistry();
        plugins.forEach(p -> p.register(emi));
        return emi;
    }

    @Override
    public void addCategory(EmiRecipeCategory category) {
        categories.add(category);
    }

    @Override
    public void addWorkstation(EmiRecipeCategory category, EmiIngredient workstation) {
        workstations.computeIfAbsent(category, k -> new ArrayList<>()).add(workstation);
    }

    @Override
    public void addRecipe(EmiRecipe recipe) {
        recipes.add(recipe);
    }

    /** One line per category: its recipes and workstations. */
    public List<String> summary() {
        List<String> lines = new ArrayList<>();
        lines.add("EMI: " + categories.size() + " categories, " + recipes.size() + " recipes, "
                + workstations.values().stream().mapToInt(List::size).sum() + " workstations");
        for (EmiRecipeCategory c : categories) {
            lines.add("  category " + c.getId() + ": " + recipes.stream().filter(r -> r.getCategory() == c).count()
                    + " recipes, workstations " + workstations.getOrDefault(c, List.of()).stream()
                    .flatMap(w -> w.getEmiStacks().stream()).map(EmiStack::getItemStack).toList());
        }
        recipes.stream().filter(r -> !categories.contains(r.getCategory()))
                .forEach(r -> lines.add("  recipe without a registered category: " + r.getId()));
        return lines;
    }
}
