/*
 * Connects the machines content to the mod event bus: the block, block item, item and block entity
 * deferred registers; the capability and Gearlift payload listeners; and pipe setup. It also
 * supplies a new MachinesData instance for data generation.
 */
package net.eltarix.upfall.content.machines;

import net.eltarix.upfall.content.UpfallModule;
import net.eltarix.upfall.content.machines.pipe.PneumaticPipes;
import net.eltarix.upfall.datagen.DataContribution;
import net.neoforged.bus.api.IEventBus;

public class MachinesModule implements UpfallModule {

    @Override
    public void register(final IEventBus modEventBus) {
        MachinesBlocks.BLOCKS.register(modEventBus);
        MachinesBlocks.BLOCK_ITEMS.register(modEventBus);
        MachinesItems.ITEMS.register(modEventBus);
        MachineBlockEntities.BLOCK_ENTITIES.register(modEventBus);
        modEventBus.addListener(MachineBlockEntities::registerCapabilities);
        modEventBus.addListener(GearliftPayload::register);
        PneumaticPipes.register(modEventBus);
    }

    @Override
    public DataContribution data() {
        return new MachinesData();
    }
}
