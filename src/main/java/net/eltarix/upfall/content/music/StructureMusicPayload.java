package net.eltarix.upfall.content.music;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.content.music.client.StructureMusicClient;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Tells one player which structure music they should hear — by index into
 * {@link StructureMusic}'s list, {@link StructureMusic#NONE} for none.
 * Sent only when the player changes structure.
 *
 * <p>The server only sends it to clients that have the channel.</p>
 */
public record StructureMusicPayload(int index) implements CustomPacketPayload {

    public static final Type<StructureMusicPayload> TYPE =
            new Type<>(Upfall.id("structure_music"));

    /**
     * VAR_INT keeps small indices to one byte; NONE (-1) still encodes, just in more bytes.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, StructureMusicPayload> STREAM_CODEC =
            ByteBufCodecs.VAR_INT.map(StructureMusicPayload::new, StructureMusicPayload::index).cast();

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    static void register(RegisterPayloadHandlersEvent event) {
        // The version string "1" must match between client and server; bump it when the index
        // meaning or codec changes.
        event.registrar("1").playToClient(TYPE, STREAM_CODEC, (payload, context) ->
                handle(payload, context));
    }

    private static void handle(StructureMusicPayload payload, IPayloadContext context) {
        // Network handling runs off the main thread; enqueueWork moves the write onto the client
        // thread that reads it during music selection.
        context.enqueueWork(() -> StructureMusicClient.set(payload.index()));
    }
}
