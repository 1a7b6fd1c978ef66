/*
 * Generates recipe data for the pedestals and the quantum incantations. `register` takes the
 * output from the `RecipeContext` and emits three kinds of recipe. It saves a shaped crafting
 * recipe for the plain pedestal, then a smithing recipe that turns that pedestal into the quantum
 * pedestal. It then saves nine incantation recipes through `incantation`. Each incantation pairs a
 * `QuantumUpgrade` with a base ingredient (one levitite armour piece or tool, or the levitite
 * armour tag) and four loose items. The recipe is saved under an id built from the upgrade's
 * serialized name.
 */
package net.eltarix.upfall.content.quantum;

import java.util.Arrays;
import java.util.Optional;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.content.chronospire.ChronoBlocks;
import net.eltarix.upfall.content.chronospire.ChronoRegistries;
import net.eltarix.upfall.content.grotto.GrottoBlocks;
import net.eltarix.upfall.content.hamlet.HamletBlocks;
import net.eltarix.upfall.content.machines.MachinesRecipes;
import net.eltarix.upfall.content.mobs.MobItems;
import net.eltarix.upfall.content.quantum.pedestal.QuantumIncantationRecipe;
import net.eltarix.upfall.content.quantum.upgrade.QuantumUpgrade;
import net.eltarix.upfall.content.rustworks.RustworksBlocks;
import net.eltarix.upfall.content.rustworks.RustworksItems;
import net.eltarix.upfall.content.world.WorldItems;
import net.eltarix.upfall.datagen.RecipeContext;
import net.eltarix.upfall.registry.ModBlocks;
import net.eltarix.upfall.registry.ModItems;
import net.eltarix.upfall.registry.ModTags;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;

/// the Quantum Pedestal, and the nine Quantum Incantations
final class QuantumRecipes {

    /**
     * Holds only static registration code, so it is never instantiated.
     */
    private QuantumRecipes() {}

