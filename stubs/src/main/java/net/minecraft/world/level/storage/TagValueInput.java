// Plain stand-in for the host's net.minecraft.world.level.storage.TagValueInput.
package net.minecraft.world.level.storage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;

/** A value input reading from a compound tag. */
public class TagValueInput implements ValueInput {
    private final HolderLookup.Provider lookup;
    private final CompoundTag input;

    TagValueInput(HolderLookup.Provider lookup, CompoundTag input) {
        this.lookup = lookup;
        this.input = input;
    }

    /**
     * Takes no problem reporter, unlike the game's create, so read failures are not recorded
     * anywhere.
     */
    public static ValueInput create(HolderLookup.Provider lookup, CompoundTag tag) { return new TagValueInput(lookup, tag); }

    @Override
    public <T> Optional<T> read(String key, Codec<T> codec) {
        Tag t = input.get(key);
        if (t == null) return Optional.empty();
        // Parses with plain NbtOps and never uses the lookup, whereas the game parses with
        // registry-aware ops built from it, so a codec that refers to registry entries can fail
        // here where it would succeed in the game; a failed parse just gives empty.
        return codec.parse(NbtOps.INSTANCE, t).result();
    }

    @Override
    public <T> Optional<T> read(MapCodec<T> codec) {
        return codec.codec().parse(NbtOps.INSTANCE, input).result();
    }

    @Override
    public Optional<ValueInput> child(String key) {
        return input.getCompound(key).map(c -> new TagValueInput(lookup, c));
    }

    @Override
    public ValueInput childOrEmpty(String key) {
        return new TagValueInput(lookup, input.getCompound(key).orElseGet(CompoundTag::new));
    }

    @Override
    public ValueInputList childrenListOrEmpty(String key) {
        return childrenList(key).orElseGet(() -> list(new ListTag()));
    }

    @Override
    public Optional<ValueInputList> childrenList(String key) {
        return input.getList(key).map(this::list);
    }

    private ValueInputList list(ListTag list) {
        List<ValueInput> children = new ArrayList<>();
        for (Tag t : list) if (t instanceof CompoundTag c) children.add(new TagValueInput(lookup, c));
        return new ValueInputList() {
            @Override
            public boolean isEmpty() { return children.isEmpty(); }

            @Override
            public Stream<ValueInput> stream() { return children.stream(); }

            @Override
            public Iterator<ValueInput> iterator() { return children.iterator(); }
        };
    }

    @Override public boolean getBooleanOr(String key, boolean fallback) { return input.getBooleanOr(key, fallback); }
    @Override public byte getByteOr(String key, byte fallback) { return input.getByteOr(key, fallback); }
    @Override public int getShortOr(String key, short fallback) { return input.getShortOr(key, fallback); }
    @Override public Optional<Integer> getInt(String key) { return input.getInt(key); }
    @Override public int getIntOr(String key, int fallback) { return input.getIntOr(key, fallback); }
    @Override public long getLongOr(String key, long fallback) { return input.getLongOr(key, fallback); }
    @Override public Optional<Long> getLong(String key) { return input.getLong(key); }
    @Override public float getFloatOr(String key, float fallback) { return input.getFloatOr(key, fallback); }
    @Override public double getDoubleOr(String key, double fallback) { return input.getDoubleOr(key, fallback); }
    @Override public Optional<String> getString(String key) { return input.getString(key); }
    @Override public String getStringOr(String key, String fallback) { return input.getStringOr(key, fallback); }
    @Override public Optional<int[]> getIntArray(String key) { return input.getIntArray(key); }

    @Override
    public HolderLookup.Provider lookup() { return lookup; }
}
