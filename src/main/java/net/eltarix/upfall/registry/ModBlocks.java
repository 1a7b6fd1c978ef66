/*
 * Declares every block of the mod as static holders in one NeoForge block register, and pairs most
 * of them with a simple block item in a second register that is filed into creative tabs through
 * ModCreativeTabs. Static fields initialize top to bottom, so the two registers come first, each
 * BlockSetType precedes its WoodType, and each base block precedes the variants, pots and wood
 * pieces that read it. Private helpers build shared property presets (stone, plant, wooden) and
 * register groups of blocks: variants adds stairs, slab and wall copying a base block, and wood
 * registers a fifteen-block wood suite returned as a WoodSet. Lookups of other blocks sit inside
 * factories or suppliers, so they run only when the register constructs the block.
 */
package net.eltarix.upfall.registry;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

import net.eltarix.upfall.block.DenseCloudBlock;
import net.eltarix.upfall.block.GlowvineBlock;
import net.eltarix.upfall.block.GlowvinePlantBlock;
import net.eltarix.upfall.block.HaloPortalBlock;
import net.eltarix.upfall.block.HangingSaplingBlock;
import net.eltarix.upfall.block.MistBlock;
import net.eltarix.upfall.block.SkyCacheBlock;
import net.eltarix.upfall.block.SkyPlantBlock;
import net.eltarix.upfall.block.SkygrassBlock;
import net.eltarix.upfall.block.UpdraftMistBlock;
import net.eltarix.upfall.block.UpdraftVentBlock;
import net.eltarix.upfall.block.UpfallCascadeBlock;
import net.eltarix.upfall.block.UpfallLogBlock;
import net.eltarix.upfall.compat.mc.McRegistration;
import net.eltarix.upfall.content.rustworks.worldgen.RustworksFeatures;
import net.eltarix.upfall.worldgen.ModFeatureKeys;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.DoubleHighBlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.DropExperienceBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.FlowerBlock;
import net.minecraft.world.level.block.FlowerPotBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.TintedParticleLeavesBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.grower.TreeGrower;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holder class with only static members; the private constructor keeps it from being instantiated.
 */
public final class ModBlocks {

    private ModBlocks() {}

    /**
     * Block register for the "upfall" namespace. It must be initialized before every field below,
     * because each block() and McRegistration.block call adds to it during static initialization.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("upfall");
    /**
     * Item register for block items. Blocks registered straight through McRegistration.block get
     * no item here unless one is added by hand, as wood() does for stripped logs, stripped wood
     * and doors.
     */
    public static final DeferredRegister.Items BLOCK_ITEMS = DeferredRegister.createItems("upfall");

    // ---- Wood sets (register BEFORE the WoodSets that use them) ---------

    public static final BlockSetType SKYREACH_SET =
            BlockSetType.register(new BlockSetType("upfall:skyreach"));
    /**
     * Each set is registered by name into the vanilla BlockSetType registry, and register returns
     * the same instance; wood() hands these sets to doors, trapdoors, buttons and pressure plates.
     */
    public static final BlockSetType GILDROOT_SET =
            BlockSetType.register(new BlockSetType("upfall:gildroot"));
    public static final BlockSetType IRONBARK_SET =
            BlockSetType.register(new BlockSetType("upfall:ironbark"));
    /**
     * Each WoodType is built from the matching set declared above, so the sets must already be
     * initialized; wood() passes the wood type only to fence gates.
     */
    public static final WoodType SKYREACH_WOOD_TYPE =
            WoodType.register(new WoodType("upfall:skyreach", SKYREACH_SET));
    public static final WoodType GILDROOT_WOOD_TYPE =
            WoodType.register(new WoodType("upfall:gildroot", GILDROOT_SET));
    public static final WoodType IRONBARK_WOOD_TYPE =
            WoodType.register(new WoodType("upfall:ironbark", IRONBARK_SET));

    // ---- Islands ---------------------------------------------------------

    public static final DeferredBlock<Block> PEARLSTONE = block("pearlstone", Block::new,
            stone(MapColor.QUARTZ, 1.5f, SoundType.CALCITE), UpfallTab.BUILDING, UpfallTab.NATURE);
    /**
     * Yields pearlstone_stairs, pearlstone_slab and pearlstone_wall, which copy PEARLSTONE's
     * properties when they are constructed. The base field must be declared first because variants
     * captures its value.
     */
    public static final StoneVariants PEARLSTONE_VARIANTS =
            variants("pearlstone", PEARLSTONE);

