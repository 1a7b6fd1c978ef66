/*
 * Builds the mod's world blocks and their items through two deferred registers, both under the
 * "upfall" namespace. Most blocks go through the block helper, which registers the block, a plain
 * block item of the same name and its creative tab entries in one step. Skyreed and skylily
 * register the block alone and then get a custom item from the item helper. Fading cloud registers
 * only the block, so no item for it comes from this class. Static fields initialise in textual
 * order, so the registers must exist before any field that uses them.
 */
package net.eltarix.upfall.content.world;

import java.util.function.Function;

import net.eltarix.upfall.block.DenseCloudBlock;
import net.eltarix.upfall.compat.mc.McRegistration;
import net.eltarix.upfall.content.world.block.CloudbloomBlock;
import net.eltarix.upfall.content.world.block.CloudstalkBlock;
import net.eltarix.upfall.content.world.block.FadingCloudBlock;
import net.eltarix.upfall.content.world.block.RaincloudBlock;
import net.eltarix.upfall.content.world.block.SkylilyBlock;
import net.eltarix.upfall.content.world.block.SkyreedBlock;
import net.eltarix.upfall.registry.ModCreativeTabs;
import net.eltarix.upfall.registry.UpfallTab;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DoubleHighBlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.PlaceOnWaterBlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers the world blocks (plants such as {@link SkyreedBlock} and
 * {@link SkylilyBlock}, {@code skysilt} and the cloud blocks) together with
 * their block items and creative tab entries.
 */
public final class WorldBlocks {
    /**
     * Static holder only; nothing creates an instance.
     */
    private WorldBlocks() {}

    /**
     * Declared above every block field: a register declared lower would still be null when the
     * earlier initialisers call the helpers.
     */
    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks("upfall");
    public static final DeferredRegister.Items BLOCK_ITEMS =
            DeferredRegister.createItems("upfall");

