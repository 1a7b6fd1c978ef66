/*
 * Registers the two pedestal block-entity renderers on the mod bus, and a game-bus listener that
 * sends the zipline latch payload to the server when the player right-clicks empty space. The
 * whole latch check runs on the client before anything is sent.
 */
package net.eltarix.upfall.content.quantum.client;

import net.eltarix.upfall.compat.mc.client.McClientNet;
import net.eltarix.upfall.content.quantum.QuantumBlocks;
import net.eltarix.upfall.content.quantum.upgrade.QuantumUpgrade;
import net.eltarix.upfall.content.quantum.upgrade.QuantumUpgrades;
import net.eltarix.upfall.content.quantum.upgrade.ZiplineLatchPayload;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Extra client wiring: block-entity renderers for the pedestals and the right-click-empty
 * zipline latch.
 */
final class QuantumClientExtras {

    private QuantumClientExtras() {
    }

    static void register(IEventBus modEventBus) {
        // This lambda runs when the renderer-registration event fires. Each pedestal block-entity
        // type is bound to its own renderer constructor.
        modEventBus.addListener((EntityRenderersEvent.RegisterRenderers event) -> {
            event.registerBlockEntityRenderer(QuantumBlocks.PEDESTAL_ENTITY.get(), PedestalRenderer::new);
            event.registerBlockEntityRenderer(QuantumBlocks.QUANTUM_PEDESTAL_ENTITY.get(), QuantumPedestalRenderer::new);
        });
        // Interaction events are posted on the game bus (NeoForge.EVENT_BUS), not on the mod bus
        // passed in, so this listener is registered there.
        NeoForge.EVENT_BUS.addListener(QuantumClientExtras::onRightClickEmpty);
    }

    /**
     * Only a main-hand event can pass, so an off-hand right-click never sends the payload. Holding
     * an item, riding, or lacking the equipped zipline upgrade also sends nothing.
     */
    private static void onRightClickEmpty(PlayerInteractEvent.RightClickEmpty event) {
        Player player = event.getEntity();
        // Right-click with an empty main hand while not riding asks the server to latch the zipline.
        if (event.getHand() == InteractionHand.MAIN_HAND
                && player.getMainHandItem().isEmpty()
                && !player.isPassenger()
                && QuantumUpgrades.equipped(player, QuantumUpgrade.ZIPLINE)) {
            // The payload is a shared singleton and carries no data from this player.
            McClientNet.sendToServer(ZiplineLatchPayload.INSTANCE);
        }
    }
}
