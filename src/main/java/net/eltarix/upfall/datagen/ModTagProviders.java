/*
 * Generates the mod's block, item and structure tag data. The Blocks provider fills mining,
 * tool-tier, wood, plant, soil and convention ore/storage tags. The Items provider copies many of
 * those block tags onto matching item tags, then adds item-only tags for tools, armor, ingots,
 * food and repair materials. Both providers finish by passing themselves to every data module
 * through UpfallModules.forEachData, so modules add entries through the public tag and copy
 * overrides. Items reads block tag contents from the future given to its constructor. The static
 * variant and wood lists and the convention block tag keys are shared by both providers.
 */
package net.eltarix.upfall.datagen;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.eltarix.upfall.content.UpfallModules;
import net.eltarix.upfall.content.aerie.AerieStructures;
import net.eltarix.upfall.content.chronospire.data.ChronospireData;
import net.eltarix.upfall.content.engine.EngineStructures;
import net.eltarix.upfall.content.quantum.QuantumStructures;
import net.eltarix.upfall.content.reliquary.ReliquaryStructures;
import net.eltarix.upfall.content.world.WorldItems;
import net.eltarix.upfall.registry.ModBlocks;
import net.eltarix.upfall.registry.ModItems;
import net.eltarix.upfall.registry.ModTags;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.TagAppender;
import net.minecraft.data.tags.TagsProvider;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.common.data.BlockTagCopyingItemTagProvider;
import net.neoforged.neoforge.common.data.BlockTagsProvider;

/**
 * All item/block tag population, driven by the same registry handles used everywhere else.
 * {@link #structures} fills the structure treasure-map tags.
 */
public final class ModTagProviders {

    /**
     * Holder for the nested providers and static data; never instantiated.
     */
    private ModTagProviders() {}

    // ---------- shared content lists ----------

    private static final List<ModBlocks.StoneVariants> ALL_VARIANTS = List.of(
            ModBlocks.PEARLSTONE_VARIANTS, ModBlocks.COBBLED_PEARLSTONE_VARIANTS,
            ModBlocks.POLISHED_PEARLSTONE_VARIANTS, ModBlocks.PEARLSTONE_BRICK_VARIANTS,
            ModBlocks.MOSSY_PEARLSTONE_BRICK_VARIANTS, ModBlocks.DUSKSLATE_VARIANTS,
            ModBlocks.COBBLED_DUSKSLATE_VARIANTS, ModBlocks.POLISHED_DUSKSLATE_VARIANTS,
            ModBlocks.DUSKSLATE_BRICK_VARIANTS);

    /**
     * The wood loop in Blocks.addTags picks each set's log tag by identity, so any set added here
     * that is neither SKYREACH nor IRONBARK lands in the gildroot log tag unless that selection is
     * extended.
     */
    private static final List<ModBlocks.WoodSet> WOODS = List.of(
            ModBlocks.SKYREACH, ModBlocks.GILDROOT, ModBlocks.IRONBARK);

    /**
     * Built by appending a path segment to the convention ores tag, so ores becomes ores/nimbusite
     * in the same namespace; Items rebuilds the same path for the item key so the copy pairs line
     * up.
     */
    public static final TagKey<Block> C_ORES_NIMBUSITE = TagKey.create(Registries.BLOCK, Tags.Blocks.ORES.location().withSuffix("/nimbusite"));
    /**
     * Same pattern as above, giving ores/levitite.
     */
    public static final TagKey<Block> C_ORES_LEVITITE = TagKey.create(Registries.BLOCK, Tags.Blocks.ORES.location().withSuffix("/levitite"));
    /**
     * Appends to the convention storage-blocks path, giving storage_blocks/nimbusite.
     */
    public static final TagKey<Block> C_STORAGE_NIMBUSITE = TagKey.create(Registries.BLOCK, Tags.Blocks.STORAGE_BLOCKS.location().withSuffix("/nimbusite"));
    /**
     * Raw-ore storage block gets its own sub-tag, storage_blocks/raw_nimbusite.
     */
    public static final TagKey<Block> C_STORAGE_RAW_NIMBUSITE = TagKey.create(Registries.BLOCK, Tags.Blocks.STORAGE_BLOCKS.location().withSuffix("/raw_nimbusite"));
    /**
     * Gives storage_blocks/levitite; there is no raw levitite counterpart.
     */
    public static final TagKey<Block> C_STORAGE_LEVITITE = TagKey.create(Registries.BLOCK, Tags.Blocks.STORAGE_BLOCKS.location().withSuffix("/levitite"));

