/*
 * Wires the Hamlet content into the mod. register() hands each deferred register to the mod event
 * bus, adds the entity attribute and common setup listeners, and puts two items into the items
 * creative tab. Common setup then sets fire spread for wooden, canopy and rope blocks. data()
 * gives the data generator a HamletData contribution.
 */
package net.eltarix.upfall.content.hamlet;

import net.eltarix.upfall.content.UpfallModule;
import net.eltarix.upfall.datagen.DataContribution;
import net.eltarix.upfall.registry.ModCreativeTabs;
import net.eltarix.upfall.registry.UpfallTab;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FireBlock;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

/**
 * The Hamlet module: woven timbers, canopies, ropes, lanterns, their sounds, entities and structures.
 */
public class HamletModule implements UpfallModule {

    @Override
    public void register(IEventBus modEventBus) {
        // Each deferred register only fills its holders when the bus fires the matching registry
        // event, so holders must not be read before then.
        HamletSounds.SOUND_EVENTS.register(modEventBus);
        HamletBlocks.BLOCKS.register(modEventBus);
        HamletBlocks.BLOCK_ITEMS.register(modEventBus);
        HamletBlocks.BLOCK_ENTITIES.register(modEventBus);
        HamletItems.ITEMS.register(modEventBus);
        HamletItems.DATA_COMPONENTS.register(modEventBus);
        HamletEntities.ENTITY_TYPES.register(modEventBus);
        HamletStructures.STRUCTURE_TYPES.register(modEventBus);
        HamletStructures.PIECE_TYPES.register(modEventBus);

        modEventBus.addListener(HamletEntities::registerAttributes);
        modEventBus.addListener(HamletModule::commonSetup);

        ModCreativeTabs.add(HamletItems.ZIPLINE_HANDLE, UpfallTab.ITEMS);
        ModCreativeTabs.add(HamletItems.LOFTKIN_SPAWN_EGG, UpfallTab.ITEMS);
    }

    private static void commonSetup(FMLCommonSetupEvent event) {
        // Fire flammability is set inside enqueueWork so it runs on the main thread after parallel
        // setup, not alongside other mods' setup work.
        event.enqueueWork(() -> {
            FireBlock fire = (FireBlock) Blocks.FIRE;
            for (Block plank : new Block[] {
                    HamletBlocks.WOVEN_PLANKS.get(),
                    HamletBlocks.WOVEN_STAIRS.get(),
                    HamletBlocks.WOVEN_SLAB.get(),
                    HamletBlocks.ROPE_BRIDGE.get(),
                    HamletBlocks.ROPE_SPOOL.get(),
            }) {
                // Arguments are spread chance then burn chance. 5 and 20 match vanilla planks, and
                // the canopies' 30 and 60 match vanilla leaves.
                fire.setFlammable(plank, 5, 20);
            }
            for (HamletBlocks.CanopySet set : HamletBlocks.CANOPIES) {
                for (Block canopy : new Block[] {set.block().get(), set.stairs().get(), set.slab().get()}) {
                    fire.setFlammable(canopy, 30, 60);
                }
            }
            // Rope catches at a middling rate but burns away fastest of all these blocks, at 100.
            fire.setFlammable(HamletBlocks.ROPE.get(), 15, 100);
        });
    }

    @Override
    public DataContribution data() {
        return new HamletData();
    }
}
