package net.eltarix.upfall.network;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.gameplay.ArmorSetBonuses;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → server: the local player made the Levitite mid-air hop. The client has already set its
 * own motion; the server validates the hop and plays the feedback through
 * {@link ArmorSetBonuses#onDoubleJump(ServerPlayer)}. The payload carries no data.
 */
public record DoubleJumpPayload() implements CustomPacketPayload {

    /** The one value of this empty payload. */
    public static final DoubleJumpPayload INSTANCE = new DoubleJumpPayload();

    /**
     * This id must be registered identically on client and server, or the payload is rejected.
     */
    public static final Type<DoubleJumpPayload> TYPE =
            new Type<>(Upfall.id("double_jump"));

    /**
     * Nothing is written; decoding always yields {@link #INSTANCE}.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, DoubleJumpPayload> STREAM_CODEC =
            StreamCodec.unit(INSTANCE);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Registered as client-to-server only; the server never sends it.
     */
    public static void register(RegisterPayloadHandlersEvent event) {
        // The version string "1" must match between client and server.
        event.registrar("1").playToServer(TYPE, STREAM_CODEC, DoubleJumpPayload::handle);
    }

    private static void handle(DoubleJumpPayload payload, IPayloadContext context) {
        // Network handling runs off the main thread; the hop is checked on the server thread.
        context.enqueueWork(() -> {
            // For a server-bound payload the context player is the sender. The type check guards
            // against any other player kind.
            if (context.player() instanceof ServerPlayer player) {
                ArmorSetBonuses.onDoubleJump(player);
            }
        });
    }
}