    // =====================================================================
    // Blocks
    // =====================================================================

    public static class Blocks extends BlockTagsProvider {
        /**
         * The lookup future is resolved by the data generator before addTags runs.
         */
        public Blocks(PackOutput output, CompletableFuture<HolderLookup.Provider> lookup) {
            // Passes "upfall" as the mod id, so generated tag files go under that namespace.
            super(output, lookup, "upfall");
        }

        /**
         * Runs once during data generation. Repeated tag() calls for the same key return the same
         * builder, so entries added in loops or in separate calls accumulate into one tag.
         */
        @Override
        protected void addTags(HolderLookup.Provider provider) {
            // Kept in a local so the variant loop below appends to the same pickaxe builder as the
            // full blocks listed here.
            var pickaxe = tag(BlockTags.MINEABLE_WITH_PICKAXE);
            pickaxe.add(ModBlocks.PEARLSTONE.get(), ModBlocks.COBBLED_PEARLSTONE.get(),
                    ModBlocks.POLISHED_PEARLSTONE.get(), ModBlocks.PEARLSTONE_BRICKS.get(),
                    ModBlocks.CRACKED_PEARLSTONE_BRICKS.get(), ModBlocks.CHISELED_PEARLSTONE_BRICKS.get(),
                    ModBlocks.MOSSY_PEARLSTONE_BRICKS.get(), ModBlocks.DUSKSLATE.get(),
                    ModBlocks.COBBLED_DUSKSLATE.get(), ModBlocks.POLISHED_DUSKSLATE.get(),
                    ModBlocks.DUSKSLATE_BRICKS.get(), ModBlocks.GILDED_DUSKSLATE.get(),
                    ModBlocks.UPDRAFT_VENT.get(), ModBlocks.MISTGLOW_CRYSTAL.get(),
                    ModBlocks.NIMBUSITE_ORE.get(), ModBlocks.DUSKSLATE_NIMBUSITE_ORE.get(),
                    ModBlocks.LEVITITE_ORE.get(), ModBlocks.RAW_NIMBUSITE_BLOCK.get(),
                    ModBlocks.NIMBUSITE_BLOCK.get(), ModBlocks.LEVITITE_BLOCK.get(),
                    ModBlocks.HALO_FRAME.get());
            // The full stone blocks are in the explicit list above; this loop adds only the shaped
            // pieces. For example, nine variant sets contribute 27 blocks to the pickaxe tag and
            // nine each to stairs, slabs and walls.
            for (var v : ALL_VARIANTS) {
                pickaxe.add(v.stairs().get(), v.slab().get(), v.wall().get());
                tag(BlockTags.STAIRS).add(v.stairs().get());
                tag(BlockTags.SLABS).add(v.slab().get());
                tag(BlockTags.WALLS).add(v.wall().get());
            }

            // The sky cache is the only block here made mineable by axe.
            tag(BlockTags.MINEABLE_WITH_AXE).add(ModBlocks.SKY_CACHE.get());
            tag(BlockTags.MINEABLE_WITH_SHOVEL).add(ModBlocks.SKYSOIL.get(), ModBlocks.SKYGRASS_BLOCK.get(),
                    ModBlocks.DENSE_CLOUD.get(), ModBlocks.MIST.get());
            // The halo frame needs diamond tier in addition to the pickaxe tag above.
            tag(BlockTags.NEEDS_DIAMOND_TOOL).add(ModBlocks.HALO_FRAME.get());
            // The nimbusite ores and blocks are placed at netherite tier through the NeoForge tag.
            tag(Tags.Blocks.NEEDS_NETHERITE_TOOL).add(ModBlocks.NIMBUSITE_ORE.get(),
                    ModBlocks.DUSKSLATE_NIMBUSITE_ORE.get(), ModBlocks.RAW_NIMBUSITE_BLOCK.get(),
                    ModBlocks.NIMBUSITE_BLOCK.get());
            // Levitite ore and block use the mod's own tier tag, one step above nimbusite.
            tag(ModTags.Blocks.NEEDS_NIMBUSITE_TOOL).add(ModBlocks.LEVITITE_ORE.get(),
                    ModBlocks.LEVITITE_BLOCK.get());
            // Blocks that need a nimbusite tool are "incorrect" for every vanilla tier.
            for (var t : List.of(BlockTags.INCORRECT_FOR_WOODEN_TOOL, BlockTags.INCORRECT_FOR_STONE_TOOL,
                    BlockTags.INCORRECT_FOR_IRON_TOOL, BlockTags.INCORRECT_FOR_GOLD_TOOL,
                    BlockTags.INCORRECT_FOR_DIAMOND_TOOL, BlockTags.INCORRECT_FOR_NETHERITE_TOOL)) {
                // Adds a tag reference rather than copying entries, so anything later added to
                // NEEDS_NIMBUSITE_TOOL is also blocked for each of these tiers.
                tag(t).addTag(ModTags.Blocks.NEEDS_NIMBUSITE_TOOL);
            }
            // The copper tier is handled separately from the loop, with the same nimbusite-tool
            // reference.
            tag(BlockTags.INCORRECT_FOR_COPPER_TOOL).addTag(ModTags.Blocks.NEEDS_NIMBUSITE_TOOL);
            // Declared empty so the Upfall tier tags exist.
            tag(ModTags.Blocks.INCORRECT_FOR_NIMBUSITE_TOOL);
            tag(ModTags.Blocks.INCORRECT_FOR_LEVITITE_TOOL);

            for (var w : WOODS) {
                // Compares by reference against the shared WoodSet constants, and the final branch
                // is the fallback for every other set.
                var logTag = (w == ModBlocks.SKYREACH) ? ModTags.Blocks.SKYREACH_LOGS
                        : (w == ModBlocks.IRONBARK) ? ModTags.Blocks.IRONBARK_LOGS
                        : ModTags.Blocks.GILDROOT_LOGS;
                // The log, the wood block and both stripped forms go into the species log tag, so
                // one tag covers every trunk block of that wood.
                tag(logTag).add(w.log().get(), w.wood().get(), w.strippedLog().get(), w.strippedWood().get());
                // Nesting the species tag means LOGS_THAT_BURN follows any later change to that
                // species tag.
                tag(BlockTags.LOGS_THAT_BURN).addTag(logTag);
                tag(BlockTags.PLANKS).add(w.planks().get());
                tag(BlockTags.WOODEN_STAIRS).add(w.stairs().get());
                tag(BlockTags.WOODEN_SLABS).add(w.slab().get());
                tag(BlockTags.WOODEN_FENCES).add(w.fence().get());
                tag(BlockTags.FENCE_GATES).add(w.fenceGate().get());
                // Fence gates go into both the vanilla tag and the convention wooden-gate tag;
                // Items copies each one separately.
                tag(Tags.Blocks.FENCE_GATES_WOODEN).add(w.fenceGate().get());
                tag(BlockTags.WOODEN_DOORS).add(w.door().get());
                tag(BlockTags.WOODEN_TRAPDOORS).add(w.trapdoor().get());
                tag(BlockTags.WOODEN_BUTTONS).add(w.button().get());
                tag(BlockTags.WOODEN_PRESSURE_PLATES).add(w.pressurePlate().get());
                tag(BlockTags.LEAVES).add(w.leaves().get());
                // Leaves are made hoe-mineable as well as tagged as leaves.
                tag(BlockTags.MINEABLE_WITH_HOE).add(w.leaves().get());
                tag(BlockTags.SAPLINGS).add(w.sapling().get());
            }

            tag(BlockTags.SMALL_FLOWERS).add(ModBlocks.DUSKBLOOM.get());
            // The Items provider maps this block tag onto BEE_FOOD rather than a same-named item
            // tag.
            tag(BlockTags.BEE_ATTRACTIVE).add(ModBlocks.DUSKBLOOM.get());
            // Only the potted blocks listed here join the flower-pot tag.
            tag(BlockTags.FLOWER_POTS).add(ModBlocks.POTTED_DUSKBLOOM.get(), ModBlocks.POTTED_CLOUD_FERN.get(),
                    ModBlocks.POTTED_SKYREACH_SAPLING.get(), ModBlocks.POTTED_IRONBARK_SAPLING.get());
            // Ground cover, mist and both glowvine parts may be overwritten when trees generate.
            tag(BlockTags.REPLACEABLE_BY_TREES).add(ModBlocks.CLOUD_FERN.get(), ModBlocks.GILDED_TUFT.get(),
                    ModBlocks.MIST.get(), ModBlocks.GLOWVINE.get(), ModBlocks.GLOWVINE_PLANT.get());
            // The same small plants, plus duskbloom and minus mist, break quickly with a sword.
            tag(BlockTags.SWORD_EFFICIENT).add(ModBlocks.CLOUD_FERN.get(), ModBlocks.GILDED_TUFT.get(),
                    ModBlocks.DUSKBLOOM.get(), ModBlocks.GLOWVINE.get(), ModBlocks.GLOWVINE_PLANT.get());
            tag(BlockTags.CLIMBABLE).add(ModBlocks.GLOWVINE.get(), ModBlocks.GLOWVINE_PLANT.get());

            // Skysoil and skygrass count as dirt, which also feeds SKY_PLANTABLE through the tag
            // reference below.
            tag(BlockTags.DIRT).add(ModBlocks.SKYSOIL.get(), ModBlocks.SKYGRASS_BLOCK.get());
            tag(BlockTags.BEACON_BASE_BLOCKS).add(ModBlocks.NIMBUSITE_BLOCK.get(), ModBlocks.LEVITITE_BLOCK.get());
            // This and the following call reach the same builder. The tag therefore holds the
            // whole DIRT tag by reference, dense cloud, duskslate and the listed vanilla soils.
            tag(ModTags.Blocks.SKY_PLANTABLE).addTag(BlockTags.DIRT)
                    .add(ModBlocks.DENSE_CLOUD.get(), ModBlocks.DUSKSLATE.get());
            // Vanilla dirt-like blocks are plantable in the sky too.
            tag(ModTags.Blocks.SKY_PLANTABLE).add(net.minecraft.world.level.block.Blocks.GRASS_BLOCK,
                    net.minecraft.world.level.block.Blocks.PODZOL, net.minecraft.world.level.block.Blocks.MYCELIUM,
                    net.minecraft.world.level.block.Blocks.MOSS_BLOCK, net.minecraft.world.level.block.Blocks.MUD,
                    net.minecraft.world.level.block.Blocks.MUDDY_MANGROVE_ROOTS);
            // Only the two base stones are in this tag, not their cobbled, polished or brick
            // forms.
            tag(ModTags.Blocks.UPFALL_STONE).add(ModBlocks.PEARLSTONE.get(), ModBlocks.DUSKSLATE.get());

            // Air, mist, the small plants and the leaves of all three woods may be overwritten by
            // features that check this tag.
            tag(ModTags.Blocks.FEATURE_REPLACEABLE).add(net.minecraft.world.level.block.Blocks.AIR,
                    ModBlocks.MIST.get(), ModBlocks.CLOUD_FERN.get(),
                    ModBlocks.GILDED_TUFT.get(), ModBlocks.DUSKBLOOM.get(), ModBlocks.GLOWVINE.get(),
                    ModBlocks.GLOWVINE_PLANT.get(),
                    ModBlocks.SKYREACH.leaves().get(), ModBlocks.GILDROOT.leaves().get(),
                    ModBlocks.IRONBARK.leaves().get());

            // Defines which blocks count as halo portal frame blocks; only the halo frame is
            // listed.
            tag(ModTags.Blocks.HALO_PORTAL_FRAMES).add(ModBlocks.HALO_FRAME.get());

            // `ores/nimbusite` covers both nimbusite ores.
            tag(C_ORES_NIMBUSITE).add(ModBlocks.NIMBUSITE_ORE.get(), ModBlocks.DUSKSLATE_NIMBUSITE_ORE.get());
            // Levitite has a single ore block, so its convention ore tag has one entry.
            tag(C_ORES_LEVITITE).add(ModBlocks.LEVITITE_ORE.get());
            // The parent ores tag holds both sub-tags by reference rather than the blocks
            // themselves.
            tag(Tags.Blocks.ORES).addTag(C_ORES_NIMBUSITE).addTag(C_ORES_LEVITITE);
            tag(C_STORAGE_NIMBUSITE).add(ModBlocks.NIMBUSITE_BLOCK.get());
            tag(C_STORAGE_RAW_NIMBUSITE).add(ModBlocks.RAW_NIMBUSITE_BLOCK.get());
            tag(C_STORAGE_LEVITITE).add(ModBlocks.LEVITITE_BLOCK.get());
            // The parent storage tag nests all three storage sub-tags in the same way.
            tag(Tags.Blocks.STORAGE_BLOCKS).addTag(C_STORAGE_NIMBUSITE)
                    .addTag(C_STORAGE_RAW_NIMBUSITE).addTag(C_STORAGE_LEVITITE);

            // Runs after the core entries. Modules add through the public tag() below, so their
            // entries merge into the same builders.
            net.eltarix.upfall.content.UpfallModules.forEachData(m -> m.blockTags(this));
        }

