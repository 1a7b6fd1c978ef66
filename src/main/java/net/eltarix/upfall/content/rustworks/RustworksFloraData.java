/*
 * Static helpers that each fill one data-generation provider with entries for the rustworks moss,
 * grass, bloom and vine blocks: block states and models, drop tables, two crafting recipes, block
 * tags, a particle sprite set and compost chances. The methods share no state and can be called in
 * any order. Each one reads the blocks through get() at call time rather than holding them in
 * fields.
 */
package net.eltarix.upfall.content.rustworks;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.datagen.ModBlockLootProvider;
import net.eltarix.upfall.datagen.ModBlockStateProvider;
import net.eltarix.upfall.datagen.ModDataMapProvider;
import net.eltarix.upfall.datagen.ModParticleProvider;
import net.eltarix.upfall.datagen.ModTagProviders;
import net.eltarix.upfall.datagen.RecipeContext;
import net.eltarix.upfall.registry.ModParticles;
import net.eltarix.upfall.registry.ModTags;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.data.DataMapProvider;
import net.neoforged.neoforge.registries.datamaps.builtin.Compostable;
import net.neoforged.neoforge.registries.datamaps.builtin.NeoForgeDataMaps;

final class RustworksFloraData {
    private RustworksFloraData() {
    }

    static void blockStates(ModBlockStateProvider states) {
        Block mossBlock = RustworksBlocks.VERDIGRIS_MOSS_BLOCK.get();
        states.simpleBlockWithItem(mossBlock, states.cubeAll(mossBlock));
        states.crossPlant(RustworksBlocks.RIVETGRASS.get(), "rivetgrass");
        states.crossPlant(RustworksBlocks.VERDIGRIS_BLOOM.get(), "verdigris_bloom");
        // The potted bloom passes the same texture name as the bloom itself, so the pot shows the
        // bloom's texture.
        states.pottedPlant(RustworksBlocks.POTTED_VERDIGRIS_BLOOM.get(), "verdigris_bloom");
        states.crossPlant(RustworksBlocks.WIREVINE.get(), "wirevine");
        RustworksModels.flora(states);
    }

    static void blockLoot(ModBlockLootProvider loot) {
        loot.add(RustworksBlocks.RIVETGRASS.get(), loot.shearsOnlyDrop(RustworksBlocks.RIVETGRASS.get()));
        // The tall double plant drops the short RIVETGRASS item, not itself, through the
        // double-plant drop helper.
        loot.add(RustworksBlocks.TALL_RIVETGRASS.get(), loot.doublePlantShearsDrop(RustworksBlocks.RIVETGRASS.get()));
        loot.pottedContents(RustworksBlocks.POTTED_VERDIGRIS_BLOOM.get());
        loot.add(RustworksBlocks.WIREVINE.get(), loot.shearsOnlyDrop(RustworksBlocks.WIREVINE.get()));
        // The vine body block also drops the WIREVINE item, so both vine parts collect into one
        // item.
        loot.add(RustworksBlocks.WIREVINE_PLANT.get(), loot.shearsOnlyDrop(RustworksBlocks.WIREVINE.get()));
    }

    static void recipes(RecipeContext recipes) {
        Block bloom = RustworksBlocks.VERDIGRIS_BLOOM.get();
        // An explicit id keeps this apart from other recipes whose output is cyan dye, and the
        // cyan_dye group lists it beside them in the recipe book.
        recipes.save(
                recipes.shapeless(RecipeCategory.MISC, Items.CYAN_DYE)
                        .requires(bloom)
                        .group("cyan_dye")
                        .unlockedBy(RecipeContext.hasName(bloom), recipes.has(bloom)),
                Upfall.id("cyan_dye_from_verdigris_bloom")
        );

        Block mossBlock = RustworksBlocks.VERDIGRIS_MOSS_BLOCK.get();
        // One row of two moss blocks gives three moss carpets. The pattern is two wide and one
        // tall, so it fits the 2x2 inventory grid as well as a crafting table.
        recipes.save(
                recipes.shaped(RecipeCategory.DECORATIONS, RustworksBlocks.VERDIGRIS_MOSS.get(), 3)
                        .define('#', mossBlock)
                        .pattern("##")
                        .unlockedBy(RecipeContext.hasName(mossBlock), recipes.has(mossBlock)),
                Upfall.id("verdigris_moss_carpet")
        );
    }

