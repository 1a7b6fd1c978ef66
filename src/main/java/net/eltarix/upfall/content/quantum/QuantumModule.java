/*
 * Wires the Quantum content into the mod at startup. register attaches each Quantum deferred
 * register to the mod event bus, adds play-time interaction handlers to the NeoForge game bus,
 * sets up the upgrade effects and adds a payload registration listener. data returns the
 * data-generation contribution.
 */
package net.eltarix.upfall.content.quantum;

import net.eltarix.upfall.content.UpfallModule;
import net.eltarix.upfall.content.quantum.cluster.FlickerShardClusterBlockEntity;
import net.eltarix.upfall.content.quantum.gas.BottledVeilGasItem;
import net.eltarix.upfall.content.quantum.pedestal.QuantumPedestalBlock;
import net.eltarix.upfall.content.quantum.upgrade.QuantumUpgradeEffects;
import net.eltarix.upfall.content.quantum.upgrade.ZiplineLatchPayload;
import net.eltarix.upfall.datagen.DataContribution;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;

public class QuantumModule implements UpfallModule {

    @Override
    public void register(IEventBus modEventBus) {
        // Deferred registers only create their entries once they are attached to the mod bus, so a
        // holder from any register left out here stays unbound.
        QuantumSounds.SOUND_EVENTS.register(modEventBus);
        QuantumComponents.COMPONENTS.register(modEventBus);
        QuantumTriggers.TRIGGERS.register(modEventBus);
        QuantumParticles.PARTICLE_TYPES.register(modEventBus);
        QuantumBlocks.BLOCKS.register(modEventBus);
        QuantumBlocks.BLOCK_ITEMS.register(modEventBus);
        QuantumBlocks.BLOCK_ENTITIES.register(modEventBus);
        QuantumItems.ITEMS.register(modEventBus);
        QuantumRecipeTypes.TYPES.register(modEventBus);
        QuantumRecipeTypes.SERIALIZERS.register(modEventBus);

        QuantumWorldgen.CARVERS.register(modEventBus);
        QuantumWorldgen.FEATURES.register(modEventBus);
        QuantumStructures.TYPES.register(modEventBus);
        QuantumStructures.PIECES.register(modEventBus);
        QuantumStructures.PLACEMENTS.register(modEventBus);

        // These handlers go on the game bus rather than the mod bus because they react to player
        // interaction during play.
        NeoForge.EVENT_BUS.addListener(BottledVeilGasItem::onUseItem);
        NeoForge.EVENT_BUS.addListener(FlickerShardClusterBlockEntity::onLeftClick);
        NeoForge.EVENT_BUS.addListener(QuantumPedestalBlock::onRightClickBlock);

        QuantumUpgradeEffects.register();

        modEventBus.addListener(ZiplineLatchPayload::register);
    }

    @Override
    public DataContribution data() {
        // A new QuantumData is built on each call.
        return new QuantumData();
    }
}