        /** Re-expose the protected tag accessor to module data extensions. */
        @Override
        public TagAppender<Block, Block> tag(TagKey<Block> tag) {
            // Returns the shared builder for the key, created on first use. Module additions and
            // the entries above therefore end up in one tag.
            return super.tag(tag);
        }
    }

    // =====================================================================
    // Items
    // =====================================================================

    public static class Items extends BlockTagCopyingItemTagProvider {
        /**
         * The blockTags future supplies the block tag contents that copy() reads when it builds
         * the item tags.
         */
        public Items(PackOutput output, CompletableFuture<HolderLookup.Provider> lookup,
                     CompletableFuture<TagsProvider.TagLookup<Block>> blockTags) {
            // Same "upfall" namespace as the Blocks provider.
            super(output, lookup, blockTags, "upfall");
        }

        /**
         * Copies come first, then item-only tags, then module contributions. All of them go into
         * per-key builders, so the order of these steps does not change the generated contents.
         */
        @Override
        protected void addTags(HolderLookup.Provider provider) {
            // Each per-species block log tag is mirrored onto the item tag of the same role.
            copy(ModTags.Blocks.SKYREACH_LOGS, ModTags.Items.SKYREACH_LOGS);
            copy(ModTags.Blocks.GILDROOT_LOGS, ModTags.Items.GILDROOT_LOGS);
            copy(ModTags.Blocks.IRONBARK_LOGS, ModTags.Items.IRONBARK_LOGS);
            copy(BlockTags.LOGS_THAT_BURN, ItemTags.LOGS_THAT_BURN);
            copy(BlockTags.PLANKS, ItemTags.PLANKS);
            copy(BlockTags.WOODEN_STAIRS, ItemTags.WOODEN_STAIRS);
            copy(BlockTags.WOODEN_SLABS, ItemTags.WOODEN_SLABS);
            copy(BlockTags.WOODEN_FENCES, ItemTags.WOODEN_FENCES);
            copy(BlockTags.FENCE_GATES, ItemTags.FENCE_GATES);
            copy(Tags.Blocks.FENCE_GATES_WOODEN, Tags.Items.FENCE_GATES_WOODEN);
            copy(BlockTags.WOODEN_DOORS, ItemTags.WOODEN_DOORS);
            copy(BlockTags.WOODEN_TRAPDOORS, ItemTags.WOODEN_TRAPDOORS);
            copy(BlockTags.WOODEN_BUTTONS, ItemTags.WOODEN_BUTTONS);
            copy(BlockTags.WOODEN_PRESSURE_PLATES, ItemTags.WOODEN_PRESSURE_PLATES);
            copy(BlockTags.LEAVES, ItemTags.LEAVES);
            copy(BlockTags.SAPLINGS, ItemTags.SAPLINGS);
            copy(BlockTags.SMALL_FLOWERS, ItemTags.SMALL_FLOWERS);
            // The block and item tags have different names, so the pairing is explicit.
            copy(BlockTags.BEE_ATTRACTIVE, ItemTags.BEE_FOOD);
            copy(BlockTags.STAIRS, ItemTags.STAIRS);
            copy(BlockTags.SLABS, ItemTags.SLABS);
            copy(BlockTags.WALLS, ItemTags.WALLS);
            copy(BlockTags.DIRT, ItemTags.DIRT);

            // Convention ore/storage tags, then tool, armor and material tags.
            copy(C_ORES_NIMBUSITE, suffixedTag(Tags.Items.ORES, "nimbusite"));
            // suffixedTag rebuilds the block key's path for items, e.g. ORES with "levitite" gives
            // ores/levitite, so the copied item tag has the same path as C_ORES_LEVITITE.
            copy(C_ORES_LEVITITE, suffixedTag(Tags.Items.ORES, "levitite"));
            // The parent ores tag is copied too, carrying the sub-tag references over to items.
            copy(Tags.Blocks.ORES, Tags.Items.ORES);
            copy(C_STORAGE_NIMBUSITE, suffixedTag(Tags.Items.STORAGE_BLOCKS, "nimbusite"));
            copy(C_STORAGE_RAW_NIMBUSITE, suffixedTag(Tags.Items.STORAGE_BLOCKS, "raw_nimbusite"));
            copy(C_STORAGE_LEVITITE, suffixedTag(Tags.Items.STORAGE_BLOCKS, "levitite"));
            copy(Tags.Blocks.STORAGE_BLOCKS, Tags.Items.STORAGE_BLOCKS);
            // Tool and armor items have no block form, so they are tagged directly.
            tag(ItemTags.SWORDS).add(ModItems.NIMBUSITE_SWORD.get(), ModItems.LEVITITE_SWORD.get());
            tag(ItemTags.PICKAXES).add(ModItems.NIMBUSITE_PICKAXE.get(), ModItems.LEVITITE_PICKAXE.get());
            tag(ItemTags.AXES).add(ModItems.NIMBUSITE_AXE.get(), ModItems.LEVITITE_AXE.get());
            tag(ItemTags.SHOVELS).add(ModItems.NIMBUSITE_SHOVEL.get(), ModItems.LEVITITE_SHOVEL.get());
            tag(ItemTags.HOES).add(ModItems.NIMBUSITE_HOE.get(), ModItems.LEVITITE_HOE.get());
            tag(ItemTags.HEAD_ARMOR).add(ModItems.NIMBUSITE_HELMET.get(), ModItems.LEVITITE_HELMET.get());
            tag(ItemTags.CHEST_ARMOR).add(ModItems.NIMBUSITE_CHESTPLATE.get(), ModItems.LEVITITE_CHESTPLATE.get());
            tag(ItemTags.LEG_ARMOR).add(ModItems.NIMBUSITE_LEGGINGS.get(), ModItems.LEVITITE_LEGGINGS.get());
            tag(ItemTags.FOOT_ARMOR).add(ModItems.NIMBUSITE_BOOTS.get(), ModItems.LEVITITE_BOOTS.get());
            // These per-material sets are reused below instead of repeating the eight armor items.
            tag(ModTags.Items.NIMBUSITE_ARMOR).add(ModItems.NIMBUSITE_HELMET.get(), ModItems.NIMBUSITE_CHESTPLATE.get(),
                    ModItems.NIMBUSITE_LEGGINGS.get(), ModItems.NIMBUSITE_BOOTS.get());
            tag(ModTags.Items.LEVITITE_ARMOR).add(ModItems.LEVITITE_HELMET.get(), ModItems.LEVITITE_CHESTPLATE.get(),
                    ModItems.LEVITITE_LEGGINGS.get(), ModItems.LEVITITE_BOOTS.get());
            // Trimmable armor nests both material sets, so any piece added to either set becomes
            // trimmable.
            tag(ItemTags.TRIMMABLE_ARMOR).addTag(ModTags.Items.NIMBUSITE_ARMOR).addTag(ModTags.Items.LEVITITE_ARMOR);
            // Both ingots are accepted as beacon payment, matching their blocks being beacon
            // bases.
            tag(ItemTags.BEACON_PAYMENT_ITEMS).add(ModItems.NIMBUSITE_INGOT.get(), ModItems.LEVITITE_INGOT.get());
            // Ingots have no block counterpart to copy from, so the suffixed key is built and
            // filled here directly.
            tag(suffixedTag(Tags.Items.INGOTS, "nimbusite")).add(ModItems.NIMBUSITE_INGOT.get());
            tag(suffixedTag(Tags.Items.INGOTS, "levitite")).add(ModItems.LEVITITE_INGOT.get());
            // suffixedTag builds equal keys on each call, so the references here point at the two
            // ingot tags filled above.
            tag(Tags.Items.INGOTS).addTag(suffixedTag(Tags.Items.INGOTS, "nimbusite")).addTag(suffixedTag(Tags.Items.INGOTS, "levitite"));
            // Only nimbusite has a raw material item, so only one raw sub-tag is created.
            tag(suffixedTag(Tags.Items.RAW_MATERIALS, "nimbusite")).add(ModItems.RAW_NIMBUSITE.get());
            tag(Tags.Items.RAW_MATERIALS).addTag(suffixedTag(Tags.Items.RAW_MATERIALS, "nimbusite"));

            // Cloudberries are added to fox food.
            tag(ItemTags.FOX_FOOD).add(ModItems.CLOUDBERRY.get());

            // Anvil repair materials.
            tag(ModTags.Items.REPAIRS_NIMBUSITE).add(ModItems.NIMBUSITE_INGOT.get());
            // Each repair tag holds the ingot of its material.
            tag(ModTags.Items.REPAIRS_LEVITITE).add(ModItems.LEVITITE_INGOT.get());
            // The fold anchor's repair material is the cloud pearl from the world items.
            tag(ModTags.Items.REPAIRS_FOLD_ANCHOR).add(WorldItems.CLOUD_PEARL.get());

            // Modules receive this provider after the core item tags and can use both tag() and
            // copy().
            net.eltarix.upfall.content.UpfallModules.forEachData(m -> m.itemTags(this));
        }

