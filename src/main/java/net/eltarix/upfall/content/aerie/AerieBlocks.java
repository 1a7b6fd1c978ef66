package net.eltarix.upfall.content.aerie;

import net.eltarix.upfall.compat.mc.McRegistration;
import net.eltarix.upfall.content.aerie.block.WeatheredBricks;
import net.eltarix.upfall.registry.ModCreativeTabs;
import net.eltarix.upfall.registry.UpfallTab;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The Pearl Aerie's own blocks: the {@link WeatheredBricks weathered pearlstone bricks}. */
public final class AerieBlocks {

    /**
     * Holds static registrations only and is never instantiated.
     */
    private AerieBlocks() {}

    /**
     * The block item goes in a separate item register under the same namespace.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("upfall");
    public static final DeferredRegister.Items BLOCK_ITEMS = DeferredRegister.createItems("upfall");

    /**
     * Worn bricks laid in the towers' floors and across the bridges' trapped stretches. They look
     * and mine like cracked pearlstone bricks, but a step on them brings the whole patch down.
     */
    public static final DeferredBlock<WeatheredBricks> WEATHERED_PEARLSTONE_BRICKS = McRegistration.block(BLOCKS,
            "weathered_pearlstone_bricks", WeatheredBricks::new, BlockBehaviour.Properties.of()
                    .mapColor(MapColor.QUARTZ)
                    .instrument(NoteBlockInstrument.BASEDRUM)
                    .requiresCorrectToolForDrops()
                    .strength(1.5F, 6.0F)
                    .sound(SoundType.CALCITE));

    static {
        // Static initialisers run in text order. This block therefore runs after the field above
        // has its value, and must stay below it.
        ModCreativeTabs.add(BLOCK_ITEMS.registerSimpleBlockItem(WEATHERED_PEARLSTONE_BRICKS), UpfallTab.BUILDING);
    }
}
