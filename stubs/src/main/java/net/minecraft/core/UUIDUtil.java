// Plain stand-in for the host's net.minecraft.core.UUIDUtil.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.UUID;
import java.util.stream.IntStream;

/**
 * Only the four-int codec is here; the host class has many more UUID helpers.
 */
public final class UUIDUtil {
    /** A UUID as four ints, most significant first. */
    public static final Codec<UUID> CODEC = Codec.INT_STREAM.comapFlatMap(stream -> {
        int[] a = stream.toArray();
        if (a.length != 4) return DataResult.error(() -> "Input is not a list of 4 ints");
        return DataResult.success(new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL));
    }, uuid -> {
        long most = uuid.getMostSignificantBits(), least = uuid.getLeastSignificantBits();
        return IntStream.of((int) (most >> 32), (int) most, (int) (least >> 32), (int) least);
    });

    private UUIDUtil() {
    }
}