    static void blockTags(ModTagProviders.Blocks tags) {
        // Makes the hoe the fast tool for both moss forms, as vanilla does for its own moss.
        tags.tag(BlockTags.MINEABLE_WITH_HOE).add(
                RustworksBlocks.VERDIGRIS_MOSS_BLOCK.get(),
                RustworksBlocks.VERDIGRIS_MOSS.get()
        );
        tags.tag(BlockTags.SMALL_FLOWERS).add(RustworksBlocks.VERDIGRIS_BLOOM.get());
        tags.tag(BlockTags.BEE_ATTRACTIVE).add(RustworksBlocks.VERDIGRIS_BLOOM.get());
        tags.tag(BlockTags.FLOWER_POTS).add(RustworksBlocks.POTTED_VERDIGRIS_BLOOM.get());
        // Both vine blocks are tagged so that the head and the body can be climbed alike.
        tags.tag(BlockTags.CLIMBABLE).add(
                RustworksBlocks.WIREVINE.get(),
                RustworksBlocks.WIREVINE_PLANT.get()
        );
        tags.tag(BlockTags.SWORD_EFFICIENT).add(
                RustworksBlocks.RIVETGRASS.get(),
                RustworksBlocks.TALL_RIVETGRASS.get(),
                RustworksBlocks.VERDIGRIS_BLOOM.get(),
                RustworksBlocks.WIREVINE.get(),
                RustworksBlocks.WIREVINE_PLANT.get()
        );
        // Lets growing trees overwrite the grass and vines. The bloom is left out here, unlike in
        // the feature tag below.
        tags.tag(BlockTags.REPLACEABLE_BY_TREES).add(
                RustworksBlocks.RIVETGRASS.get(),
                RustworksBlocks.TALL_RIVETGRASS.get(),
                RustworksBlocks.WIREVINE.get(),
                RustworksBlocks.WIREVINE_PLANT.get()
        );
        // Unlike the tree tag, this one also holds the bloom and the moss carpet.
        tags.tag(ModTags.Blocks.FEATURE_REPLACEABLE).add(
                RustworksBlocks.RIVETGRASS.get(),
                RustworksBlocks.TALL_RIVETGRASS.get(),
                RustworksBlocks.VERDIGRIS_BLOOM.get(),
                RustworksBlocks.WIREVINE.get(),
                RustworksBlocks.WIREVINE_PLANT.get(),
                RustworksBlocks.VERDIGRIS_MOSS.get()
        );
    }

    static void particles(ModParticleProvider particles) {
        particles.addSpriteSet(ModParticles.RUST_FLAKE.get(), Upfall.id("rust_flake"), 4);
    }

    static void dataMaps(ModDataMapProvider dataMaps) {
        // Each Compostable value is the chance that one item raises a composter's fill level, so
        // 0.65 succeeds about 65 times in 100. Every add passes false as its replace flag.
        DataMapProvider.Builder<Compostable, Item> compostables = dataMaps.builder(NeoForgeDataMaps.COMPOSTABLES);
        // Entries are keyed by each block's item holder. Tall rivetgrass and the vine body get no
        // entry, so only the five listed items compost.
        compostables.add(RustworksBlocks.VERDIGRIS_MOSS_BLOCK.get().asItem().builtInRegistryHolder(), new Compostable(0.65f), false);
        compostables.add(RustworksBlocks.VERDIGRIS_MOSS.get().asItem().builtInRegistryHolder(), new Compostable(0.3f), false);
        compostables.add(RustworksBlocks.RIVETGRASS.get().asItem().builtInRegistryHolder(), new Compostable(0.3f), false);
        compostables.add(RustworksBlocks.VERDIGRIS_BLOOM.get().asItem().builtInRegistryHolder(), new Compostable(0.65f), false);
        compostables.add(RustworksBlocks.WIREVINE.get().asItem().builtInRegistryHolder(), new Compostable(0.5f), false);
    }
}
