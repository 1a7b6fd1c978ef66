/*
 * Sends a custom payload from the client to the server by handing it straight to NeoForge's client
 * packet distributor; nothing is buffered or checked here.
 */
package net.eltarix.upfall.compat.mc.client;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

/** Client-side packet sending via NeoForge's {@link ClientPacketDistributor}. */
public final class McClientNet {

    private McClientNet() {}

    public static void sendToServer(CustomPacketPayload payload) {
        ClientPacketDistributor.sendToServer(payload);
    }
}
