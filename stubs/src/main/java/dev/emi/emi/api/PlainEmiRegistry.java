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
import dev.emi.emi.api.widget.DrawableWidget;
import dev.emi.emi.api.widget.Widget;
import dev.emi.emi.api.widget.WidgetHolder;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/** EMI's start: hands one registry to every plugin and keeps categories, workstations and recipes. */
public final class PlainEmiRegistry implements EmiRegistry {
    public final List<EmiRecipeCategory> categories = new ArrayList<>();
    public final Map<EmiRecipeCategory, List<EmiIngredient>> workstations = new LinkedHashMap<>();
    public final List<EmiRecipe> recipes = new ArrayList<>();
    /** The widgets each recipe placed on its display. */
    public final Map<EmiRecipe, List<Widget>> widgets = new LinkedHashMap<>();
    private static PlainEmiRegistry last;

    public static PlainEmiRegistry run(List<EmiPlugin> plugins) {
        PlainEmiRegistry emi = new PlainEmiRegistry();
        plugins.forEach(p -> p.register(emi));
        for (EmiRecipe recipe : emi.recipes) emi.layOut(recipe);
        last = emi;
        return emi;
    }

    /** The registry of the last start, or null. */
    public static PlainEmiRegistry last() {
        return last;
    }

    /** The recipe places its widgets, and its drawn boxes are drawn once (nothing is drawn). */
    private void layOut(EmiRecipe recipe) {
        List<Widget> placed = new ArrayList<>();
        recipe.addWidgets(new WidgetHolder() {
            @Override
            public <T extends Widget> T add(T widget) {
                placed.add(widget);
                return widget;
            }
        });
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(recipe.getDisplayWidth());
        placed.forEach(w -> {
            // Each drawable widget is rendered once at startup, at mouse 0, 0 with delta 0, while
            // EMI renders widgets every frame, with the real mouse position, while a recipe is on
            // screen.
            if (w instanceof DrawableWidget d) d.render(graphics, 0, 0, 0);
        });
        widgets.put(recipe, placed);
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
                    + " recipes laid out with " + recipes.stream().filter(r -> r.getCategory() == c)
                    .mapToInt(r -> widgets.getOrDefault(r, List.of()).size()).sum() + " widgets, workstations " + workstations.getOrDefault(c, List.of()).stream()
                    .flatMap(w -> w.getEmiStacks().stream()).map(EmiStack::getItemStack).toList());
        }
        recipes.stream().filter(r -> !categories.contains(r.getCategory()))
                .forEach(r -> lines.add("  recipe without a registered category: " + r.getId()));
        return lines;
    }
}
