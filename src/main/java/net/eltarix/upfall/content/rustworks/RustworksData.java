/*
 * Feeds the Rustworks content into each data generator: language entries, block states and item
 * models, block loot, recipes, block tags, particles, data maps, sounds, worldgen bootstrap
 * entries and extra providers. Each overridden hook receives a generator or bootstrap context. It
 * either adds entries to it directly or passes the same object on to RustworksFloraData,
 * RustworksVentData, RustworksModels, RustworksWorldgen or RustworksStructures. The class keeps no
 * fields of its own. Recipes go through small private helpers that attach an unlock criterion and
 * save to the context's output.
 */
package net.eltarix.upfall.content.rustworks;

import java.util.List;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.content.rustworks.block.KairiteOreBlock;
import net.eltarix.upfall.content.rustworks.worldgen.RustworksStructures;
import net.eltarix.upfall.content.rustworks.worldgen.RustworksWorldgen;
import net.eltarix.upfall.datagen.DataContribution;
import net.eltarix.upfall.datagen.DataGenContext;
import net.eltarix.upfall.datagen.ModBlockLootProvider;
import net.eltarix.upfall.datagen.ModBlockStateProvider;
import net.eltarix.upfall.datagen.ModDataMapProvider;
import net.eltarix.upfall.datagen.ModItemModelProvider;
import net.eltarix.upfall.datagen.ModLanguageProvider;
import net.eltarix.upfall.datagen.ModParticleProvider;
import net.eltarix.upfall.datagen.ModSoundProvider;
import net.eltarix.upfall.datagen.ModTagProviders;
import net.eltarix.upfall.datagen.RecipeContext;
import net.eltarix.upfall.registry.ModBlocks;
import net.eltarix.upfall.worldgen.ModBiomes;
import net.minecraft.advancements.criterion.StatePropertiesPredicate;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.ShapedRecipeBuilder;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.storage.loot.entries.AlternativesEntry;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.functions.ApplyBonusCount;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemBlockStatePropertyCondition;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;

/** The seam between the Rustworks domain and the generators: one typed call per
 *  datagen hook, each delegating to this domain's own data classes. */
final class RustworksData implements DataContribution {

    @Override
    public void lang(ModLanguageProvider gen) {
        // Adds one language entry per subtitle pair, keyed through ModLanguageProvider.subtitle
        // for that event, so an empty map adds nothing.
        RustworksSounds.SUBTITLES.forEach((event, subtitle) ->
                gen.add(ModLanguageProvider.subtitle(event), subtitle));
    }

    @Override
    public void blockStates(ModBlockStateProvider gen) {
        // Flora state files are written first, then this domain's own blocks, then vent and model
        // blocks through their own classes.
        RustworksFloraData.blockStates(gen);
        // These four full blocks use one texture on every face, and each gets a matching block
        // item model from the same call.
        for (var solid : List.of(
                RustworksBlocks.RUSTSOIL,
                RustworksBlocks.RUSTY_PLATING,
                RustworksBlocks.COG_PLATING,
                RustworksBlocks.HEARTGEAR))
            gen.simpleBlockWithItem(solid.get(), gen.cubeAll(solid.get()));

        // Each stone family passes its base block together with its StoneVariants group (stairs,
        // slab, wall), so the base and its shapes come out of one call.
        gen.stone(RustworksBlocks.RUSTSLATE, RustworksBlocks.RUSTSLATE_VARIANTS);
        gen.stone(RustworksBlocks.COBBLED_RUSTSLATE, RustworksBlocks.COBBLED_RUSTSLATE_VARIANTS);
        gen.stone(RustworksBlocks.POLISHED_RUSTSLATE, RustworksBlocks.POLISHED_RUSTSLATE_VARIANTS);
        // Only the bricks go through stoneRandomized; the extra argument 2 is passed as given.
        gen.stoneRandomized(RustworksBlocks.RUSTSLATE_BRICKS, RustworksBlocks.RUSTSLATE_BRICK_VARIANTS, 2);
        RustworksVentData.blockStates(gen);
        RustworksModels.blockStates(gen);
    }

