/*
 * Declares the hamlet's blocks, their items and one block entity type in three deferred registers
 * under the "upfall" namespace. Most blocks go through block(), which registers the block,
 * registers a plain block item with the same id and hands that item to ModCreativeTabs.add with
 * the chosen tabs. Rope is the exception: its block and its custom RopeItem are registered
 * separately. Static fields initialise in textual order, so the three registers must stay above
 * every field that calls block(), item() or canopy(), or those calls would see null registers.
 */
package net.eltarix.upfall.content.hamlet;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.eltarix.upfall.compat.mc.McRegistration;
import net.eltarix.upfall.content.hamlet.block.RopeAnchorBlock;
import net.eltarix.upfall.content.hamlet.block.RopeAnchorBlockEntity;
import net.eltarix.upfall.content.hamlet.block.RopeBlock;
import net.eltarix.upfall.content.hamlet.block.RopeBridgeBlock;
import net.eltarix.upfall.content.hamlet.block.ZiplineAnchorBlock;
import net.eltarix.upfall.content.hamlet.item.RopeItem;
import net.eltarix.upfall.registry.ModCreativeTabs;
import net.eltarix.upfall.registry.UpfallTab;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Every block, item and block entity the hamlet feature adds.
 */
public final class HamletBlocks {

    private HamletBlocks() {
    }

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("upfall");
    public static final DeferredRegister.Items BLOCK_ITEMS = DeferredRegister.createItems("upfall");
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "upfall");

    // The woven wood palette.
    public static final DeferredBlock<Block> WOVEN_PLANKS = block("woven_planks", Block::new, woven(), UpfallTab.BUILDING);
    /**
     * StairBlock needs its base block's default state; WOVEN_PLANKS.get() sits inside the factory
     * lambda so it is not called during class initialisation, when no block object exists yet.
     */
    public static final DeferredBlock<StairBlock> WOVEN_STAIRS = block("woven_stairs",
            props -> new StairBlock(WOVEN_PLANKS.get().defaultBlockState(), props), woven(), UpfallTab.BUILDING);
    public static final DeferredBlock<SlabBlock> WOVEN_SLAB = block("woven_slab", SlabBlock::new, woven(), UpfallTab.BUILDING);

    /** One canopy color: full block plus its stair and slab. */
    public record CanopySet(String color, DeferredBlock<Block> block, DeferredBlock<StairBlock> stairs, DeferredBlock<SlabBlock> slab) {
    }

    /**
     * Each canopy call registers three blocks and items; "dusk" gives dusk_canopy,
     * dusk_canopy_stairs and dusk_canopy_slab.
     */
    public static final CanopySet DUSK_CANOPY = canopy("dusk", MapColor.COLOR_PINK);
    public static final CanopySet PEARL_CANOPY = canopy("pearl", MapColor.SNOW);
    public static final CanopySet SKY_CANOPY = canopy("sky", MapColor.COLOR_LIGHT_BLUE);

    /**
     * Immutable list in the order dusk, pearl, sky.
     */
    public static final List<CanopySet> CANOPIES = List.of(DUSK_CANOPY, PEARL_CANOPY, SKY_CANOPY);

    /**
     * Registered directly rather than through block(), so no plain block item is made; ROPE_ITEM
     * below is its item. It has no collision and is destroyed when a piston pushes it.
     */
    public static final DeferredBlock<RopeBlock> ROPE = McRegistration.block(BLOCKS, "rope", RopeBlock::new, BlockBehaviour.Properties.of().mapColor(MapColor.SAND).noCollision().strength(0.4F).sound(SoundType.WOOL).noOcclusion().pushReaction(PushReaction.DESTROY).ignitedByLava());
    /**
     * The RopeItem factory reads ROPE.get() inside the lambda, deferring it past class
     * initialisation; the item goes into both the functional and building tabs.
     */
    public static final DeferredItem<RopeItem> ROPE_ITEM = item(McRegistration.blockItem(BLOCK_ITEMS, "rope", props -> new RopeItem(ROPE.get(), props)), UpfallTab.FUNCTIONAL, UpfallTab.BUILDING);
    /**
     * Unlike rope, the bridge keeps collision, so entities can stand on it.
     */
    public static final DeferredBlock<RopeBridgeBlock> ROPE_BRIDGE = block("rope_bridge", RopeBridgeBlock::new, BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).strength(0.8F).sound(SoundType.SCAFFOLDING).noOcclusion().ignitedByLava(), UpfallTab.BUILDING, UpfallTab.FUNCTIONAL);
    public static final DeferredBlock<RopeAnchorBlock> ROPE_ANCHOR = block("rope_anchor", RopeAnchorBlock::new, BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).strength(0.8F).sound(SoundType.WOOD).noOcclusion().pushReaction(PushReaction.DESTROY), UpfallTab.FUNCTIONAL);
    /**
     * PushReaction.BLOCK stops pistons from moving the anchor; strength(2.0F, 3.0F) sets hardness
     * 2 and blast resistance 3.
     */
    public static final DeferredBlock<ZiplineAnchorBlock> ZIPLINE_ANCHOR = block("zipline_anchor", ZiplineAnchorBlock::new, BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).instrument(NoteBlockInstrument.BASS).strength(2.0F, 3.0F).sound(SoundType.WOOD).noOcclusion().pushReaction(PushReaction.BLOCK), UpfallTab.FUNCTIONAL);
    /**
     * The light function ignores the state, so every lantern state emits level 15.
     */
    public static final DeferredBlock<LanternBlock> CLOUD_LANTERN = block("cloud_lantern", LanternBlock::new, BlockBehaviour.Properties.of().mapColor(MapColor.QUARTZ).forceSolidOn().strength(3.5F).sound(SoundType.LANTERN).lightLevel(state -> 15).noOcclusion().pushReaction(PushReaction.DESTROY), UpfallTab.FUNCTIONAL, UpfallTab.BUILDING);
    /**
     * A rotated pillar block, so its placement sets an axis.
     */
    public static final DeferredBlock<RotatedPillarBlock> ROPE_SPOOL = block("rope_spool", RotatedPillarBlock::new, BlockBehaviour.Properties.of().mapColor(MapColor.SAND).instrument(NoteBlockInstrument.BASS).strength(1.5F).sound(SoundType.WOOD).ignitedByLava(), UpfallTab.BUILDING);

    // Block entities.
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<RopeAnchorBlockEntity>> ROPE_ANCHOR_ENTITY = BLOCK_ENTITIES.register("rope_anchor",
            () -> McRegistration.blockEntityType(RopeAnchorBlockEntity::new, ROPE_ANCHOR.get(), ZIPLINE_ANCHOR.get()));

    /**
     * Returns a new Properties object on each call, so the three woven blocks do not share one
     * builder.
     */
    private static BlockBehaviour.Properties woven() {
        return BlockBehaviour.Properties.of().mapColor(MapColor.SAND).instrument(NoteBlockInstrument.BASS).strength(2.0F, 3.0F).sound(SoundType.BAMBOO_WOOD).ignitedByLava();
    }

    private static CanopySet canopy(String color, MapColor mapColor) {
        // A supplier rather than one Properties value, because props.get() runs three times below
        // and each block gets its own object.
        Supplier<BlockBehaviour.Properties> props = () -> BlockBehaviour.Properties.of().mapColor(mapColor).instrument(NoteBlockInstrument.GUITAR).strength(0.8F).sound(SoundType.WOOL).ignitedByLava();
        DeferredBlock<Block> full = block(color + "_canopy", Block::new, props.get(), UpfallTab.BUILDING);
        // The stair factory captures full and reads it only when the stairs are created, as with
        // the woven stairs.
        DeferredBlock<StairBlock> stairs = block(color + "_canopy_stairs", s -> new StairBlock(full.get().defaultBlockState(), s), props.get(), UpfallTab.BUILDING);
        DeferredBlock<SlabBlock> slab = block(color + "_canopy_slab", SlabBlock::new, props.get(), UpfallTab.BUILDING);
        return new CanopySet(color, full, stairs, slab);
    }

    /** Registers a block + its default block item, adds the item to {@code tabs}. */
    private static <B extends Block> DeferredBlock<B> block(String id, Function<BlockBehaviour.Properties, ? extends B> factory,
                                                            BlockBehaviour.Properties props, UpfallTab... tabs) {
        DeferredBlock<B> block = McRegistration.block(BLOCKS, id, factory, props);
        // registerSimpleBlockItem gives the item the block's id; the tabs are forwarded as given.
        item(BLOCK_ITEMS.registerSimpleBlockItem(block), tabs);
        return block;
    }

    /** Adds an already-registered item to the given tabs. */
    private static <I extends Item> DeferredItem<I> item(DeferredItem<I> item, UpfallTab... tabs) {
        // The result of ModCreativeTabs.add is returned so field initialisers can register and tab
        // an item in one expression.
        return ModCreativeTabs.add(item, tabs);
    }
}
