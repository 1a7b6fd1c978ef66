// Plain stand-in for the host's net.minecraft.world.level.storage.TagValueOutput.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;

/** A value output writing into a compound tag. */
public class TagValueOutput implements ValueOutput {
    private final HolderLookup.Provider lookup;
    private final CompoundTag output;

    TagValueOutput(HolderLookup.Provider lookup, CompoundTag output) {
        this.lookup = lookup;
        this.output = output;
    }

    /**
     * Takes no problem reporter, unlike the game's create, so write failures are not recorded
     * anywhere.
     */
    public static TagValueOutput create(HolderLookup.Provider lookup) { return new TagValueOutput(lookup, new CompoundTag()); }

    public static TagValueOutput createWrappingWithContext(HolderLookup.Provider lookup, CompoundTag tag) { return new TagValueOutput(lookup, tag); }

    public CompoundTag buildResult() { return output; }

    @Override
    public <T> void store(String key, Codec<T> codec, T value) {
        // Encodes with plain NbtOps rather than the game's registry-aware ops built from the
        // lookup, so a value whose codec needs registry entries can fail to encode here, and that
        // key is then silently left unwritten.
        codec.encodeStart(NbtOps.INSTANCE, value).result().ifPresent(t -> output.put(key, t));
    }

    @Override
    public <T> void storeNullable(String key, Codec<T> codec, T value) {
        if (value != null) store(key, codec, value);
    }

    @Override
    public <T> void store(MapCodec<T> codec, T value) {
        codec.codec().encodeStart(NbtOps.INSTANCE, value).result().ifPresent(t -> {
            if (t instanceof CompoundTag c) output.merge(c);
        });
    }

    @Override
    public void store(CompoundTag value) { output.merge(value); }

    @Override public void putBoolean(String key, boolean value) { output.putBoolean(key, value); }
    @Override public void putByte(String key, byte value) { output.putByte(key, value); }
    @Override public void putShort(String key, short value) { output.putShort(key, value); }
    @Override public void putInt(String key, int value) { output.putInt(key, value); }
    @Override public void putLong(String key, long value) { output.putLong(key, value); }
    @Override public void putFloat(String key, float value) { output.putFloat(key, value); }
    @Override public void putDouble(String key, double value) { output.putDouble(key, value); }
    @Override public void putString(String key, String value) { output.putString(key, value); }
    @Override public void putIntArray(String key, int[] value) { output.putIntArray(key, value); }

    @Override
    public ValueOutput child(String key) {
        CompoundTag child = new CompoundTag();
        output.put(key, child);
        return new TagValueOutput(lookup, child);
    }

    @Override
    public ValueOutputList childrenList(String key) {
        ListTag list = new ListTag();
        output.put(key, list);
        return new ValueOutputList() {
            @Override
            public ValueOutput addChild() {
                CompoundTag child = new CompoundTag();
                list.add(child);
                return new TagValueOutput(lookup, child);
            }

            @Override
            public void discardLast() { if (!list.isEmpty()) list.remove(list.size() - 1); }

            @Override
            public boolean isEmpty() { return list.isEmpty(); }
        };
    }

    @Override
    public void discard(String key) { output.remove(key); }

    @Override
    public boolean isEmpty() { return output.isEmpty(); }

    Tag raw() { return output; }
}
