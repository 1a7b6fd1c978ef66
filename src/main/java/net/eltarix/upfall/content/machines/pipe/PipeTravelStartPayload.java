/*
 * Encodes and decodes the server-to-client message that starts or resyncs pipe travel, then passes
 * each decoded message to the client travel logic. The writer puts a point count, each point,
 * progress, speed and push in that order, and the reader must take them in the same order.
 */
package net.eltarix.upfall.content.machines.pipe;

import java.util.ArrayList;
import java.util.List;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.compat.mc.McCodecs;
import net.eltarix.upfall.content.machines.pipe.client.PipeTravelClient;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server → client: starts or resyncs a pipe-suction session. Carries the
 * authoritative route, the server's current progress, the travel speed and
 * the ejection push.
 */
public record PipeTravelStartPayload(List<Vec3> points, double progress, float speed, Vec3 push)
        implements CustomPacketPayload {

    /** Safety cap on decoded route length. */
    private static final int MAX_POINTS = 1032;

    public static final Type<PipeTravelStartPayload> TYPE =
            new Type<>(Upfall.id("pipe_travel_start"));

    public static final StreamCodec<RegistryFriendlyByteBuf, PipeTravelStartPayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, p) -> {
                        // The count goes first so the reader knows how many points follow before
                        // the fixed fields.
                        buf.writeVarInt(p.points.size());
                        p.points.forEach(point -> McCodecs.writeVec3(buf, point));
                        buf.writeDouble(p.progress);
                        buf.writeFloat(p.speed);
                        McCodecs.writeVec3(buf, p.push);
                    },
                    buf -> {
                        // The number of points read is capped at MAX_POINTS, so a count of 2000
                        // builds a list of 1032.
                        int count = Math.min(buf.readVarInt(), MAX_POINTS);
                        List<Vec3> points = new ArrayList<>(count);
                        for (int i = 0; i < count; i++) points.add(McCodecs.readVec3(buf));
                        // Java evaluates arguments left to right, so progress, speed and push are
                        // read in the order they were written.
                        return new PipeTravelStartPayload(
                                points, buf.readDouble(), buf.readFloat(), McCodecs.readVec3(buf));
                    });

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    static void handle(PipeTravelStartPayload payload, IPayloadContext context) {
        // enqueueWork runs the client update on the main thread rather than the network thread.
        context.enqueueWork(() -> PipeTravelClient.start(payload));
    }
}
