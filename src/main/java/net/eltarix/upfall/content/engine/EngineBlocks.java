/*
 * Creates the block, block-item and block-entity-type registers in the "upfall" namespace and
 * fills them with the stalled engine's blocks. Blocks created through the private helper also get
 * a plain block item, which is added to the given creative tabs. Stagnant mist and the drain
 * regulator go straight to McRegistration.block and so get no item here; the mist has hardness -1
 * and the regulator a huge blast resistance. The regulator's block entity type is built lazily
 * from the regulator block.
 */
package net.eltarix.upfall.content.engine;

import net.eltarix.upfall.compat.mc.McRegistration;
import net.eltarix.upfall.content.engine.block.DrainRegulatorBlock;
import net.eltarix.upfall.content.engine.block.DrainRegulatorBlockEntity;
import net.eltarix.upfall.content.engine.block.DrainValveBlock;
import net.eltarix.upfall.content.engine.block.StagnantMistBlock;
import net.eltarix.upfall.registry.ModCreativeTabs;
import net.eltarix.upfall.registry.UpfallTab;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The stalled engine's blocks and the drain regulator's block entity type.
 */
public final class EngineBlocks {

    /**
     * Only static registrations live here; no instances are made.
     */
    private EngineBlocks() {}

    /**
     * Static fields initialise in source order, so these registers must stay above the block
     * fields; otherwise the block registrations would receive a null register.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("upfall");
    public static final DeferredRegister.Items BLOCK_ITEMS = DeferredRegister.createItems("upfall");
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "upfall");

    /** Unbreakable, unpushable mist without loot; registered without a block item. */
    public static final DeferredBlock<StagnantMistBlock> STAGNANT_MIST = McRegistration.block(BLOCKS, "stagnant_mist",
            StagnantMistBlock::new, BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_GRAY)
                    .strength(-1.0F, 3600000.0F)
                    .noLootTable()
                    .noOcclusion()
                    .sound(SoundType.WOOL)
                    .isValidSpawn((state, level, pos, type) -> Blocks.never(state, level, pos, type))
                    .isSuffocating((state, level, pos) -> false)
                    .isViewBlocking((state, level, pos) -> false)
                    .isRedstoneConductor((state, level, pos) -> false)
                    .pushReaction(PushReaction.BLOCK));

    /** A drain valve feeding the regulator. */
    public static final DeferredBlock<DrainValveBlock> DRAIN_VALVE = block("drain_valve",
            DrainValveBlock::new, BlockBehaviour.Properties.of()
                    .mapColor(MapColor.WARPED_NYLIUM)
                    .instrument(NoteBlockInstrument.IRON_XYLOPHONE)
                    .requiresCorrectToolForDrops()
                    .strength(3.0F, 6.0F)
                    .sound(SoundType.COPPER)
                    .noOcclusion(),
            UpfallTab.FUNCTIONAL);

    /** The regulator the drain valves feed; blast-proof, unpushable and without loot. */
    public static final DeferredBlock<DrainRegulatorBlock> DRAIN_REGULATOR = McRegistration.block(BLOCKS, "drain_regulator",
            DrainRegulatorBlock::new, BlockBehaviour.Properties.of()
                    .mapColor(MapColor.TERRACOTTA_ORANGE)
                    .instrument(NoteBlockInstrument.IRON_XYLOPHONE)
                    .requiresCorrectToolForDrops()
                    .strength(5.0F, 3600000.0F)
                    .sound(SoundType.COPPER)
                    .noLootTable()
                    .pushReaction(PushReaction.BLOCK));

    /** Engraved Rustslate, a building block. */
    public static final DeferredBlock<Block> ENGRAVED_RUSTSLATE = block("engraved_rustslate", Block::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.TERRACOTTA_BLACK)
                    .instrument(NoteBlockInstrument.BASEDRUM)
                    .requiresCorrectToolForDrops()
                    .strength(3.5F, 6.0F)
                    .sound(SoundType.POLISHED_DEEPSLATE),
            UpfallTab.BUILDING);

    /**
     * The supplier calls DRAIN_REGULATOR.get() only once the registry builds the type, when the
     * block is already bound; calling it at class load would fail because the block isn't
     * registered yet.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<DrainRegulatorBlockEntity>> DRAIN_REGULATOR_ENTITY =
            BLOCK_ENTITIES.register("drain_regulator",
                    () -> McRegistration.blockEntityType(DrainRegulatorBlockEntity::new, DRAIN_REGULATOR.get()));

    /**
     * Registers the block, then a simple block item for it, hands that item to ModCreativeTabs
     * with the listed tabs, and returns the block holder for the caller's field.
     */
    private static <B extends Block> DeferredBlock<B> block(String name, java.util.function.Function<BlockBehaviour.Properties, ? extends B> factory,
                                                            BlockBehaviour.Properties props, UpfallTab... tabs) {
        DeferredBlock<B> block = McRegistration.block(BLOCKS, name, factory, props);
        ModCreativeTabs.add(BLOCK_ITEMS.registerSimpleBlockItem(block), tabs);
        return block;
    }
}