    /**
     * Same preset as pearlstone except hardness 2.0 instead of 1.5; blast resistance stays at the
     * 6 that stone() sets.
     */
    public static final DeferredBlock<Block> COBBLED_PEARLSTONE = block("cobbled_pearlstone", Block::new,
            stone(MapColor.QUARTZ, 2.0f, SoundType.CALCITE), UpfallTab.BUILDING);
    public static final StoneVariants COBBLED_PEARLSTONE_VARIANTS =
            variants("cobbled_pearlstone", COBBLED_PEARLSTONE);

    public static final DeferredBlock<Block> POLISHED_PEARLSTONE = block("polished_pearlstone", Block::new,
            stone(MapColor.QUARTZ, 1.5f, SoundType.CALCITE), UpfallTab.BUILDING);
    public static final StoneVariants POLISHED_PEARLSTONE_VARIANTS =
            variants("polished_pearlstone", POLISHED_PEARLSTONE);

    public static final DeferredBlock<Block> PEARLSTONE_BRICKS = block("pearlstone_bricks", Block::new,
            stone(MapColor.QUARTZ, 1.5f, SoundType.CALCITE), UpfallTab.BUILDING);
    /**
     * The prefix is singular, so the variants become pearlstone_brick_stairs,
     * pearlstone_brick_slab and pearlstone_brick_wall, while the base keeps the name
     * pearlstone_bricks.
     */
    public static final StoneVariants PEARLSTONE_BRICK_VARIANTS =
            variants("pearlstone_brick", PEARLSTONE_BRICKS);
    public static final DeferredBlock<Block> CRACKED_PEARLSTONE_BRICKS = block("cracked_pearlstone_bricks", Block::new,
            stone(MapColor.QUARTZ, 1.5f, SoundType.CALCITE), UpfallTab.BUILDING);
    public static final DeferredBlock<Block> CHISELED_PEARLSTONE_BRICKS = block("chiseled_pearlstone_bricks", Block::new,
            stone(MapColor.QUARTZ, 1.5f, SoundType.CALCITE), UpfallTab.BUILDING);
    public static final DeferredBlock<Block> MOSSY_PEARLSTONE_BRICKS = block("mossy_pearlstone_bricks", Block::new,
            stone(MapColor.QUARTZ, 1.5f, SoundType.CALCITE), UpfallTab.BUILDING);
    public static final StoneVariants MOSSY_PEARLSTONE_BRICK_VARIANTS =
            variants("mossy_pearlstone_brick", MOSSY_PEARLSTONE_BRICKS);

    /**
     * Hardness 3.0 with deepslate sounds; like pearlstone it is filed in both the building and
     * nature tabs.
     */
    public static final DeferredBlock<Block> DUSKSLATE = block("duskslate", Block::new,
            stone(MapColor.COLOR_BLUE, 3.0f, SoundType.DEEPSLATE), UpfallTab.BUILDING, UpfallTab.NATURE);
    public static final StoneVariants DUSKSLATE_VARIANTS =
            variants("duskslate", DUSKSLATE);
    /**
     * The cobbled form is harder than raw duskslate, 3.5 against 3.0.
     */
    public static final DeferredBlock<Block> COBBLED_DUSKSLATE = block("cobbled_duskslate", Block::new,
            stone(MapColor.COLOR_BLUE, 3.5f, SoundType.DEEPSLATE), UpfallTab.BUILDING);
    public static final StoneVariants COBBLED_DUSKSLATE_VARIANTS =
            variants("cobbled_duskslate", COBBLED_DUSKSLATE);
    public static final DeferredBlock<Block> POLISHED_DUSKSLATE = block("polished_duskslate", Block::new,
            stone(MapColor.COLOR_BLUE, 3.5f, SoundType.POLISHED_DEEPSLATE), UpfallTab.BUILDING);
    public static final StoneVariants POLISHED_DUSKSLATE_VARIANTS =
            variants("polished_duskslate", POLISHED_DUSKSLATE);
    public static final DeferredBlock<Block> DUSKSLATE_BRICKS = block("duskslate_bricks", Block::new,
            stone(MapColor.COLOR_BLUE, 3.5f, SoundType.DEEPSLATE_BRICKS), UpfallTab.BUILDING);
    public static final StoneVariants DUSKSLATE_BRICK_VARIANTS =
            variants("duskslate_brick", DUSKSLATE_BRICKS);
    /**
     * Uses the duskslate hardness and sound but a GOLD map color, and gets no stair, slab or wall
     * variants.
     */
    public static final DeferredBlock<Block> GILDED_DUSKSLATE = block("gilded_duskslate", Block::new,
            stone(MapColor.GOLD, 3.0f, SoundType.DEEPSLATE), UpfallTab.BUILDING);