    /**
     * Every recipe goes to the single `RecipeOutput` taken from the context. Incantation ids come
     * only from the upgrade, so two incantations for the same upgrade would share one recipe id.
     */
    static void register(RecipeContext recipes) {
        RecipeOutput output = recipes.output();

        // Three slabs make the top row, a wall fills the middle column with empty slots on both
        // sides, and three bricks make the bottom row. The recipe unlocks once the player holds
        // pearlstone bricks.
        recipes.shaped(RecipeCategory.DECORATIONS, QuantumBlocks.PEDESTAL.get())
                .define('S', ModBlocks.POLISHED_PEARLSTONE_VARIANTS.slab().get())
                .define('W', ModBlocks.PEARLSTONE_BRICK_VARIANTS.wall().get())
                .define('B', ModBlocks.PEARLSTONE_BRICKS.get())
                .pattern("SSS").pattern(" W ").pattern("BBB")
                .unlockedBy(RecipeContext.hasName(ModBlocks.PEARLSTONE_BRICKS.get()),
                        recipes.has(ModBlocks.PEARLSTONE_BRICKS.get()))
                .save(output);

        // Upgrades the pedestal crafted above into the quantum pedestal, with the blueprint and a
        // quantum stone as the other two inputs. It yields one of the quantum pedestal block's
        // item form.
        MachinesRecipes.smithing(output, "quantum_pedestal_smithing",
                Ingredient.of(QuantumItems.QUANTUM_PEDESTAL_BLUEPRINT.get()),
                Ingredient.of(QuantumBlocks.PEDESTAL.get()),
                Ingredient.of(QuantumItems.QUANTUM_STONE.get()),
                QuantumBlocks.QUANTUM_PEDESTAL.get().asItem(), 1);

        // Repeated items are passed once per copy, so three mistglow dust become three separate
        // one-item ingredient entries alongside the mask. Every incantation in this method lists
        // exactly four items.
        incantation(output, QuantumUpgrade.VEILSIGHT,
                Ingredient.of(ModItems.LEVITITE_HELMET.get()),
                QuantumItems.VEIL_MASK.get(),
                GrottoBlocks.MISTGLOW_DUST.get(), GrottoBlocks.MISTGLOW_DUST.get(),
                GrottoBlocks.MISTGLOW_DUST.get());
        // Uncertainty and Zipline share the chestplate as base; their recipe ids still differ
        // because the id comes from the upgrade.
        incantation(output, QuantumUpgrade.UNCERTAINTY,
                Ingredient.of(ModItems.LEVITITE_CHESTPLATE.get()),
                QuantumItems.BOTTLED_VEIL_GAS.get(), QuantumItems.BOTTLED_VEIL_GAS.get(),
                MobItems.MIST_GEL.get(), MobItems.MIST_GEL.get());
        incantation(output, QuantumUpgrade.ZIPLINE,
                Ingredient.of(ModItems.LEVITITE_CHESTPLATE.get()),
                HamletBlocks.ROPE_SPOOL.get(), HamletBlocks.ROPE_SPOOL.get(),
                HamletBlocks.ZIPLINE_ANCHOR.get(), MobItems.DUSKWING_PLUME.get());
        incantation(output, QuantumUpgrade.ANCHORED,
                Ingredient.of(ModItems.LEVITITE_LEGGINGS.get()),
                RustworksItems.KAIRITE_GEAR.get(), RustworksItems.KAIRITE_GEAR.get(),
                ModBlocks.DUSKSLATE.get(), ModBlocks.DUSKSLATE.get());
        incantation(output, QuantumUpgrade.SOLIDIFIER,
                Ingredient.of(ModItems.LEVITITE_LEGGINGS.get()),
                ModBlocks.DENSE_CLOUD.get(), ModBlocks.DENSE_CLOUD.get(),
                MobItems.MIST_GEL.get(), MobItems.MIST_GEL.get());
        incantation(output, QuantumUpgrade.MOSSWALKER,
                Ingredient.of(ModItems.LEVITITE_BOOTS.get()),
                RustworksBlocks.VERDIGRIS_MOSS.get(), RustworksBlocks.VERDIGRIS_MOSS.get(),
                Blocks.MOSS_BLOCK, GrottoBlocks.LUMEN_MOSS.get());
        incantation(output, QuantumUpgrade.SUPERPOSITION,
                Ingredient.of(ModItems.LEVITITE_PICKAXE.get()),
                ModItems.RAW_NIMBUSITE.get(), ModItems.LEVITITE_SHARD.get(),
                RustworksItems.KAIRITE_GEAR.get(), WorldItems.CLOUD_PEARL.get());
        incantation(output, QuantumUpgrade.ENTANGLEMENT,
                Ingredient.of(ModItems.LEVITITE_SWORD.get()),
                MobItems.CRAGMAW_FANG.get(), MobItems.CRAGMAW_FANG.get(),
                QuantumItems.FLICKER_SHARD.get(), QuantumItems.FLICKER_SHARD.get());
        // Unlike the other eight, this base is a tag ingredient, so any item in the levitite
        // armour tag matches it.
        incantation(output, QuantumUpgrade.REWIND,
                recipes.tag(ModTags.Items.LEVITITE_ARMOR),
                ChronoRegistries.REWINDING_HOURGLASS.get(), ChronoBlocks.HOUR_DIAL.get(),
                ChronoBlocks.HOUR_DIAL.get(), ChronoBlocks.HOUR_DIAL.get());
    }

    /**
     * Wraps each item in its own `Ingredient` and passes `Optional.empty()` as the recipe's third
     * argument. For an upgrade whose serialized name is `rewind`, the key is
     * `quantum_incantation/rewind` under `Upfall.id`. The null last argument to `accept` attaches
     * no unlock advancement, unlike the shaped recipe above.
     */
    private static void incantation(RecipeOutput output, QuantumUpgrade upgrade, Ingredient base,
                                    net.minecraft.world.level.ItemLike... ingredients) {
        // `Stream.toList` returns an unmodifiable list, so the recipe receives item entries in the
        // order they were passed.
        QuantumIncantationRecipe recipe = new QuantumIncantationRecipe(base,
                java.util.Arrays.stream(ingredients).map(Ingredient::of).toList(), Optional.empty(), upgrade);
        output.accept(ResourceKey.create(Registries.RECIPE,
                Upfall.id("quantum_incantation/" + upgrade.getSerializedName())), recipe, null);
    }
}