    @Override
    public void itemModels(ModItemModelProvider gen) {
        // Only these three plain items need flat item models here; the blocks above get theirs
        // through simpleBlockWithItem or the stone calls.
        gen.basicItem(RustworksItems.KAIRITE_DUST.get());
        gen.basicItem(RustworksItems.KAIRITE_GEAR.get());
        gen.basicItem(RustworksItems.RUSTY_PLATE.get());
    }

    @Override
    public void blockLoot(ModBlockLootProvider gen) {
        RustworksFloraData.blockLoot(gen);
        // Oxide turf drops itself only with silk touch, and rustsoil otherwise.
        gen.add(RustworksBlocks.OXIDE_TURF.get(),
                gen.createSingleItemTableWithSilkTouch(RustworksBlocks.OXIDE_TURF.get(), RustworksBlocks.RUSTSOIL.get()));
        // Rustslate mined without silk touch yields cobbled rustslate, which the smelting recipe
        // below turns back into rustslate.
        gen.add(RustworksBlocks.RUSTSLATE.get(),
                gen.createSingleItemTableWithSilkTouch(RustworksBlocks.RUSTSLATE.get(), RustworksBlocks.COBBLED_RUSTSLATE.get()));
        // Every variant family's slab uses the slab table, which in vanilla drops two items when
        // the slab block is doubled.
        for (var v : RustworksBlocks.allVariants())
            gen.add(v.slab().get(), gen.createSlabItemTable(v.slab().get()));
        kairiteOreLoot(gen);
        // The Stillflow cauldron drops the vanilla cauldron item instead of itself.
        gen.dropOther(RustworksBlocks.STILLFLOW_CAULDRON.get(), Items.CAULDRON);
    }

    /** Kairite drops a gear at full glow, dust otherwise; silk touch keeps the ore. */
    private static void kairiteOreLoot(ModBlockLootProvider gen) {
        Block ore = RustworksBlocks.KAIRITE_ORE.get();
        // Matches only when the ore's GLOW property is exactly 2. Any other value falls through to
        // the dust branch.
        var fullyGlowing = LootItemBlockStatePropertyCondition
                .hasBlockStateProperties(ore)
                .setProperties(StatePropertiesPredicate.Builder.properties()
                        .hasProperty(KairiteOreBlock.GLOW, 2));
        // With silk touch the ore drops itself. Otherwise the alternatives entry takes its first
        // child whose condition passes: the gear at GLOW 2, else dust. The dust count rolls 1 to
        // 2, and the uniform Fortune bonus then adds up to the enchantment level. For example, a
        // roll of 2 with Fortune III can give up to 5. Explosion decay wraps only the dust branch,
        // not the gear.
        gen.add(ore, gen.createSilkTouchDispatchTable(ore,
                AlternativesEntry.alternatives(
                        LootItem.lootTableItem(RustworksItems.KAIRITE_GEAR.get())
                                .when(fullyGlowing),
                        gen.explosionDecay(ore,
                                LootItem.lootTableItem(RustworksItems.KAIRITE_DUST.get())
                                        .apply(SetItemCountFunction.setCount(
                                                UniformGenerator.between(1.0F, 2.0F)))
                                        .apply(ApplyBonusCount
                                                .addUniformBonusCount(gen.fortuneEnchantment()))))));
    }