        /** Re-expose the protected tag accessor to module data extensions. */
        @Override
        public TagAppender<Item, Item> tag(TagKey<Item> tag) {
            // Same shared-builder behaviour as the Blocks override, exposed for module data code.
            return super.tag(tag);
        }

        /**
         * Widened to public so module data can copy their own block tags onto item tags.
         */
        @Override
        public void copy(TagKey<Block> blockTag, TagKey<Item> itemTag) {
            // Delegates to the base copy, which reads the block tag from the blockTags future.
            super.copy(blockTag, itemTag);
        }

        /**
         * Builds an item tag key under the parent's namespace and path, e.g. INGOTS with
         * "nimbusite" gives ingots/nimbusite.
         */
        private static TagKey<Item> suffixedTag(TagKey<Item> parent, String suffix) {
            return TagKey.create(Registries.ITEM, parent.location().withSuffix("/" + suffix));
        }
    }

    // =====================================================================
    // Structures — treasure maps
    // =====================================================================

    public static void structures(TagSink<Structure> tags) {
        // Each treasure-map tag receives exactly one structure. The caller supplies the TagSink
        // and decides where the entries are written.
        tags.tag(ModTags.Structures.ON_PEARL_AERIE_MAPS).add(AerieStructures.PEARL_AERIE);
        tags.tag(ModTags.Structures.ON_CHRONOSPIRE_MAPS).add(ChronospireData.STRUCTURE);
        tags.tag(ModTags.Structures.ON_SHIFTING_VAULT_MAPS).add(QuantumStructures.SHIFTING_VAULT);
        tags.tag(ModTags.Structures.ON_STALLED_ENGINE_MAPS).add(EngineStructures.STALLED_ENGINE);
        tags.tag(ModTags.Structures.ON_TILTED_RELIQUARY_MAPS).add(ReliquaryStructures.TILTED_RELIQUARY);
    }
}
