// Plain stand-in for the host's net.neoforged.neoforge.client.network.ClientPacketDistributor.
package net.neoforged.neoforge.client.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

/** Sends payloads from the client to the server it is connected to (none: they are dropped). */
public final class ClientPacketDistributor {
    private ClientPacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        ServerGamePacketListenerImpl connection = Minecraft.getInstance().serverConnection();
        if (connection == null) return;
        // Handled in the same process here; NeoForge sends payloads over the network connection.
        connection.handlePayload(payload);
        for (CustomPacketPayload p : payloads) connection.handlePayload(p);
    }
}
