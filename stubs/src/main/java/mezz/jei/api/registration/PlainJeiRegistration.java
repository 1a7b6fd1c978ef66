// Plain stand-in for the host's mezz.jei.api.registration.PlainJeiRegistration.
package mezz.jei.api.registration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.helpers.PlainGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.types.IRecipeType;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

/** JEI's start: runs each registration step over all plugins in turn and keeps what they register. */
public final class PlainJeiRegistration implements IRecipeCategoryRegistration, IRecipeRegistration, IRecipeCatalystRegistration {
    private final IJeiHelpers helpers = new PlainGuiHelper();
    public final List<IRecipeCategory<?>> categories = new ArrayList<>();
    public final Map<Identifier, List<Object>> recipes = new LinkedHashMap<>();
    public final Map<Identifier, List<ItemLike>> catalysts = new LinkedHashMap<>();
    /** The slots each category laid out, one list per recipe, in the order of its recipes. */
    public final Map<Identifier, List<List<Slot>>> layouts = new LinkedHashMap<>();
    private static PlainJeiRegistration last;

    /** A slot a category placed: its role, place and the stacks it shows. */
    public record Slot(RecipeIngredientRole role, int x, int y, List<ItemStack> stacks) {
    }

    /** Categories of every plugin first, then recipes, then catalysts, as JEI does. */
    public static PlainJeiRegistration run(List<IModPlugin> plugins) {
        PlainJeiRegistration jei = new PlainJeiRegistration();
        // Only these three plugin steps run here, while JEI calls other IModPlugin hooks as well
        // during its startup.
        plugins.forEach(p -> p.registerCategories(jei));
        plugins.forEach(p -> p.registerRecipes(jei));
        plugins.forEach(p -> p.registerRecipeCatalysts(jei));
        for (IRecipeCategory<?> category : jei.categories) jei.layOut(category);
        last = jei;
        return jei;
    }

    /** The registration of the last start, or null. */
    public static PlainJeiRegistration last() {
        return last;
    }

    /** Each recipe of the category is laid out and drawn once, as JEI shows it (nothing is drawn). */
    @SuppressWarnings("unchecked")
    private <T> void layOut(IRecipeCategory<T> category) {
        List<List<Slot>> laidOut = layouts.computeIfAbsent(category.getRecipeType().getUid(), k -> new ArrayList<>());
        for (Object recipe : recipes.getOrDefault(category.getRecipeType().getUid(), List.of())) {
            List<Slot> slots = new ArrayList<>();
            // Every recipe is laid out once at startup, with an empty focus group, while JEI lays
            // a recipe out when it is shown and passes the ingredients the player is looking up.
            category.setRecipe((role, x, y) -> new SlotBuilder(slots, role, x, y), (T) recipe, new IFocusGroup() {});
            // draw is called only once, at mouse 0, 0, while JEI calls it every frame with the
            // real mouse position while the recipe is on screen.
            category.draw((T) recipe, new IRecipeSlotsView() {}, new GuiGraphicsExtractor(category.getWidth()), 0, 0);
            laidOut.add(slots);
        }
    }

    /** Keeps a slot's stacks as they are added. */
    private static final class SlotBuilder implements IRecipeSlotBuilder {
        private final List<ItemStack> stacks = new ArrayList<>();

        SlotBuilder(List<Slot> slots, RecipeIngredientRole role, int x, int y) {
            slots.add(new Slot(role, x, y, stacks));
        }

        @Override
        public IRecipeSlotBuilder addItemStacks(List<ItemStack> added) {
            stacks.addAll(added);
            return this;
        }

        @Override
        public IRecipeSlotBuilder add(Ingredient ingredient) {
            ingredient.items().forEach(item -> stacks.add(new ItemStack(item.value())));
            return this;
        }

        @Override
        public IRecipeSlotBuilder setStandardSlotBackground() {
            // The two background setters do nothing here, while in JEI they set the drawing behind
            // the slot.
            return this;
        }

        @Override
        public IRecipeSlotBuilder setOutputSlotBackground() {
            return this;
        }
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
                    + catalysts.getOrDefault(uid, List.of()).stream().map(ItemLike::asItem).toList()
                    + ", laid out " + layouts.getOrDefault(uid, List.of()).size() + " with "
                    + layouts.getOrDefault(uid, List.of()).stream().mapToInt(List::size).sum() + " slots");
        }
        recipes.keySet().stream().filter(uid -> categories.stream().noneMatch(c -> c.getRecipeType().getUid().equals(uid)))
                .forEach(uid -> lines.add("  recipes without a category: " + uid));
        catalysts.keySet().stream().filter(uid -> categories.stream().noneMatch(c -> c.getRecipeType().getUid().equals(uid)))
                .forEach(uid -> lines.add("  catalysts without a category: " + uid));
        return lines;
    }
}