    // ---- Soils & grass ---------------------------------------------------

    public static final DeferredBlock<Block> SKYSOIL = block("skysoil", Block::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.TERRACOTTA_LIGHT_GRAY)
                    .strength(0.5f).sound(SoundType.ROOTED_DIRT),
            UpfallTab.NATURE);

    /**
     * Random ticks are turned on for SkygrassBlock to act on; skysoil above has none.
     */
    public static final DeferredBlock<SkygrassBlock> SKYGRASS_BLOCK = block("skygrass_block", SkygrassBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_CYAN).randomTicks()
                    .strength(0.6f).sound(SoundType.GRASS),
            UpfallTab.NATURE);

    // ---- The cloud ---------------------------------------------------------

    /** Solid condensed cloud. */
    public static final DeferredBlock<DenseCloudBlock> DENSE_CLOUD = block("dense_cloud", DenseCloudBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.SNOW).strength(0.4f)
                    .sound(SoundType.WOOL).instrument(NoteBlockInstrument.FLUTE),
            UpfallTab.NATURE);

    /** Thin cloud: no drops, never blocks view or suffocates, replaceable. */
    public static final DeferredBlock<MistBlock> MIST = block("mist", MistBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.SNOW).strength(0.1f).sound(SoundType.WOOL)
                    .noOcclusion().noLootTable().replaceable()
                    .isViewBlocking((s, l, p) -> false).isSuffocating((s, l, p) -> false)
                    .isRedstoneConductor((s, l, p) -> false)
                    .isValidSpawn((s, l, p, t) -> Blocks.never(s, l, p, t))
                    .pushReaction(PushReaction.DESTROY),
            UpfallTab.NATURE);

    /**
     * The stone preset with random ticks and a light level of 6 in every state; filed in both the
     * nature and functional tabs.
     */
    public static final DeferredBlock<UpdraftVentBlock> UPDRAFT_VENT = block("updraft_vent", UpdraftVentBlock::new,
            stone(MapColor.QUARTZ, 2.0f, SoundType.CALCITE).randomTicks().lightLevel(s -> 6),
            UpfallTab.NATURE, UpfallTab.FUNCTIONAL);

    /** No collision, no drops, unbreakable. Registered without an item. */
    public static final DeferredBlock<UpdraftMistBlock> UPDRAFT_MIST = McRegistration.block(BLOCKS, "updraft_mist",
            UpdraftMistBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.GOLD)
                    .noCollision().noOcclusion().noLootTable().replaceable()
                    .strength(-1f, 0f).lightLevel(s -> 3)
                    .isViewBlocking((s, l, p) -> false).isSuffocating((s, l, p) -> false)
                    .isValidSpawn((s, l, p, t) -> Blocks.never(s, l, p, t))
                    .pushReaction(PushReaction.DESTROY).sound(SoundType.WOOL));

    /** No collision, no drops, unbreakable. Registered without an item. */
    public static final DeferredBlock<UpfallCascadeBlock> UPFALL_CASCADE = McRegistration.block(BLOCKS, "upfall_cascade",
            UpfallCascadeBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.WATER)
                    .noCollision().noOcclusion().noLootTable().replaceable()
                    .strength(-1f, 0f).lightLevel(s -> 5)
                    .isViewBlocking((s, l, p) -> false).isSuffocating((s, l, p) -> false)
                    .isValidSpawn((s, l, p, t) -> Blocks.never(s, l, p, t))
                    .pushReaction(PushReaction.DESTROY).sound(SoundType.WOOL));

    // ---- Wood ---------------------------------------------------------------

    public static final WoodSet SKYREACH = wood("skyreach", SKYREACH_SET, SKYREACH_WOOD_TYPE,
            MapColor.COLOR_LIGHT_BLUE, MapColor.QUARTZ,
            props -> new SaplingBlock(new TreeGrower("upfall_skyreach", Optional.empty(),
                    Optional.of(ModFeatureKeys.SKYREACH_TREE), Optional.empty()), props));

    /**
     * Same suite shape as skyreach, but the sapling is a HangingSaplingBlock. The TreeGrower
     * arguments are name, mega tree, regular tree and flowering tree, so this grower offers only a
     * regular tree.
     */
    public static final WoodSet GILDROOT = wood("gildroot", GILDROOT_SET, GILDROOT_WOOD_TYPE,
            MapColor.GOLD, MapColor.COLOR_YELLOW,
            props -> new HangingSaplingBlock(new TreeGrower("upfall_gildroot", Optional.empty(),
                    Optional.of(ModFeatureKeys.GILDROOT_TREE), Optional.empty()), props));

    /**
     * The only grower here with a mega tree: the first Optional is the large configured feature,
     * which vanilla uses for a 2x2 sapling square, and the second is the single-sapling tree. Both
     * keys come from RustworksFeatures.
     */
    public static final WoodSet IRONBARK = wood("ironbark", IRONBARK_SET, IRONBARK_WOOD_TYPE,
            MapColor.TERRACOTTA_PURPLE, MapColor.COLOR_PURPLE,
            props -> new SaplingBlock(new TreeGrower("upfall_ironbark",
                    Optional.of(RustworksFeatures.Configured.IRONBARK_TREE_LARGE),
                    Optional.of(RustworksFeatures.Configured.IRONBARK_TREE),
                    Optional.empty()), props));

    // ---- Plants ----------------------------------------------------------

    /** Flower tied to Slow Falling. */
    public static final DeferredBlock<FlowerBlock> DUSKBLOOM = block("duskbloom",
            p -> new FlowerBlock(MobEffects.SLOW_FALLING, 7.0f, p), plant(MapColor.COLOR_PINK),
            UpfallTab.NATURE);

    /**
     * The plant preset plus replaceable, so placing a block into its space overwrites it;
     * duskbloom above is not replaceable.
     */
    public static final DeferredBlock<SkyPlantBlock> CLOUD_FERN = block("cloud_fern", SkyPlantBlock::new,
            plant(MapColor.COLOR_CYAN).replaceable(), UpfallTab.NATURE);

    public static final DeferredBlock<SkyPlantBlock> GILDED_TUFT = block("gilded_tuft", SkyPlantBlock::new,
            plant(MapColor.GOLD).replaceable(), UpfallTab.NATURE);

    /** Light-giving vine. */
    public static final DeferredBlock<GlowvineBlock> GLOWVINE = block("glowvine", GlowvineBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.GOLD).randomTicks().noCollision()
                    .instabreak().sound(SoundType.CAVE_VINES).lightLevel(s -> 10)
                    .pushReaction(PushReaction.DESTROY),
            UpfallTab.NATURE);
    /**
     * Vine body with no item and no tab, because it goes straight through McRegistration.block. It
     * gets no random ticks and gives light 7, against the glowvine tip's 10.
     */
    public static final DeferredBlock<GlowvinePlantBlock> GLOWVINE_PLANT = McRegistration.block(BLOCKS, "glowvine_plant",
            GlowvinePlantBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.GOLD).noCollision().instabreak()
                    .sound(SoundType.CAVE_VINES).lightLevel(s -> 7).pushReaction(PushReaction.DESTROY));

    /** Full-light crystal block. */
    public static final DeferredBlock<Block> MISTGLOW_CRYSTAL = block("mistglow_crystal", Block::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_LIGHT_BLUE)
                    .strength(0.6f).sound(SoundType.AMETHYST).lightLevel(s -> 15),
            UpfallTab.NATURE, UpfallTab.BUILDING);

    /**
     * Pots get no item and no tab. Each wraps a plant holder, so the plant field must already be
     * initialized; the sapling pots read sapling() from the WoodSet records built above.
     */
    public static final DeferredBlock<FlowerPotBlock> POTTED_DUSKBLOOM = pot("potted_duskbloom", DUSKBLOOM);
    public static final DeferredBlock<FlowerPotBlock> POTTED_CLOUD_FERN = pot("potted_cloud_fern", CLOUD_FERN);
    public static final DeferredBlock<FlowerPotBlock> POTTED_SKYREACH_SAPLING =
            pot("potted_skyreach_sapling", SKYREACH.sapling());
    public static final DeferredBlock<FlowerPotBlock> POTTED_IRONBARK_SAPLING =
            pot("potted_ironbark_sapling", IRONBARK.sapling());

    // ---- Ores ------------------------------------------------------------

    public static final DeferredBlock<DropExperienceBlock> NIMBUSITE_ORE = block("nimbusite_ore",
            p -> new DropExperienceBlock(UniformInt.of(3, 7), p),
            stone(MapColor.QUARTZ, 6.0f, SoundType.CALCITE).explosionResistance(9.0f),
            UpfallTab.NATURE);

    /**
     * Deepslate-style twin of nimbusite ore with hardness 7.5 instead of 6.0 and the same
     * experience drop, drawn uniformly from 3 to 7 inclusive. explosionResistance(9.0f) runs after
     * stone()'s strength call, so it replaces the 6.
     */
    public static final DeferredBlock<DropExperienceBlock> DUSKSLATE_NIMBUSITE_ORE = block("duskslate_nimbusite_ore",
            p -> new DropExperienceBlock(UniformInt.of(3, 7), p),
            stone(MapColor.COLOR_BLUE, 7.5f, SoundType.DEEPSLATE).explosionResistance(9.0f),
            UpfallTab.NATURE);

    /**
     * Hardness 25 and blast resistance 1200 with the ancient-debris sound. It drops experience as
     * any whole number from 6 to 12 inclusive.
     */
    public static final DeferredBlock<DropExperienceBlock> LEVITITE_ORE = block("levitite_ore",
            p -> new DropExperienceBlock(UniformInt.of(6, 12), p),
            stone(MapColor.COLOR_PURPLE, 25f, SoundType.ANCIENT_DEBRIS).explosionResistance(1200f),
            UpfallTab.NATURE);

    /**
     * Raw storage block with hardness 5; explosionResistance(6.0f) equals what stone() already
     * sets.
     */
    public static final DeferredBlock<Block> RAW_NIMBUSITE_BLOCK = block("raw_nimbusite_block", Block::new,
            stone(MapColor.COLOR_LIGHT_BLUE, 5.0f, SoundType.STONE).explosionResistance(6.0f),
            UpfallTab.NATURE);
    /**
     * Built without the stone preset, so it has no note-block instrument. strength(50, 1200.0f)
     * gives hardness 50 and blast resistance 1200.
     */
    public static final DeferredBlock<Block> NIMBUSITE_BLOCK = block("nimbusite_block", Block::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_LIGHT_BLUE)
                    .requiresCorrectToolForDrops().strength(50, 1200.0f)
                    .sound(SoundType.NETHERITE_BLOCK),
            UpfallTab.BUILDING);
    /**
     * Same shape as the nimbusite block, with hardness 55 and a light level of 4 in every state.
     */
    public static final DeferredBlock<Block> LEVITITE_BLOCK = block("levitite_block", Block::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_PURPLE)
                    .requiresCorrectToolForDrops().strength(55, 1200f)
                    .sound(SoundType.NETHERITE_BLOCK).lightLevel(s -> 4),
            UpfallTab.BUILDING);

    // ---- Functional ----------------------------------------------------------

    public static final DeferredBlock<Block> HALO_FRAME = block("halo_frame", Block::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.QUARTZ)
                    .requiresCorrectToolForDrops().strength(25, 1200f)
                    .sound(SoundType.AMETHYST).lightLevel(s -> 3),
            UpfallTab.FUNCTIONAL);

    /**
     * Written out instead of using wooden(QUARTZ): it has the same instrument, sound and lava
     * ignition, but strength 2.5 for both hardness and blast resistance instead of 2.0 and 3.0.
     */
    public static final DeferredBlock<SkyCacheBlock> SKY_CACHE = block("sky_cache", SkyCacheBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.QUARTZ).instrument(NoteBlockInstrument.BASS)
                    .strength(2.5f).sound(SoundType.CHERRY_WOOD).ignitedByLava(),
            UpfallTab.FUNCTIONAL);

    /** Portal block: no collision, unbreakable, no drops, registered without an item. */
    public static final DeferredBlock<HaloPortalBlock> HALO_PORTAL = McRegistration.block(BLOCKS, "halo_portal",
            HaloPortalBlock::new,
            BlockBehaviour.Properties.of().noCollision().strength(-1f)
                    .sound(SoundType.GLASS).lightLevel(s -> 12).noLootTable()
                    .pushReaction(PushReaction.BLOCK));

    // ---- Registration plumbing -------------------------------------------

    public record WoodSet(String name, DeferredBlock<UpfallLogBlock> log,
                          DeferredBlock<UpfallLogBlock> wood,
                          DeferredBlock<RotatedPillarBlock> strippedLog,
                          DeferredBlock<RotatedPillarBlock> strippedWood,
                          DeferredBlock<Block> planks,
                          DeferredBlock<StairBlock> stairs,
                          DeferredBlock<SlabBlock> slab,
                          DeferredBlock<FenceBlock> fence,
                          DeferredBlock<FenceGateBlock> fenceGate,
                          DeferredBlock<DoorBlock> door,
                          DeferredBlock<TrapDoorBlock> trapdoor,
                          DeferredBlock<ButtonBlock> button,
                          DeferredBlock<PressurePlateBlock> pressurePlate,
                          DeferredBlock<LeavesBlock> leaves,
                          DeferredBlock<? extends SaplingBlock> sapling) {

        /**
         * Returns the fifteen holders in component order as an unmodifiable list. List.of rejects
         * nulls, and wood() fills every component.
         */
        public List<DeferredBlock<? extends Block>> all() {
            return List.of(log, wood, strippedLog, strippedWood, planks, stairs, slab,
                    fence, fenceGate, door, trapdoor, button, pressurePlate, leaves, sapling);
        }
    }

    /**
     * Holders for the three shapes that variants() registers from one base block.
     */
    public record StoneVariants(DeferredBlock<StairBlock> stairs,
                                DeferredBlock<SlabBlock> slab,
                                DeferredBlock<WallBlock> wall) {}

    /** Registers a block + its BlockItem, filing the item in the given tabs. */
    private static <B extends Block> DeferredBlock<B> block(String name,
                                                            Function<BlockBehaviour.Properties, ? extends B> factory,
                                                            BlockBehaviour.Properties props,
                                                            UpfallTab... tabs) {
        // Registers the block into BLOCKS through McRegistration.block, then a plain BlockItem
        // with the same id in BLOCK_ITEMS, and passes that item holder with the tab list to
        // ModCreativeTabs.add.
        DeferredBlock<B> block = McRegistration.block(BLOCKS, name, factory, props);
        ModCreativeTabs.add(BLOCK_ITEMS.registerSimpleBlockItem(block), tabs);
        return block;
    }

    /** {@link #block} with the properties supplied lazily — variants copy their base block's. */
    private static <B extends Block> DeferredBlock<B> block(String name,
                                                            Function<BlockBehaviour.Properties, ? extends B> factory,
                                                            Supplier<BlockBehaviour.Properties> props,
                                                            UpfallTab... tabs) {
        // Same steps as the eager overload. The Supplier is forwarded unresolved to
        // McRegistration.block instead of a built Properties.
        DeferredBlock<B> block = McRegistration.block(BLOCKS, name, factory, props);
        ModCreativeTabs.add(BLOCK_ITEMS.registerSimpleBlockItem(block), tabs);
        return block;
    }

    /**
     * Stone preset: bass drum note, correct tool required for drops, the given hardness and a
     * fixed blast resistance of 6. For example, stone(COLOR_BLUE, 3.0f, DEEPSLATE) gives 3.0
     * hardness and 6 resistance. Each call builds a fresh Properties, so a caller may chain more
     * setters without affecting other blocks.
     */
    private static BlockBehaviour.Properties stone(MapColor color, float hardness, SoundType sound) {
        return BlockBehaviour.Properties.of().mapColor(color).instrument(NoteBlockInstrument.BASEDRUM)
                .requiresCorrectToolForDrops().strength(hardness, 6f).sound(sound);
    }

    /**
     * Plant preset: no collision, broken instantly, a random horizontal render offset per position
     * (OffsetType.XZ), and destroyed when a piston pushes it.
     */
    private static BlockBehaviour.Properties plant(MapColor color) {
        return BlockBehaviour.Properties.of().mapColor(color).noCollision().instabreak()
                .sound(SoundType.GRASS).offsetType(BlockBehaviour.OffsetType.XZ)
                .pushReaction(PushReaction.DESTROY);
    }

    /**
     * Registers prefix_stairs, prefix_slab and prefix_wall, all in the building tab. The stairs
     * factory reads the base block's default state only at construction, and the wall supplier
     * adds forceSolidOn to its own copy, leaving the stairs and slab unchanged.
     */
    private static StoneVariants variants(String prefix, DeferredBlock<Block> base) {
        // base.get() resolves only after the register has created the base block, so the copy is
        // deferred into a supplier; an unbound DeferredHolder throws on get during static
        // initialization. Each call returns a new copy.
        Supplier<BlockBehaviour.Properties> props = () -> BlockBehaviour.Properties.ofFullCopy(base.get());
        return new StoneVariants(
                block(prefix + "_stairs", p -> new StairBlock(base.get().defaultBlockState(), p),
                        props, UpfallTab.BUILDING),
                block(prefix + "_slab", SlabBlock::new, props, UpfallTab.BUILDING),
                block(prefix + "_wall", WallBlock::new, () -> props.get().forceSolidOn(), UpfallTab.BUILDING));
    }

    /**
     * Registers a flower pot without an item for the given plant holder.
     */
    private static DeferredBlock<FlowerPotBlock> pot(String name,
                                                     DeferredBlock<? extends Block> plant) {
        // The empty pot is passed as a supplier that casts the vanilla FLOWER_POT, and the plant
        // as its holder, so neither is resolved here. The pot breaks instantly, does not occlude
        // and is destroyed when pushed.
        return McRegistration.block(BLOCKS, name,
                p -> new FlowerPotBlock(() -> (FlowerPotBlock) Blocks.FLOWER_POT, plant, p),
                BlockBehaviour.Properties.of().instabreak().noOcclusion().pushReaction(PushReaction.DESTROY));
    }

    /**
     * Wood preset: bass note, hardness 2 and blast resistance 3, cherry wood sounds, and catching
     * fire from lava. Doors, trapdoors and pressure plates override the strength afterwards.
     */
    private static BlockBehaviour.Properties wooden(MapColor color) {
        return BlockBehaviour.Properties.of().mapColor(color).instrument(NoteBlockInstrument.BASS)
                .strength(2.0f, 3.0f).sound(SoundType.CHERRY_WOOD).ignitedByLava();
    }

    /** Registers a full wood suite: log/wood pairs, planks, joinery, leaves, sapling. */
    private static WoodSet wood(String name, BlockSetType setType, WoodType woodType,
                                MapColor planksColor, MapColor barkColor,
                                Function<BlockBehaviour.Properties, ? extends SaplingBlock> saplingFactory) {
        // Stripped variants are registered first and without items, so the log and wood factories
        // below can capture their holders; UpfallLogBlock receives the stripped holder, not a
        // built block.
        DeferredBlock<RotatedPillarBlock> strippedLog = McRegistration.block(BLOCKS, "stripped_" + name + "_log",
                RotatedPillarBlock::new, wooden(planksColor));
        DeferredBlock<RotatedPillarBlock> strippedWood = McRegistration.block(BLOCKS, "stripped_" + name + "_wood",
                RotatedPillarBlock::new, wooden(planksColor));
        // Log and wood use the bark color, while the stripped forms and every plank-based piece
        // use the planks color. For ironbark, the log maps to COLOR_PURPLE and its planks to
        // TERRACOTTA_PURPLE.
        var log = block(name + "_log", p -> new UpfallLogBlock(strippedLog, p),
                wooden(barkColor), UpfallTab.BUILDING, UpfallTab.NATURE);
        var wood = block(name + "_wood", p -> new UpfallLogBlock(strippedWood, p),
                wooden(barkColor), UpfallTab.BUILDING, UpfallTab.NATURE);
        // The stripped pair gets its items only now, after the log and wood items, and only in the
        // building tab, whereas logs and wood also go to nature.
        ModCreativeTabs.add(BLOCK_ITEMS.registerSimpleBlockItem(strippedLog), UpfallTab.BUILDING);
        ModCreativeTabs.add(BLOCK_ITEMS.registerSimpleBlockItem(strippedWood), UpfallTab.BUILDING);

        var planks = block(name + "_planks", Block::new, wooden(planksColor), UpfallTab.BUILDING);
        // planks.get() runs inside the factory when the register constructs the stairs; the planks
        // were added to the same register just before.
        var stairs = block(name + "_stairs", p -> new StairBlock(planks.get().defaultBlockState(), p),
                wooden(planksColor), UpfallTab.BUILDING);
        var slab = block(name + "_slab", SlabBlock::new, wooden(planksColor), UpfallTab.BUILDING);
        // Fences and fence gates force a solid state. The gate takes the WoodType, and the other
        // joinery pieces take the BlockSetType.
        var fence = block(name + "_fence", FenceBlock::new, wooden(planksColor).forceSolidOn(), UpfallTab.BUILDING);
        var fenceGate = block(name + "_fence_gate", p -> new FenceGateBlock(woodType, p),
                wooden(planksColor).forceSolidOn(), UpfallTab.BUILDING);
        // The door skips block() so that its item can be a DoubleHighBlockItem. strength(3.0f)
        // replaces wooden()'s pair with 3.0 hardness and 3.0 blast resistance.
        var door = McRegistration.block(BLOCKS, name + "_door", p -> new DoorBlock(setType, p),
                wooden(planksColor).strength(3.0f).noOcclusion().pushReaction(PushReaction.DESTROY));
        // door.get() sits inside the item factory, so the door is resolved only when the item is
        // built. The item is registered under the same name as the door.
        ModCreativeTabs.add(McRegistration.blockItem(BLOCK_ITEMS, name + "_door",
                p -> new DoubleHighBlockItem(door.get(), p)), UpfallTab.BUILDING);
        // Trapdoors share the door's 3.0 strength, do not occlude, and forbid mob spawning on
        // them.
        var trapdoor = block(name + "_trapdoor", p -> new TrapDoorBlock(setType, p),
                wooden(planksColor).strength(3.0f).noOcclusion()
                        .isValidSpawn((s, l, p, t) -> Blocks.never(s, l, p, t)),
                UpfallTab.BUILDING);
        // 30 is the number of ticks the button stays pressed. Its properties are built from
        // scratch, so it has no map color, wood sound or lava ignition.
        var button = block(name + "_button", p -> new ButtonBlock(setType, 30, p),
                BlockBehaviour.Properties.of().noCollision().strength(0.5f).pushReaction(PushReaction.DESTROY),
                UpfallTab.BUILDING);
        // Keeps the wooden color and sound but removes collision and lowers strength to 0.5; the
        // local name plate fills the record's pressurePlate slot.
        var plate = block(name + "_pressure_plate", p -> new PressurePlateBlock(setType, p),
                wooden(planksColor).forceSolidOn().noCollision().strength(0.5f).pushReaction(PushReaction.DESTROY),
                UpfallTab.BUILDING);

        // Leaf map color is picked from the bark color.
        DeferredBlock<LeavesBlock> leaves = block(name + "_leaves", p -> new TintedParticleLeavesBlock(0.0f, p),
                BlockBehaviour.Properties.of()
                        .mapColor(barkColor == MapColor.GOLD ? MapColor.COLOR_YELLOW
                               : barkColor == MapColor.COLOR_PURPLE ? MapColor.COLOR_ORANGE : MapColor.COLOR_CYAN)
                        .strength(0.2f)
                        .randomTicks().sound(SoundType.AZALEA_LEAVES).noOcclusion()
                        .isValidSpawn((s, l, p, t) -> Blocks.ocelotOrParrot(s, l, p, t))
                        .isSuffocating((s, l, p) -> false).isViewBlocking((s, l, p) -> false)
                        .ignitedByLava().pushReaction(PushReaction.DESTROY)
                        .isRedstoneConductor((s, l, p) -> false),
                UpfallTab.NATURE);

        // The leaves above choose their map color by identity on barkColor: GOLD gives yellow,
        // COLOR_PURPLE gives orange, and any other color gives cyan. So ironbark's purple bark
        // yields orange and skyreach's QUARTZ bark yields cyan. The sapling uses the caller's
        // factory with no collision, random ticks and instant breaking.
        var sapling = block(name + "_sapling", saplingFactory,
                BlockBehaviour.Properties.of().mapColor(MapColor.PLANT).noCollision()
                        .randomTicks().instabreak().sound(SoundType.GRASS)
                        .pushReaction(PushReaction.DESTROY),
                UpfallTab.NATURE);

        // Arguments must follow the record's component order, since all but name share types such
        // as DeferredBlock<UpfallLogBlock> and could be swapped without a compile error.
        return new WoodSet(name, log, wood, strippedLog, strippedWood,
                planks, stairs, slab, fence, fenceGate, door, trapdoor, button, plate, leaves, sapling);
    }
}
