/*
 * Produces the machines recipes. The private smithing overload builds one smithing transform per
 * blueprint, always with a kairite gear as the addition, and delegates to the public overload,
 * which accepts any ingredients. Two shapeless recipes turn a pneumatic pipe into its entrance or
 * exit variant.
 */
package net.eltarix.upfall.content.machines;

import java.util.Map;
import java.util.Optional;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.content.rustworks.RustworksItems;
import net.eltarix.upfall.datagen.RecipeContext;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SmithingTemplateItem;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.SmithingTransformRecipe;
import net.neoforged.neoforge.registries.DeferredItem;

/**
 * The Machines recipes: a smithing recipe per blueprint, plus the pneumatic pipe entrance and exit.
 */
public final class MachinesRecipes {

    private MachinesRecipes() {}

    /** The base item each blueprint applies to, for the smithing template's {@code Applies to} line. */
    static final Map<String, String> APPLIES_TO = Map.of(
            "pneumatic_pipe_blueprint", "Copper Block",
            "void_tether_blueprint", "Ender Pearl",
            "rewinder_blueprint", "Anvil",
            "hastening_gear_blueprint", "Redstone Block",
            "phase_watch_blueprint", "Clock",
            "gearlift_blueprint", "Piston");

    /** Registers every Machines recipe into the given output. */
    static void register(final RecipeContext recipes) {
        final RecipeOutput output = recipes.output();
        // The output counts differ: the pipe yields 8, the Gearlift 2 and every other machine 1.
        smithing(output, "pneumatic_pipe", MachinesItems.PNEUMATIC_PIPE_BLUEPRINT, Items.COPPER_BLOCK, MachinesBlocks.PNEUMATIC_PIPE.get().asItem(), 8);
        smithing(output, "void_tether", MachinesItems.VOID_TETHER_BLUEPRINT, Items.ENDER_PEARL, MachinesBlocks.VOID_TETHER.get().asItem(), 1);
        smithing(output, "rewinder", MachinesItems.REWINDER_BLUEPRINT, Items.ANVIL, MachinesBlocks.REWINDER.get().asItem(), 1);
        smithing(output, "hastening_gear", MachinesItems.HASTENING_GEAR_BLUEPRINT, Items.REDSTONE_BLOCK, MachinesBlocks.HASTENING_GEAR.get().asItem(), 1);
        // The Phase Watch is the one result here that is an item rather than a block item.
        smithing(output, "phase_watch", MachinesItems.PHASE_WATCH_BLUEPRINT, Items.CLOCK, MachinesItems.PHASE_WATCH.get(), 1);
        smithing(output, "gearlift", MachinesItems.GEARLIFT_BLUEPRINT, Items.PISTON, MachinesBlocks.GEARLIFT.get().asItem(), 2);

        // A pipe plus a hopper makes the entrance, and a pipe plus a dropper makes the exit. Both
        // recipes unlock once the player holds a pipe.
        final Item pipe = MachinesBlocks.PNEUMATIC_PIPE.get().asItem();
        recipes.shapeless(RecipeCategory.MISC, MachinesBlocks.PNEUMATIC_PIPE_ENTRANCE.get())
                .requires(pipe).requires(Items.HOPPER)
                .unlockedBy(RecipeContext.hasName(pipe), recipes.has(pipe))
                .save(output);
        recipes.shapeless(RecipeCategory.MISC, MachinesBlocks.PNEUMATIC_PIPE_EXIT.get())
                .requires(pipe).requires(Items.DROPPER)
                .unlockedBy(RecipeContext.hasName(pipe), recipes.has(pipe))
                .save(output);
    }

    private static void smithing(final RecipeOutput output, final String machine,
                                 final DeferredItem<SmithingTemplateItem> blueprint,
                                 final Item base, final Item result, final int count) {
        // The recipe id becomes "<machine>_smithing", for example upfall:gearlift_smithing.
        smithing(output, machine + "_smithing", Ingredient.of(blueprint.get()),
                Ingredient.of(base), Ingredient.of(RustworksItems.KAIRITE_GEAR.get()), result, count);
    }

    /** Saves a smithing transform recipe under {@code upfall:<id>}. */
    public static void smithing(final RecipeOutput output, final String id,
                                 final Ingredient template, final Ingredient base,
                                 final Ingredient addition, final Item result, final int count) {
        // Recipe ids share the upfall namespace, so every id passed in must be unique.
        final ResourceKey<Recipe<?>> key = ResourceKey.create(Registries.RECIPE, Upfall.id(id));
        // The recipe is saved with the show-notification flag set, the given template, base and
        // addition, and a result stack of count items. A null advancement holder is passed.
        output.accept(key, new SmithingTransformRecipe(new Recipe.CommonInfo(true), Optional.of(template),
                base, Optional.of(addition), new ItemStackTemplate(result, count)), null);
    }
}
