package net.eltarix.upfall.content.machines.pipe;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.compat.mc.McCodecs;
import net.eltarix.upfall.content.machines.pipe.client.PipeTravelClient;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server → client: the player left the pipe (ejected, aborted or torn down).
 * {@code motion} is the ejection velocity; {@link Vec3#ZERO} when the session
 * was aborted or torn down.
 */
public record PipeTravelEndPayload(Vec3 motion) implements CustomPacketPayload {

    public static final Type<PipeTravelEndPayload> TYPE =
            new Type<>(Upfall.id("pipe_travel_end"));

    /**
     * Carries a single Vec3, written and read in the same form by McCodecs.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PipeTravelEndPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> McCodecs.writeVec3(buf, p.motion),
                    buf -> new PipeTravelEndPayload(McCodecs.readVec3(buf)));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    static void handle(PipeTravelEndPayload payload, IPayloadContext context) {
        // Network handlers do not run on the client's main thread. enqueueWork defers the client
        // update to it.
        context.enqueueWork(() -> PipeTravelClient.end(payload));
    }
}
