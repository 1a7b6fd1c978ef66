package net.eltarix.upfall.content.quantum.upgrade;

import net.eltarix.upfall.Upfall;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → server: the local player, wearing the Zipline upgrade, right-clicked the air with an
 * empty hand. The server checks the hand and the upgrade again and latches the nearest line through
 * {@link QuantumUpgradeEffects#latchFromAir(ServerPlayer)}. The payload carries no data.
 */
public record ZiplineLatchPayload() implements CustomPacketPayload {

    /** The one value of this empty payload. */
    public static final ZiplineLatchPayload INSTANCE = new ZiplineLatchPayload();

    /**
     * Both sides must register this same id for the payload to be recognised.
     */
    public static final Type<ZiplineLatchPayload> TYPE = new Type<>(Upfall.id("zipline_latch"));

    /**
     * Nothing is written; decoding always yields {@link #INSTANCE}.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ZiplineLatchPayload> STREAM_CODEC =
            StreamCodec.unit(INSTANCE);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Bound for the server only: the client sends it, and only the server handles it.
     */
    public static void register(RegisterPayloadHandlersEvent event) {
        // The version string "1" must match between client and server.
        event.registrar("1").playToServer(TYPE, STREAM_CODEC, ZiplineLatchPayload::handle);
    }

    private static void handle(ZiplineLatchPayload payload, IPayloadContext context) {
        // Network handling runs off the main thread; the latch is checked and started on the
        // server thread.
        context.enqueueWork(() -> {
            // Anything other than a server player is ignored. latchFromAir needs one.
            if (context.player() instanceof ServerPlayer player) {
                QuantumUpgradeEffects.latchFromAir(player);
            }
        });
    }
}
