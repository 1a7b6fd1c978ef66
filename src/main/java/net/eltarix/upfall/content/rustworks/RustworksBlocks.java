/*
 * Declares the Rustworks biome's blocks as static deferred registrations under the "upfall"
 * namespace, with one register for blocks and one for their block items. Most fields go through
 * the private block helpers, which register the block through McRegistration, add a simple block
 * item, and pass that item to ModCreativeTabs with the listed tabs. Fields that call
 * McRegistration directly get no item. The stone, metal and groundCover presets share map colour,
 * sound and hardness settings, and variants builds stair, slab and wall sets from a base stone.
 * Static fields initialise in textual order, so the registers must come before every block field,
 * and each base block before its variant set.
 */
package net.eltarix.upfall.content.rustworks;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.eltarix.upfall.compat.mc.McRegistration;
import net.eltarix.upfall.content.rustworks.block.ExhaustVentBlock;
import net.eltarix.upfall.content.rustworks.block.KairiteOreBlock;
import net.eltarix.upfall.content.rustworks.block.LeakingPipeBlock;
import net.eltarix.upfall.content.rustworks.block.OxideTurfBlock;
import net.eltarix.upfall.content.rustworks.block.PipeValveBlock;
import net.eltarix.upfall.content.rustworks.block.RivetgrassBlock;
import net.eltarix.upfall.content.rustworks.block.RustyCogBlock;
import net.eltarix.upfall.content.rustworks.block.RustyPipeBlock;
import net.eltarix.upfall.content.rustworks.block.StillflowCauldronBlock;
import net.eltarix.upfall.content.rustworks.block.TallRivetgrassBlock;
import net.eltarix.upfall.content.rustworks.block.WirevineBlock;
import net.eltarix.upfall.content.rustworks.block.WirevinePlantBlock;
import net.eltarix.upfall.registry.ModBlocks;
import net.eltarix.upfall.registry.ModCreativeTabs;
import net.eltarix.upfall.registry.UpfallTab;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CarpetBlock;
import net.minecraft.world.level.block.FlowerBlock;
import net.minecraft.world.level.block.FlowerPotBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Every block the Rustworks biome introduces, each block item dropped into the creative tab(s)
 * it belongs in.
 */
public final class RustworksBlocks {

    /**
     * Holder of static registrations only, never instantiated.
     */
    private RustworksBlocks() {
    }

    /**
     * Must stay above every block field, since each initializer reads BLOCKS through block();
     * declared later it would still be null during class initialisation.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("upfall");
    /**
     * registerSimpleBlockItem names each item after its block, so item ids match the block names
     * below.
     */
    public static final DeferredRegister.Items BLOCK_ITEMS = DeferredRegister.createItems("upfall");