    @Override
    public void recipes(RecipeContext gen) {
        RustworksFloraData.recipes(gen);
        // Nine dust make one gear, the only other way to get a gear besides mining fully glowing
        // ore. The explicit id keeps it apart from any recipe named after the gear.
        gen.save(gen.shapeless(RecipeCategory.MISC, RustworksItems.KAIRITE_GEAR.get())
                .requires(RustworksItems.KAIRITE_DUST.get(), 9)
                .unlockedBy(RecipeContext.hasName(RustworksItems.KAIRITE_DUST.get()),
                        gen.has(RustworksItems.KAIRITE_DUST.get())),
                Upfall.id("kairite_gear_from_dust"));
        // The plate-based metal recipes come before the vent recipes and the stone recipes.
        metalRecipes(gen);
        RustworksVentData.recipes(gen);

        // Smelting gives 0.1 experience per item and takes 200 ticks, which is ten seconds at 20
        // ticks per second.
        gen.save(gen.smelting(Ingredient.of(RustworksBlocks.COBBLED_RUSTSLATE.get()),
                        RecipeCategory.BUILDING_BLOCKS, RustworksBlocks.RUSTSLATE.get(), 0.1f, 200)
                .unlockedBy(RecipeContext.hasName(RustworksBlocks.COBBLED_RUSTSLATE.get()),
                        gen.has(RustworksBlocks.COBBLED_RUSTSLATE.get())),
                Upfall.id("rustslate_from_smelting"));

        // Four rustslate make four polished, and four polished make four bricks. This forms a
        // chain that the stonecutter lines below shortcut one to one.
        square(gen, RustworksBlocks.POLISHED_RUSTSLATE.get(), RustworksBlocks.RUSTSLATE.get());
        square(gen, RustworksBlocks.RUSTSLATE_BRICKS.get(), RustworksBlocks.POLISHED_RUSTSLATE.get());

        // Each of the four families gets stairs, slab and wall crafting from its own base block.
        family(gen, RustworksBlocks.RUSTSLATE.get(), RustworksBlocks.RUSTSLATE_VARIANTS);
        family(gen, RustworksBlocks.COBBLED_RUSTSLATE.get(), RustworksBlocks.COBBLED_RUSTSLATE_VARIANTS);
        family(gen, RustworksBlocks.POLISHED_RUSTSLATE.get(), RustworksBlocks.POLISHED_RUSTSLATE_VARIANTS);
        family(gen, RustworksBlocks.RUSTSLATE_BRICKS.get(), RustworksBlocks.RUSTSLATE_BRICK_VARIANTS);

        // Stonecutter: rustslate cuts into itself, polished and bricks families,
        // polished into itself and bricks, the rest only into their own variants.
        cutAll(gen, RustworksBlocks.RUSTSLATE.get(), RustworksBlocks.RUSTSLATE_VARIANTS);
        cutAll(gen, RustworksBlocks.RUSTSLATE.get(), RustworksBlocks.POLISHED_RUSTSLATE_VARIANTS);
        cutAll(gen, RustworksBlocks.RUSTSLATE.get(), RustworksBlocks.RUSTSLATE_BRICK_VARIANTS);
        // Besides the shapes, the stonecutter also turns rustslate directly into polished
        // rustslate and bricks at one per block.
        cut(gen, RustworksBlocks.RUSTSLATE.get(), RustworksBlocks.POLISHED_RUSTSLATE.get(), 1);
        cut(gen, RustworksBlocks.RUSTSLATE.get(), RustworksBlocks.RUSTSLATE_BRICKS.get(), 1);
        cutAll(gen, RustworksBlocks.POLISHED_RUSTSLATE.get(), RustworksBlocks.POLISHED_RUSTSLATE_VARIANTS);
        cutAll(gen, RustworksBlocks.POLISHED_RUSTSLATE.get(), RustworksBlocks.RUSTSLATE_BRICK_VARIANTS);
        // Polished rustslate cuts straight into bricks, matching the 2x2 crafting yield of one
        // brick per polished block.
        cut(gen, RustworksBlocks.POLISHED_RUSTSLATE.get(), RustworksBlocks.RUSTSLATE_BRICKS.get(), 1);
        // Bricks and cobbled rustslate cut only into their own families.
        cutAll(gen, RustworksBlocks.RUSTSLATE_BRICKS.get(), RustworksBlocks.RUSTSLATE_BRICK_VARIANTS);
        cutAll(gen, RustworksBlocks.COBBLED_RUSTSLATE.get(), RustworksBlocks.COBBLED_RUSTSLATE_VARIANTS);
    }

