/*
 * Wires up the quantum client side: particle providers and a model-baking hook on the mod bus,
 * VeilVision's tick and fog listeners on the game bus, and then the renderers and latch listener
 * through QuantumClientExtras. The tick listener keeps VeilVision's active flag current and
 * rebuilds chunk meshes when it changes. The wrapped Veil Gas models read that flag while meshes
 * are built, and the fog handlers read it every frame.
 */
package net.eltarix.upfall.content.quantum.client;

import java.util.Map;

import net.eltarix.upfall.client.UpfallParticle;
import net.eltarix.upfall.content.UpfallClientModule;
import net.eltarix.upfall.content.quantum.QuantumBlocks;
import net.eltarix.upfall.content.quantum.QuantumParticles;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Quantum Construct client wiring: Veil Gas rendering (per-face inset quads, invisible unless
 * the Veil is active), the Veil fog, the particles and the extra renderers.
 */
public class QuantumClientModule implements UpfallClientModule {

    @Override
    public void register(IEventBus modEventBus) {
        modEventBus.addListener(QuantumClientModule::registerParticles);
        modEventBus.addListener(QuantumClientModule::modifyModels);
        // The Veil: protection state, gas fog and fog colour
        NeoForge.EVENT_BUS.addListener(VeilVision::onClientTick);
        // LOW priority, with cancelled events still delivered (the true argument), so the gas fog
        // lerps from whatever distances earlier listeners left.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOW, true, VeilVision::onRenderFog);
        // LOW priority lets the gas tint blend over colours set by higher-priority listeners.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOW, VeilVision::onComputeFogColor);
        // Construct block renderers + the zipline latch call.
        QuantumClientExtras.register(modEventBus);
    }

    private static void registerParticles(RegisterParticleProvidersEvent event) {
        // Both particle types share UpfallParticle.Provider and differ only by the Kind passed in.
        event.registerSpriteSet(QuantumParticles.VEIL_MOTE.get(),
                sprites -> new UpfallParticle.Provider(sprites, UpfallParticle.Kind.VEIL_MOTE));
        event.registerSpriteSet(QuantumParticles.QUANTUM_SPARK.get(),
                sprites -> new UpfallParticle.Provider(sprites, UpfallParticle.Kind.QUANTUM_SPARK));
    }

    private static void modifyModels(ModelEvent.ModifyBakingResult event) {
        // The baked map is changed in place, so the wrapped models replace the originals for the
        // rest of the session.
        Map<BlockState, BlockStateModel> models = event.getBakingResult().blockStateModels();
        for (BlockState state : QuantumBlocks.VEIL_GAS.get().getStateDefinition().getPossibleStates()) {
            BlockStateModel original = models.get(state);
            // A state with no baked model is left unwrapped, because VeilGasModel needs an
            // original to delegate to.
            if (original != null) {
                models.put(state, new VeilGasModel(original));
            }
        }
    }
}
