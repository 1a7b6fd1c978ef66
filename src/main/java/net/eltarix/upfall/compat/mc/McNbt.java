/*
 * Reads typed NBT values by delegating to the default-taking getters of CompoundTag and ListTag,
 * with fixed fallbacks of 0, false, the empty string, empty arrays, an empty compound or an empty
 * list. UUIDs and block positions are written and read through their codecs, and reads return an
 * Optional instead of a default.
 */
package net.eltarix.upfall.compat.mc;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

/**
 * Lenient NBT accessors over {@link CompoundTag} and {@link ListTag}: missing
 * or mistyped entries read as zero, empty or absent values.
 */
public final class McNbt {

    private McNbt() {}

    // Primitives and arrays, with a zero/empty fallback.
    public static int getInt(CompoundTag t, String k) { return t.getIntOr(k, 0); }
    public static long getLong(CompoundTag t, String k) { return t.getLongOr(k, 0L); }
    public static float getFloat(CompoundTag t, String k) { return t.getFloatOr(k, 0f); }
    public static double getDouble(CompoundTag t, String k) { return t.getDoubleOr(k, 0.0); }
    public static boolean getBoolean(CompoundTag t, String k) { return t.getBooleanOr(k, false); }
    public static String getString(CompoundTag t, String k) { return t.getStringOr(k, ""); }
    public static byte getByte(CompoundTag t, String k) { return t.getByteOr(k, (byte) 0); }
    public static short getShort(CompoundTag t, String k) { return t.getShortOr(k, (short) 0); }
    /**
     * A new empty array is created on every miss, so no array is shared between callers.
     */
    public static int[] getIntArray(CompoundTag t, String k) { return t.getIntArray(k).orElseGet(() -> new int[0]); }
    public static long[] getLongArray(CompoundTag t, String k) { return t.getLongArray(k).orElseGet(() -> new long[0]); }

    public static CompoundTag getCompound(CompoundTag t, String k) { return t.getCompoundOrEmpty(k); }
    // elementType is not checked.
    public static ListTag getList(CompoundTag t, String k, int elementType) { return t.getListOrEmpty(k); }
    /**
     * The list accessors fall back the same way for an index that gives no matching element.
     */
    public static CompoundTag listCompound(ListTag l, int i) { return l.getCompoundOrEmpty(i); }
    public static int listInt(ListTag l, int i) { return l.getIntOr(i, 0); }

    // Codec-backed values.
    public static void putUUID(CompoundTag t, String k, UUID u) { t.store(k, UUIDUtil.CODEC, u); }
    /**
     * The result is empty when the key is missing or its value does not decode with the UUID
     * codec.
     */
    public static Optional<UUID> readUUID(CompoundTag t, String k) { return t.read(k, UUIDUtil.CODEC); }

    /**
     * A value written here decodes only through readBlockPos with the same key, because both sides
     * use BlockPos.CODEC.
     */
    public static void putBlockPos(CompoundTag t, String k, BlockPos p) { t.store(k, BlockPos.CODEC, p); }
    public static Optional<BlockPos> readBlockPos(CompoundTag t, String k) { return t.read(k, BlockPos.CODEC); }
}