    /** The metal chain: a rusty plate from copper + kairite dust, then plating,
     *  pipe, valve, cog and leaking pipe built from plates. */
    private static void metalRecipes(RecipeContext gen) {
        // The plate and dust are fetched once and reused across every recipe below.
        Item plate = RustworksItems.RUSTY_PLATE.get();
        Item kairiteDust = RustworksItems.KAIRITE_DUST.get();

        // One copper ingot plus one kairite dust gives four plates. This recipe unlocks on holding
        // dust, because plates do not exist before it.
        gen.save(gen.shapeless(RecipeCategory.MISC, plate, 4)
                        .requires(Items.COPPER_INGOT)
                        .requires(kairiteDust)
                        .unlockedBy(RecipeContext.hasName(kairiteDust), gen.has(kairiteDust)),
                Upfall.id("rusty_plate"));

        Block plating = RustworksBlocks.RUSTY_PLATING.get();
        Block pipe = RustworksBlocks.RUSTY_PIPE.get();
        Block valve = RustworksBlocks.PIPE_VALVE.get();

        // Shaped recipes saved through gen.output() without an id are named after their result
        // item. A second recipe for the same result would therefore need an explicit id.
        metal(gen, plating, 4)
                .pattern("##").pattern("##")
                .define('#', plate)
                .save(gen.output());
        // Two plates and two plating laid diagonally give four cog plating, so plating must be
        // crafted first.
        metal(gen, RustworksBlocks.COG_PLATING.get(), 4)
                .pattern("#P").pattern("P#")
                .define('#', plate).define('P', plating)
                .save(gen.output());
        // Six plates in two columns of three, with the middle column empty, give six pipes.
        metal(gen, pipe, 6)
                .pattern("# #").pattern("# #").pattern("# #")
                .define('#', plate)
                .save(gen.output());
        // A plus of four plates over a pipe gives one valve.
        metal(gen, valve, 1)
                .pattern(" # ").pattern("###").pattern(" P ")
                .define('#', plate).define('P', pipe)
                .save(gen.output());
        // Four plates around a central plating give one cog.
        metal(gen, RustworksBlocks.RUSTY_COG.get(), 1)
                .pattern(" # ").pattern("#P#").pattern(" # ")
                .define('#', plate).define('P', plating)
                .save(gen.output());
        // A pipe over a dust gives a leaking pipe. The dust criterion is added alongside the plate
        // criterion that metal already attached.
        metal(gen, RustworksBlocks.LEAKING_PIPE.get(), 1)
                .pattern("P").pattern("D")
                .define('P', pipe).define('D', kairiteDust)
                .unlockedBy(RecipeContext.hasName(kairiteDust), gen.has(kairiteDust))
                .save(gen.output());
    }

    /**
     * Starts each plate-built block recipe in the building blocks category with the plate unlock
     * already set. Callers add the pattern and keys, then save.
     */
    private static ShapedRecipeBuilder metal(
            RecipeContext gen, Block result, int count) {
        Item plate = RustworksItems.RUSTY_PLATE.get();
        return gen.shaped(RecipeCategory.BUILDING_BLOCKS, result, count)
                .unlockedBy(RecipeContext.hasName(plate), gen.has(plate));
    }

    /**
     * Fills a 2x2 grid with four of the input block and yields four of the result. The unlock
     * criterion is holding the input.
     */
    private static void square(RecipeContext gen, Block result, Block stone) {
        gen.shaped(RecipeCategory.BUILDING_BLOCKS, result, 4)
                .pattern("##").pattern("##")
                .define('#', stone)
                .unlockedBy(RecipeContext.hasName(stone), gen.has(stone))
                .save(gen.output());
    }

    /**
     * Uses vanilla-style yields: six base blocks make four stairs, three make six slabs, and six
     * make six walls. Walls go in the decorations category, while stairs and slabs go in building
     * blocks.
     */
    private static void family(RecipeContext gen, Block base, ModBlocks.StoneVariants v) {
        gen.shaped(RecipeCategory.BUILDING_BLOCKS, v.stairs().get(), 4)
                .pattern("#  ").pattern("## ").pattern("###")
                .define('#', base)
                .unlockedBy(RecipeContext.hasName(base), gen.has(base))
                .save(gen.output());
        gen.shaped(RecipeCategory.BUILDING_BLOCKS, v.slab().get(), 6)
                .pattern("###")
                .define('#', base)
                .unlockedBy(RecipeContext.hasName(base), gen.has(base))
                .save(gen.output());
        gen.shaped(RecipeCategory.DECORATIONS, v.wall().get(), 6)
                .pattern("###").pattern("###")
                .define('#', base)
                .unlockedBy(RecipeContext.hasName(base), gen.has(base))
                .save(gen.output());
    }

