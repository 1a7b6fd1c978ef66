// Plain stand-in for the host's net.neoforged.neoforge.network.PacketDistributor.
package net.neoforged.neoforge.network;

import java.util.List;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.jspecify.annotations.Nullable;

/** Sends payloads to players over their connection; knows the payloads the mods registered. */
public final class PacketDistributor {
    private static List<PayloadRegistrar.Registration> registered = List.of();

    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        // Each payload goes out as its own packet here, whereas NeoForge sends several payloads
        // together as one bundle packet.
        player.connection.send(payload);
        for (CustomPacketPayload p : payloads) player.connection.send(p);
    }

    /** The host's network set-up: the payloads registered through RegisterPayloadHandlersEvent. */
    public static void register(List<PayloadRegistrar.Registration> registrations) {
        registered = List.copyOf(registrations);
    }

    /** The registration of the payload's type for the direction it goes, or null if there is none. */
    public static PayloadRegistrar.@Nullable Registration registration(CustomPacketPayload payload, boolean toServer) {
        for (PayloadRegistrar.Registration r : registered) {
            if (!r.type().id().equals(payload.type().id())) continue;
            if (r.direction() == PayloadRegistrar.Direction.BIDIRECTIONAL
                    || r.direction() == (toServer ? PayloadRegistrar.Direction.TO_SERVER : PayloadRegistrar.Direction.TO_CLIENT)) return r;
        }
        return null;
    }
}