    // Ground.
    public static final DeferredBlock<OxideTurfBlock> OXIDE_TURF = block("oxide_turf", OxideTurfBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.TERRACOTTA_RED).randomTicks().strength(0.6f)
                    .sound(SoundType.GRASS), UpfallTab.NATURE);
    /**
     * A plain Block with no custom behaviour, only a sound, colour and hardness.
     */
    public static final DeferredBlock<Block> RUSTSOIL = block("rustsoil", Block::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.TERRACOTTA_PURPLE).strength(0.5f)
                    .sound(SoundType.ROOTED_DIRT), UpfallTab.NATURE);

    // Stone (base + its stair/slab/wall variant set).
    public static final DeferredBlock<Block> RUSTSLATE = block("rustslate", Block::new,
            stone(3.0f, SoundType.DEEPSLATE), UpfallTab.BUILDING, UpfallTab.NATURE);
    /**
     * Must follow RUSTSLATE because variants captures that field; this registers rustslate_stairs,
     * rustslate_slab and rustslate_wall.
     */
    public static final ModBlocks.StoneVariants RUSTSLATE_VARIANTS = variants("rustslate", RUSTSLATE);

    public static final DeferredBlock<Block> COBBLED_RUSTSLATE = block("cobbled_rustslate", Block::new,
            stone(3.5f, SoundType.DEEPSLATE), UpfallTab.BUILDING);
    public static final ModBlocks.StoneVariants COBBLED_RUSTSLATE_VARIANTS = variants("cobbled_rustslate", COBBLED_RUSTSLATE);

    public static final DeferredBlock<Block> POLISHED_RUSTSLATE = block("polished_rustslate", Block::new,
            stone(3.5f, SoundType.POLISHED_DEEPSLATE), UpfallTab.BUILDING);
    public static final ModBlocks.StoneVariants POLISHED_RUSTSLATE_VARIANTS = variants("polished_rustslate", POLISHED_RUSTSLATE);

    public static final DeferredBlock<Block> RUSTSLATE_BRICKS = block("rustslate_bricks", Block::new,
            stone(3.5f, SoundType.DEEPSLATE_BRICKS), UpfallTab.BUILDING);
    /**
     * The prefix is singular, so the set is named rustslate_brick_stairs and so on, while the base
     * block is rustslate_bricks.
     */
    public static final ModBlocks.StoneVariants RUSTSLATE_BRICK_VARIANTS = variants("rustslate_brick", RUSTSLATE_BRICKS);

    /**
     * The later mapColor call overrides the TERRACOTTA_BLACK set by stone(), because builder calls
     * overwrite earlier ones. KairiteOreBlock::light sets the light level per block state.
     */
    public static final DeferredBlock<KairiteOreBlock> KAIRITE_ORE = block("kairite_ore", KairiteOreBlock::new,
            stone(4.0f, SoundType.DEEPSLATE).mapColor(MapColor.WARPED_NYLIUM).lightLevel(KairiteOreBlock::light),
            UpfallTab.NATURE);

    // Industrial plating and equipment.
    public static final DeferredBlock<Block> RUSTY_PLATING = block("rusty_plating", Block::new,
            metal(MapColor.TERRACOTTA_ORANGE, 4f), UpfallTab.BUILDING);
    /**
     * Same metal preset as RUSTY_PLATING, differing only in map colour.
     */
    public static final DeferredBlock<Block> COG_PLATING = block("cog_plating", Block::new,
            metal(MapColor.COLOR_GRAY, 4f), UpfallTab.BUILDING);
    // Machinery blocks without occlusion.
    public static final DeferredBlock<RustyPipeBlock> RUSTY_PIPE = block("rusty_pipe", RustyPipeBlock::new,
            metal(MapColor.TERRACOTTA_ORANGE, 3f).noOcclusion(), UpfallTab.BUILDING);
    public static final DeferredBlock<LeakingPipeBlock> LEAKING_PIPE = block("leaking_pipe", LeakingPipeBlock::new,
            metal(MapColor.TERRACOTTA_ORANGE, 3f).noOcclusion(), UpfallTab.BUILDING);
    public static final DeferredBlock<PipeValveBlock> PIPE_VALVE = block("pipe_valve", PipeValveBlock::new,
            metal(MapColor.COLOR_RED, 3f).noOcclusion(), UpfallTab.BUILDING);
    /**
     * Listed in both the building and functional tabs, so the same item is added to each.
     */
    public static final DeferredBlock<RustyCogBlock> RUSTY_COG = block("rusty_cog", RustyCogBlock::new,
            metal(MapColor.TERRACOTTA_ORANGE, 4f).lightLevel(RustyCogBlock::light), UpfallTab.BUILDING, UpfallTab.FUNCTIONAL);
    public static final DeferredBlock<ExhaustVentBlock> EXHAUST_VENT = block("exhaust_vent", ExhaustVentBlock::new,
            metal(MapColor.TERRACOTTA_ORANGE, 3.5f).lightLevel(ExhaustVentBlock::light), UpfallTab.BUILDING, UpfallTab.FUNCTIONAL);

    /**
     * explosionResistance(1200f) comes after metal's strength(25f, 6f) and replaces its resistance
     * of 6. The light level is a constant 4 for every state.
     */
    public static final DeferredBlock<Block> HEARTGEAR = block("heartgear", Block::new,
            metal(MapColor.WARPED_NYLIUM, 25f).explosionResistance(1200f).lightLevel(s -> 4), UpfallTab.BUILDING);

    // Registered without a block item.
    public static final DeferredBlock<StillflowCauldronBlock> STILLFLOW_CAULDRON = McRegistration.block(
            BLOCKS, "stillflow_cauldron", StillflowCauldronBlock::new,
            BlockBehaviour.Properties.ofLegacyCopy(Blocks.CAULDRON).lightLevel(s -> 3));

    // Greenery.
    public static final DeferredBlock<Block> VERDIGRIS_MOSS_BLOCK = block("verdigris_moss_block", Block::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.WARPED_NYLIUM).strength(0.1f)
                    .sound(SoundType.MOSS).pushReaction(PushReaction.DESTROY), UpfallTab.NATURE);
    /**
     * The carpet form of the moss uses the same colour and hardness as the block form.
     * PushReaction.DESTROY makes pistons break it instead of moving it.
     */
    public static final DeferredBlock<CarpetBlock> VERDIGRIS_MOSS = block("verdigris_moss", CarpetBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.WARPED_NYLIUM).strength(0.1f)
                    .sound(SoundType.MOSS_CARPET).pushReaction(PushReaction.DESTROY), UpfallTab.NATURE);
    /**
     * replaceable() lets a block placed into this position overwrite the grass.
     */
    public static final DeferredBlock<RivetgrassBlock> RIVETGRASS = block("rivetgrass", RivetgrassBlock::new,
            groundCover().replaceable(), UpfallTab.NATURE);
    /**
     * The tall form has no block item and no tab.
     */
    public static final DeferredBlock<TallRivetgrassBlock> TALL_RIVETGRASS = McRegistration.block(
            BLOCKS, "tall_rivetgrass", TallRivetgrassBlock::new, groundCover().replaceable());

    /**
     * The FlowerBlock receives night vision with a duration of 5 and a constant light level of 4
     * on top of the shared ground-cover preset.
     */
    public static final DeferredBlock<FlowerBlock> VERDIGRIS_BLOOM = block("verdigris_bloom",
            props -> new FlowerBlock(MobEffects.NIGHT_VISION, 5f, props), groundCover().lightLevel(s -> 4),
            UpfallTab.NATURE);
    /**
     * The empty pot is supplied lazily as the vanilla flower pot. VERDIGRIS_BLOOM is passed as a
     * supplier, so it must be declared above this field. The pot has no item and glows at 4 like
     * the bloom.
     */
    public static final DeferredBlock<FlowerPotBlock> POTTED_VERDIGRIS_BLOOM = McRegistration.block(
            BLOCKS, "potted_verdigris_bloom",
            props -> new FlowerPotBlock(() -> (FlowerPotBlock) Blocks.FLOWER_POT, VERDIGRIS_BLOOM, props),
            BlockBehaviour.Properties.of().instabreak().noOcclusion().pushReaction(PushReaction.DESTROY)
                    .lightLevel(s -> 4));

    // Biome liana: the growing head and its plant body.
    public static final DeferredBlock<WirevineBlock> WIREVINE = block("wirevine", WirevineBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_ORANGE).randomTicks().noCollision().instabreak()
                    .sound(SoundType.CAVE_VINES).lightLevel(s -> 6).pushReaction(PushReaction.DESTROY), UpfallTab.NATURE);
    /**
     * The body of the vine has no randomTicks and emits light 2 against the head's 6. It has no
     * block item.
     */
    public static final DeferredBlock<WirevinePlantBlock> WIREVINE_PLANT = McRegistration.block(
            BLOCKS, "wirevine_plant", WirevinePlantBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_ORANGE).noCollision().instabreak()
                    .sound(SoundType.CAVE_VINES).lightLevel(s -> 2).pushReaction(PushReaction.DESTROY));

    /** Every stone variant set the biome adds. */
    public static List<ModBlocks.StoneVariants> allVariants() {
        // The list is immutable and keeps the declaration order of the four sets.
        return List.of(RUSTSLATE_VARIANTS, COBBLED_RUSTSLATE_VARIANTS, POLISHED_RUSTSLATE_VARIANTS, RUSTSLATE_BRICK_VARIANTS);
    }

    /** Props for the non-colliding, instantly broken ground covers. */
    private static BlockBehaviour.Properties groundCover() {
        // Each call returns a fresh builder, so chained additions such as replaceable() or
        // lightLevel only affect that one block. OffsetType.XZ shifts the model horizontally by an
        // amount derived from the block position.
        return BlockBehaviour.Properties.of().mapColor(MapColor.TERRACOTTA_ORANGE).noCollision().instabreak()
                .sound(SoundType.GRASS).offsetType(BlockBehaviour.OffsetType.XZ).pushReaction(PushReaction.DESTROY);
    }

    private static BlockBehaviour.Properties stone(float hardness, SoundType sound) {
        // Hardness varies per block, but explosion resistance is always 6, and drops require the
        // correct tool.
        return BlockBehaviour.Properties.of().mapColor(MapColor.TERRACOTTA_BLACK)
                .instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(hardness, 6f).sound(sound);
    }

    private static BlockBehaviour.Properties metal(MapColor color, float hardness) {
        // All metal blocks share the copper sound, the iron xylophone note and explosion
        // resistance 6. Only colour and hardness vary.
        return BlockBehaviour.Properties.of().mapColor(color).instrument(NoteBlockInstrument.IRON_XYLOPHONE)
                .requiresCorrectToolForDrops().strength(hardness, 6f).sound(SoundType.COPPER);
    }

    /** Builds the stair/slab/wall set, each copying the base block's properties. */
    private static ModBlocks.StoneVariants variants(String prefix, DeferredBlock<Block> base) {
        // The copy is deferred because base is not bound until registration runs, so calling
        // base.get() during class initialisation would fail. Each get() builds a separate
        // Properties copy.
        Supplier<BlockBehaviour.Properties> props = () -> BlockBehaviour.Properties.ofFullCopy(base.get());
        // The base block state is also read inside the factory, at registration time, after the
        // base block exists.
        DeferredBlock<StairBlock> stairs = block(prefix + "_stairs",
                p -> new StairBlock(base.get().defaultBlockState(), p), props, UpfallTab.BUILDING);
        DeferredBlock<SlabBlock> slab = block(prefix + "_slab", SlabBlock::new, props, UpfallTab.BUILDING);
        // The wall adds forceSolidOn to its own copy, leaving the stairs' and slab's properties
        // unchanged.
        DeferredBlock<WallBlock> wall = block(prefix + "_wall", WallBlock::new,
                () -> props.get().forceSolidOn(), UpfallTab.BUILDING);
        // Stairs, slab and wall are returned in this order for the record.
        return new ModBlocks.StoneVariants(stairs, slab, wall);
    }

    /**
     * This overload takes properties that are already built, for blocks that don't depend on other
     * registrations.
     */
    private static <B extends Block> DeferredBlock<B> block(
            String name, Function<BlockBehaviour.Properties, ? extends B> factory,
            BlockBehaviour.Properties properties, UpfallTab... tabs) {
        DeferredBlock<B> block = McRegistration.block(BLOCKS, name, factory, properties);
        // The item is registered right after its block in BLOCK_ITEMS. With no tabs argument the
        // varargs array is empty.
        ModCreativeTabs.add(BLOCK_ITEMS.registerSimpleBlockItem(block), tabs);
        return block;
    }

    /**
     * This overload takes a properties supplier, used by variants so that copying another block
     * waits until registration.
     */
    private static <B extends Block> DeferredBlock<B> block(
            String name, Function<BlockBehaviour.Properties, ? extends B> factory,
            Supplier<BlockBehaviour.Properties> properties, UpfallTab... tabs) {
        DeferredBlock<B> block = McRegistration.block(BLOCKS, name, factory, properties);
        ModCreativeTabs.add(BLOCK_ITEMS.registerSimpleBlockItem(block), tabs);
        return block;
    }
}