    /** Stonecutter recipes for a whole variant family: stairs one-to-one, slabs
     *  two-to-one, walls one-to-one. */
    private static void cutAll(RecipeContext gen, Block base, ModBlocks.StoneVariants v) {
        cut(gen, base, v.stairs().get(), 1);
        // A slab is half a block, so one base block yields two.
        cut(gen, base, v.slab().get(), 2);
        cut(gen, base, v.wall().get(), 1);
    }

    /**
     * Each stonecutting recipe unlocks on holding its input block.
     */
    private static void cut(RecipeContext gen, Block input, Block result, int amount) {
        // The id joins the item names of result and input. For example, names rustslate_bricks and
        // rustslate give rustslate_bricks_from_rustslate_stonecutting. Distinct result and input
        // pairs therefore never share an id, even when one result is cut from several inputs.
        gen.save(gen.stonecutting(Ingredient.of(input), RecipeCategory.BUILDING_BLOCKS, result, amount)
                        .unlockedBy(RecipeContext.hasName(input), gen.has(input)),
                Upfall.id(RecipeContext.itemName(result) + "_from_" + RecipeContext.itemName(input) + "_stonecutting"));
    }

    @Override
    public void blockTags(ModTagProviders.Blocks gen) {
        RustworksFloraData.blockTags(gen);
        // The pickaxe tag builder is kept in a local variable so the lines below, including the
        // loop, add to the same tag.
        var pickaxe = gen.tag(BlockTags.MINEABLE_WITH_PICKAXE);
        // The exhaust vent is added apart from the others but lands in the same pickaxe tag.
        pickaxe.add(RustworksBlocks.EXHAUST_VENT.get());
        pickaxe.add(RustworksBlocks.RUSTSLATE.get(),
                RustworksBlocks.COBBLED_RUSTSLATE.get(),
                RustworksBlocks.POLISHED_RUSTSLATE.get(),
                RustworksBlocks.RUSTSLATE_BRICKS.get(),
                RustworksBlocks.KAIRITE_ORE.get(),
                RustworksBlocks.RUSTY_PLATING.get(),
                RustworksBlocks.COG_PLATING.get(),
                RustworksBlocks.RUSTY_PIPE.get(),
                RustworksBlocks.LEAKING_PIPE.get(),
                RustworksBlocks.PIPE_VALVE.get(),
                RustworksBlocks.RUSTY_COG.get(),
                RustworksBlocks.HEARTGEAR.get(),
                RustworksBlocks.STILLFLOW_CAULDRON.get());
        // Each variant's shapes are mineable with a pickaxe and also join the vanilla stairs,
        // slabs and walls tags, so vanilla logic that checks those tags applies to them.
        for (var v : RustworksBlocks.allVariants()) {
            pickaxe.add(v.stairs().get(), v.slab().get(), v.wall().get());
            gen.tag(BlockTags.STAIRS).add(v.stairs().get());
            gen.tag(BlockTags.SLABS).add(v.slab().get());
            gen.tag(BlockTags.WALLS).add(v.wall().get());
        }
        // Turf and soil are dug with a shovel and tagged as dirt like vanilla soil blocks.
        gen.tag(BlockTags.MINEABLE_WITH_SHOVEL).add(
                RustworksBlocks.OXIDE_TURF.get(), RustworksBlocks.RUSTSOIL.get());
        gen.tag(BlockTags.DIRT).add(
                RustworksBlocks.OXIDE_TURF.get(), RustworksBlocks.RUSTSOIL.get());
        // Kairite ore needs at least an iron tool and the heartgear a diamond tool; the pickaxe
        // tag above supplies the tool type.
        gen.tag(BlockTags.NEEDS_IRON_TOOL).add(RustworksBlocks.KAIRITE_ORE.get());
        gen.tag(BlockTags.NEEDS_DIAMOND_TOOL).add(RustworksBlocks.HEARTGEAR.get());
        // Listing the Stillflow cauldron in the vanilla cauldrons tag lets code that checks that
        // tag treat it as a cauldron.
        gen.tag(BlockTags.CAULDRONS).add(RustworksBlocks.STILLFLOW_CAULDRON.get());
    }

