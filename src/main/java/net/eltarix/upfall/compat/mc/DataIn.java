package net.eltarix.upfall.compat.mc;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.LongStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.UUIDUtil;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;

/**
 * Input half of the save/sync API, wrapping {@link ValueInput}.
 */
public final class DataIn {

    private final ValueInput in;

    private DataIn(ValueInput in) {
        this.in = in;
    }

    /** Wraps a live save value. */
    public static DataIn of(ValueInput in) {
        return new DataIn(in);
    }

    /**
     * Unwrap to vanilla for the parts of the API still typed against it.
     */
    public ValueInput raw() {
        return in;
    }

    public HolderLookup.Provider lookup() {
        return in.lookup();
    }

    /** Whether any value is stored under {@code key}. */
    public boolean has(String key) {
        // Any stored value counts, whatever its type, because the value is read as raw NBT.
        return in.read(key, ExtraCodecs.NBT).isPresent();
    }

    public int getIntOr(String key, int fallback) {
        return in.getIntOr(key, fallback);
    }

    public long getLongOr(String key, long fallback) {
        return in.getLongOr(key, fallback);
    }

    public float getFloatOr(String key, float fallback) {
        return in.getFloatOr(key, fallback);
    }

    public double getDoubleOr(String key, double fallback) {
        return in.getDoubleOr(key, fallback);
    }

    public boolean getBooleanOr(String key, boolean fallback) {
        return in.getBooleanOr(key, fallback);
    }

    public String getStringOr(String key, String fallback) {
        return in.getStringOr(key, fallback);
    }

    public java.util.Optional<Integer> getInt(String key) {
        return in.getInt(key);
    }

    public java.util.Optional<Long> getLong(String key) {
        return in.getLong(key);
    }

    public java.util.Optional<int[]> getIntArray(String key) {
        return in.getIntArray(key);
    }

    public int[] getIntArrayOrEmpty(String key) {
        // A new array is made on each miss, so the caller may change what it gets back.
        return in.getIntArray(key).orElseGet(() -> new int[0]);
    }

    public long[] getLongArrayOrEmpty(String key) {
        // Long arrays go through the long-stream codec. This matches how putLongArray writes them.
        return in.read(key, Codec.LONG_STREAM).map(java.util.stream.LongStream::toArray).orElseGet(() -> new long[0]);
    }

    public <T> Optional<T> read(String key, Codec<T> codec) {
        return in.read(key, codec);
    }

    public ItemStack getItem(String key) {
        // Reads with the optional codec, so a stored empty stack and a missing key both give
        // ItemStack.EMPTY.
        return in.read(key, ItemStack.OPTIONAL_CODEC).orElse(ItemStack.EMPTY);
    }

    public Optional<UUID> getUUID(String key) {
        return in.read(key, UUIDUtil.CODEC);
    }

    public Optional<BlockPos> getBlockPos(String key) {
        return in.read(key, BlockPos.CODEC);
    }

    public Optional<CompoundTag> getCompound(String key) {
        return in.read(key, CompoundTag.CODEC);
    }

    /** Re-materialise the saved value as a raw compound, empty if it never was one. */
    public CompoundTag asTag() {
        // Reads the whole current value as a compound, not the value under one key.
        return in.read(MapCodec.assumeMapUnsafe(CompoundTag.CODEC)).orElseGet(CompoundTag::new);
    }

    /** Nested reader; empty when the child is absent. */
    public DataIn childOrEmpty(String key) {
        // Always returns a reader, so callers can read from it without checking first; reads on a
        // missing child fall back to the defaults passed in.
        return new DataIn(in.childOrEmpty(key));
    }

    /** Nested reader only if the child is present, never a synthesised empty. */
    public Optional<DataIn> child(String key) {
        return in.child(key).map(DataIn::new);
    }

    public List<DataIn> childList(String key) {
        // A missing list gives an empty list. The order of the stored children is kept.
        return in.childrenListOrEmpty(key).stream().map(DataIn::new).toList();
    }

    /** Fill {@code items} from the standard container item list. */
    public void loadItems(NonNullList<ItemStack> items) {
        ContainerHelper.loadAllItems(in, items);
    }
}
