package net.eltarix.upfall.compat.mc;

import com.mojang.serialization.Codec;

import java.util.UUID;
import java.util.stream.LongStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.UUIDUtil;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

/**
 * Output half of the save/sync API, wrapping {@link ValueOutput}.
 */
public final class DataOut {

    private final ValueOutput out;

    private DataOut(ValueOutput out) {
        this.out = out;
    }

    /** Wraps a save-payload value. */
    public static DataOut of(ValueOutput out) {
        return new DataOut(out);
    }

    /** Unwrap to vanilla, see {@link DataIn#raw()}. */
    public ValueOutput raw() {
        return out;
    }

    public void putInt(String key, int value) {
        out.putInt(key, value);
    }

    public void putLong(String key, long value) {
        out.putLong(key, value);
    }

    public void putFloat(String key, float value) {
        out.putFloat(key, value);
    }

    public void putDouble(String key, double value) {
        out.putDouble(key, value);
    }

    public void putBoolean(String key, boolean value) {
        out.putBoolean(key, value);
    }

    public void putString(String key, String value) {
        out.putString(key, value);
    }

    public void putIntArray(String key, int[] value) {
        out.putIntArray(key, value);
    }

    public void putLongArray(String key, long[] value) {
        // Written as a long stream so getLongArrayOrEmpty can read it back.
        out.store(key, Codec.LONG_STREAM, java.util.stream.LongStream.of(value));
    }

    public <T> void store(String key, Codec<T> codec, T value) {
        out.store(key, codec, value);
    }

    public <T> void storeNullable(String key, Codec<T> codec, @Nullable T value) {
        out.storeNullable(key, codec, value);
    }

    public void putItem(String key, ItemStack stack) {
        // The optional codec lets an empty stack be written, and getItem reads it back as
        // ItemStack.EMPTY.
        out.store(key, ItemStack.OPTIONAL_CODEC, stack);
    }

    public void putUUID(String key, UUID value) {
        out.store(key, UUIDUtil.CODEC, value);
    }

    public void putBlockPos(String key, BlockPos pos) {
        out.store(key, BlockPos.CODEC, pos);
    }

    public void putCompound(String key, CompoundTag value) {
        out.store(key, CompoundTag.CODEC, value);
    }

    /**
     * Write every entry of {@code value} inline, not under a key. Values that
     * only exist as a raw compound once serialised go through here.
     */
    public void merge(CompoundTag value) {
        // The entries are written at this level, so a key in value overwrites a key of the same
        // name in this output.
        out.store(value);
    }

    /** Nested writer under {@code key}. */
    public DataOut child(String key) {
        return new DataOut(out.child(key));
    }

    public ChildList childList(String key) {
        return new ChildList(out.childrenList(key));
    }

    /** Write {@code items} to the standard container item list. */
    public void saveItems(NonNullList<ItemStack> items) {
        ContainerHelper.saveAllItems(out, items);
    }

    /** An ordered list of child outputs under one key. */
    public static final class ChildList {

        private final ValueOutput.ValueOutputList list;

        private ChildList(ValueOutput.ValueOutputList list) {
            this.list = list;
        }

        /** Append a fresh child at the end of the list. */
        public DataOut add() {
            // Each call adds another entry to the list, so children come out in the order they
            // were added.
            return new DataOut(list.addChild());
        }
    }
}