    @Override
    public void particles(ModParticleProvider gen) {
        // Only the flora part of this domain adds particles.
        RustworksFloraData.particles(gen);
    }

    @Override
    public void dataMaps(ModDataMapProvider gen) {
        // Data maps also come only from the flora data.
        RustworksFloraData.dataMaps(gen);
    }

    @Override
    public void sounds(ModSoundProvider gen) {
        // Vent sounds are registered first. In the additions below, entries with no weight count
        // as 1 in sounds.json, so the total weight is 14 and chain steps play in about 3 of 14
        // picks.
        RustworksVentData.sounds(gen);
        // The ambient mood: vanilla's basalt deltas mood, lowered and quieter.
        gen.addSound(RustworksSounds.AMBIENT_MOOD, ModSoundProvider.def(RustworksSounds.AMBIENT_MOOD)
                .with(ModSoundProvider.event("ambient.basalt_deltas.mood")
                        .pitch(0.7).volume(0.5)));
        // The ambient additions: weighted, pitched-down vanilla block and entity
        // sounds: clanks, a breeze sighing, drips into a cauldron.
        gen.addSound(RustworksSounds.AMBIENT_ADDITIONS, ModSoundProvider.def(RustworksSounds.AMBIENT_ADDITIONS)
                .with(ModSoundProvider.event("block.chain.step").pitch(0.5).volume(0.4).weight(3),
                        ModSoundProvider.event("block.anvil.land").pitch(0.5).volume(0.08),
                        ModSoundProvider.event("block.iron_door.close").pitch(0.5).volume(0.2).weight(2),
                        ModSoundProvider.event("block.pointed_dripstone.drip_water").pitch(0.8).volume(0.5).weight(3),
                        ModSoundProvider.event("block.pointed_dripstone.drip_water_into_cauldron").pitch(0.7).volume(0.4).weight(2),
                        ModSoundProvider.event("entity.breeze.inhale").pitch(0.5).volume(0.25).weight(2),
                        ModSoundProvider.event("block.lava.extinguish").pitch(0.6).volume(0.1)));
    }

    @Override
    public void configuredFeatures(BootstrapContext<ConfiguredFeature<?, ?>> ctx) {
        // Worldgen bootstrap hooks pass the registry context straight to RustworksWorldgen, which
        // keeps the feature definitions.
        RustworksWorldgen.configuredFeatures(ctx);
    }

    @Override
    public void placedFeatures(BootstrapContext<PlacedFeature> ctx) {
        // Placed features go through the same class, so they can refer to the configured features
        // registered in the hook above.
        RustworksWorldgen.placedFeatures(ctx);
    }

    @Override
    public void biomeFeatures(DataContribution.BiomeFeatureSink sink) {
        // Biome feature additions go through the sink to RustworksWorldgen as well.
        RustworksWorldgen.biomeFeatures(sink);
    }

    @Override
    public void structures(BootstrapContext<Structure> ctx) {
        // Structures and structure sets are both handled by RustworksStructures.
        RustworksStructures.structures(ctx);
    }

    @Override
    public void structureSets(BootstrapContext<StructureSet> ctx) {
        // Structure sets come from the same class as the structures they place.
        RustworksStructures.structureSets(ctx);
    }

    @Override
    public void addProviders(DataGenContext ctx) {
        // Registers a separate Rustworks loot provider built from the shared output and registry
        // lookup, then a biome tag provider. That tag provider puts the Rustworks biome into the
        // pipe bridge tag that RustworksStructures defines.
        ctx.add(RustworksLoot.provider(ctx.output(), ctx.registries()));
        // Which biomes host the pipe bridges.
        ctx.tags(Registries.BIOME, "Pipe Bridge Biome Tags",
                tags -> tags.tag(RustworksStructures.HAS_PIPE_BRIDGE)
                        .add(ModBiomes.RUSTWORKS));
    }
}