    /**
     * Goes through the block helper, so a plain block item named skysilt is also registered and
     * listed in the nature tab.
     */
    public static final DeferredBlock<Block> SKYSILT = block("skysilt",
            Block::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.TERRACOTTA_WHITE)
                    .strength(0.5F).sound(SoundType.SAND)
                    .instrument(NoteBlockInstrument.SNARE),
            UpfallTab.NATURE);

    /**
     * Registered without the helper, so no simple item is made here; the double-high item below
     * takes its place.
     */
    public static final DeferredBlock<SkyreedBlock> SKYREED = McRegistration.block(BLOCKS,
            "skyreed", SkyreedBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_LIGHT_BLUE)
                    .noCollision().instabreak().sound(SoundType.GRASS)
                    .offsetType(BlockBehaviour.OffsetType.XZ).ignitedByLava()
                    .pushReaction(PushReaction.DESTROY));

    /**
     * The lambda defers SKYREED.get() until the item factory runs, rather than resolving the block
     * during class initialisation.
     */
    public static final DeferredItem<DoubleHighBlockItem> SKYREED_ITEM = item("skyreed",
            props -> new DoubleHighBlockItem(SKYREED.get(), props), UpfallTab.NATURE);

    /**
     * The light level is a constant 6 for every state, since the lambda ignores its state
     * argument.
     */
    public static final DeferredBlock<SkylilyBlock> SKYLILY = McRegistration.block(BLOCKS,
            "skylily", SkylilyBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_PINK)
                    .instabreak().sound(SoundType.LILY_PAD).noOcclusion()
                    .lightLevel(s -> 6).pushReaction(PushReaction.DESTROY));

    /**
     * Like skyreed, the block is registered on its own and paired with a water-placing item.
     */
    public static final DeferredItem<PlaceOnWaterBlockItem> SKYLILY_ITEM = item("skylily",
            props -> new PlaceOnWaterBlockItem(SKYLILY.get(), props), UpfallTab.NATURE);

    /**
     * Overrides the base cloud strength of 0.4 with 0.8; the later strength call wins.
     */
    public static final DeferredBlock<DenseCloudBlock> PEARLED_CLOUD = block("pearled_cloud",
            DenseCloudBlock::new,
            cloud(MapColor.SNOW).strength(0.8F)
                    .lightLevel(s -> 9), UpfallTab.NATURE);

    /**
     * Keeps the cloud defaults unchanged, strength 0.4 included.
     */
    public static final DeferredBlock<RaincloudBlock> RAINCLOUD = block("raincloud",
            RaincloudBlock::new,
            cloud(MapColor.COLOR_LIGHT_GRAY), UpfallTab.NATURE);

    // ---- Plants --------------------------------------------------------

    public static final DeferredBlock<CloudstalkBlock> CLOUDSTALK = block("cloudstalk",
            CloudstalkBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_LIGHT_BLUE)
                    .noCollision().instabreak().sound(SoundType.WOOL)
                    .pushReaction(PushReaction.DESTROY), UpfallTab.NATURE);

    /**
     * Constant light 13; noOcclusion means it does not hide the faces of neighbouring blocks.
     */
    public static final DeferredBlock<CloudbloomBlock> CLOUDBLOOM = block("cloudbloom",
            CloudbloomBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_YELLOW)
                    .instabreak().sound(SoundType.WOOL).noOcclusion()
                    .lightLevel(s -> 13).pushReaction(PushReaction.DESTROY), UpfallTab.NATURE);

    // ---- Building ------------------------------------------------------

    public static final DeferredBlock<Block> CLOUD_LAMP = block("cloud_lamp", Block::new,
            cloud(MapColor.SNOW).strength(0.6F).lightLevel(s -> 15), UpfallTab.BUILDING);

    /**
     * No item is registered anywhere in this class, and noLootTable makes it drop nothing. Mob
     * spawning on it is refused, it never blocks view and it never suffocates.
     */
    public static final DeferredBlock<FadingCloudBlock> FADING_CLOUD = McRegistration.block(BLOCKS,
            "fading_cloud", FadingCloudBlock::new,
            cloud(MapColor.SNOW).strength(0.2F).noOcclusion()
                    .noLootTable()
                    .isValidSpawn((state, level, pos, entityType) -> Blocks.never(state, level, pos, entityType))
                    .isViewBlocking((s, l, p) -> false)
                    .isSuffocating((s, l, p) -> false)
                    .pushReaction(PushReaction.DESTROY));

    /** Shared properties for cloud blocks: wool sound and flute instrument. */
    private static BlockBehaviour.Properties cloud(MapColor color) {
        // Callers override only what differs, such as strength or light, on the returned builder.
        return BlockBehaviour.Properties.of().mapColor(color).strength(0.4F)
                .sound(SoundType.WOOL).instrument(NoteBlockInstrument.FLUTE);
    }

    /**
     * Registers the block, then a simple block item of the same name, and lists that item in every
     * given tab; with no tabs the item exists but joins no tab.
     */
    private static <B extends Block> DeferredBlock<B> block(String name,
                                                            Function<BlockBehaviour.Properties, ? extends B> factory,
                                                            BlockBehaviour.Properties props,
                                                            UpfallTab... tabs) {
        DeferredBlock<B> block = McRegistration.block(BLOCKS, name, factory, props);
        // The value returned by add is not used here; the block handle is what callers keep.
        ModCreativeTabs.add(BLOCK_ITEMS.registerSimpleBlockItem(block), tabs);
        return block;
    }

    /** Registers a custom block item and adds it to the given tabs. */
    private static <I extends BlockItem> DeferredItem<I> item(
            String name, Function<Item.Properties, I> factory,
            UpfallTab... tabs) {
        // The factory receives only item properties, so it must look up the already-registered
        // block itself.
        DeferredItem<I> item = McRegistration.blockItem(BLOCK_ITEMS, name, factory);
        // Returns whatever add hands back, so the field holds the same handle that was added to
        // the tabs.
        return ModCreativeTabs.add(item, tabs);
    }
}
