package net.eltarix.upfall.content.machines;

import io.netty.buffer.ByteBuf;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.content.machines.block.GearliftBlock;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → server: the local player standing on a gearlift pressed jump ({@code up}) or sneak
 * (down). The server checks the lift and the destination itself and moves the player through
 * {@link GearliftBlock#ride}.
 */
public record GearliftPayload(boolean up) implements CustomPacketPayload {

    /**
     * The id names the channel; client and server must register the same id or the packet has
     * nowhere to go.
     */
    public static final Type<GearliftPayload> TYPE = new Type<>(Upfall.id("gearlift"));

    /** The payload is the direction alone, written as one boolean. */
    public static final StreamCodec<ByteBuf, GearliftPayload> STREAM_CODEC =
            ByteBufCodecs.BOOL.map(GearliftPayload::new, GearliftPayload::up);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * playToServer allows this payload only from client to server.
     */
    public static void register(RegisterPayloadHandlersEvent event) {
        // The version string "1" must match between client and server.
        event.registrar("1").playToServer(TYPE, STREAM_CODEC, GearliftPayload::handle);
    }

    private static void handle(GearliftPayload payload, IPayloadContext context) {
        // Network handling runs off the main thread; the ride is validated and performed on the
        // server thread, where ride() re-checks the lift under the player's feet and the cooldown.
        context.enqueueWork(() -> {
            // The pattern check gives ride() a ServerPlayer and skips any sender that is not one.
            if (context.player() instanceof ServerPlayer player) {
                GearliftBlock.ride(player, payload.up());
            }
        });
    }
}
