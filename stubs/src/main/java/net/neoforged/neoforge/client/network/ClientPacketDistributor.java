// Plain stand-in for the host's net.neoforged.neoforge.client.network.ClientPacketDistributor.
package net.neoforged.neoforge.client.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Sends payloads from the client to the server; the plain transport keeps what was sent, in order. */
public final class ClientPacketDistributor {
    private static final List<CustomPacketPayload> SENT = new ArrayList<>();

    private ClientPacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        SENT.add(payload);
        Collections.addAll(SENT, payloads);
    }

    /** Everything sent so far. */
    public static List<CustomPacketPayload> sent() {
        return Collections.unmodifiableList(SENT);
    }
}
