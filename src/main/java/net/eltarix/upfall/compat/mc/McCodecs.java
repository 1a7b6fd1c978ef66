package net.eltarix.upfall.compat.mc;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;

/** Helpers over vanilla stream codecs. */
public final class McCodecs {

    private McCodecs() {}

    /** Raw codec read of a {@link Vec3}. */
    public static Vec3 readVec3(FriendlyByteBuf buf) {
        // Reads from the buffer's current position and moves it forward. The matching write call
        // must have encoded a Vec3 at that spot.
        return Vec3.STREAM_CODEC.decode(buf);
    }

    /** Raw codec write, the counterpart of {@link #readVec3}. */
    public static void writeVec3(FriendlyByteBuf buf, Vec3 vec) {
        Vec3.STREAM_CODEC.encode(buf, vec);
    }
}
