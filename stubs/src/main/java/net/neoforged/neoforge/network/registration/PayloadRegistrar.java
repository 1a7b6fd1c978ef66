// Plain stand-in for the host's net.neoforged.neoforge.network.registration.PayloadRegistrar.
package net.neoforged.neoforge.network.registration;

import java.util.List;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** Keeps each payload registered into the shared list it was made with. */
public class PayloadRegistrar {
    public enum Direction { TO_CLIENT, TO_SERVER, BIDIRECTIONAL }

    public record Registration(CustomPacketPayload.Type<?> type, StreamCodec<? super RegistryFriendlyByteBuf, ?> codec,
                               IPayloadHandler<?> handler, Direction direction, String version, boolean optional) {
    }

    private final String version;
    private final boolean optional;
    private final List<Registration> registrations;

    public PayloadRegistrar(String version, List<Registration> registrations) {
        this(version, false, registrations);
    }

    private PayloadRegistrar(String version, boolean optional, List<Registration> registrations) {
        this.version = version;
        this.optional = optional;
        this.registrations = registrations;
    }

    public PayloadRegistrar optional() {
        return new PayloadRegistrar(version, true, registrations);
    }

    public PayloadRegistrar versioned(String version) {
        return new PayloadRegistrar(version, optional, registrations);
    }

    private <T extends CustomPacketPayload> PayloadRegistrar add(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, Direction direction) {
        for (Registration r : registrations) {
            if (r.type().id().equals(type.id())) throw new IllegalStateException("Payload " + type.id() + " registered twice");
        }
        registrations.add(new Registration(type, codec, handler, direction, version, optional));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(type, codec, handler, Direction.TO_CLIENT);
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(type, codec, handler, Direction.TO_SERVER);
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playBidirectional(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return add(type, codec, handler, Direction.BIDIRECTIONAL);
    }
}
