// Plain stand-in for the host's net.minecraft.nbt.NbtOps.
package net.minecraft.nbt;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;
import java.util.stream.LongStream;
import java.util.stream.Stream;

public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    protected NbtOps() {
    }

    @Override
    public Tag empty() {
        return EndTag.INSTANCE;
    }

    /**
     * Boxed Number types keep their own tag type here, and other whole numbers become int or long
     * tags; the game's NbtOps turns every number into a DoubleTag.
     */
    @Override
    public Tag createNumeric(Number v) {
        if (v instanceof Byte b) return ByteTag.valueOf(b);
        if (v instanceof Short s) return ShortTag.valueOf(s);
        if (v instanceof Integer i) return IntTag.valueOf(i);
        if (v instanceof Long l) return LongTag.valueOf(l);
        if (v instanceof Float f) return FloatTag.valueOf(f);
        if (v instanceof Double d) return DoubleTag.valueOf(d);
        // Numbers parsed from text: whole values become int or long tags.
        double d = v.doubleValue();
        if (d == Math.rint(d) && !String.valueOf(v).contains(".")) {
            long l = v.longValue();
            return l == (int) l ? IntTag.valueOf((int) l) : LongTag.valueOf(l);
        }
        return DoubleTag.valueOf(d);
    }

    @Override
    public Tag createString(String value) {
        return StringTag.valueOf(value);
    }

    /**
     * This always builds a ListTag, while the game's NbtOps packs all-byte, all-int or all-long
     * lists into byte, int or long array tags.
     */
    @Override
    public Tag createList(Stream<Tag> values) {
        ListTag list = new ListTag();
        values.forEach(list::add);
        return list;
    }

    @Override
    public Tag createIntList(IntStream values) {
        return new IntArrayTag(values.toArray());
    }

    @Override
    public Tag createLongList(LongStream values) {
        return new LongArrayTag(values.toArray());
    }

    @Override
    public Tag createMap(Stream<Pair<Tag, Tag>> entries) {
        CompoundTag c = new CompoundTag();
        entries.forEach(p -> c.put(p.getFirst().asString().orElseGet(() -> String.valueOf(p.getFirst())), p.getSecond()));
        return c;
    }

    @Override
    public DataResult<Number> getNumberValue(Tag input) {
        return input.asNumber().map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Not a number: " + input));
    }

    @Override
    public DataResult<String> getStringValue(Tag input) {
        return input.asString().map(DataResult::success).orElseGet(() -> DataResult.error(() -> "Not a string: " + input));
    }

    @Override
    public DataResult<Stream<Tag>> getStream(Tag input) {
        return switch (input) {
            case ListTag l -> DataResult.success(new ArrayList<>(l).stream());
            case IntArrayTag a -> DataResult.success(Arrays.stream(a.getAsArray()).mapToObj(IntTag::valueOf));
            case LongArrayTag a -> DataResult.success(Arrays.stream(a.getAsArray()).mapToObj(LongTag::valueOf));
            default -> DataResult.error(() -> "Not a list: " + input);
        };
    }

    @Override
    public DataResult<IntStream> getIntStream(Tag input) {
        return input instanceof IntArrayTag a ? DataResult.success(Arrays.stream(a.getAsArray())) : DynamicOps.super.getIntStream(input);
    }

    @Override
    public DataResult<LongStream> getLongStream(Tag input) {
        return input instanceof LongArrayTag a ? DataResult.success(Arrays.stream(a.getAsArray())) : DynamicOps.super.getLongStream(input);
    }

    @Override
    public DataResult<Stream<Pair<Tag, Tag>>> getMapValues(Tag input) {
        if (input instanceof CompoundTag c) {
            List<Pair<Tag, Tag>> out = new ArrayList<>();
            for (String k : c.keySet()) out.add(Pair.of(StringTag.valueOf(k), c.get(k)));
            return DataResult.success(out.stream());
        }
        return DataResult.error(() -> "Not a compound: " + input);
    }

    /** Writes a tag into another format. */
    public <T> T convertTo(DynamicOps<T> ops, Tag tag) {
        return switch (tag) {
            case EndTag e -> ops.empty();
            case ByteTag t -> ops.createByte(t.value());
            case ShortTag t -> ops.createShort(t.value());
            case IntTag t -> ops.createInt(t.value());
            case LongTag t -> ops.createLong(t.value());
            case FloatTag t -> ops.createFloat(t.value());
            case DoubleTag t -> ops.createDouble(t.value());
            case StringTag t -> ops.createString(t.value());
            case IntArrayTag t -> ops.createIntList(Arrays.stream(t.getAsArray()));
            case LongArrayTag t -> ops.createLongList(Arrays.stream(t.getAsArray()));
            case ListTag t -> ops.createList(t.stream().map(e -> convertTo(ops, e)));
            case CompoundTag t -> ops.createMap(t.keySet().stream().map(k -> Pair.of(ops.createString(k), convertTo(ops, t.get(k)))));
            default -> ops.empty();
        };
    }

    /** Reads a tag from another format. */
    public <T> Tag convertFrom(DynamicOps<T> ops, T input) {
        if (ops == this) return (Tag) input;
        var map = ops.getMapValues(input);
        if (map.isSuccess()) {
            CompoundTag c = new CompoundTag();
            map.getOrThrow().forEach(p -> ops.getStringValue(p.getFirst()).result()
                    .ifPresent(k -> c.put(k, convertFrom(ops, p.getSecond()))));
            return c;
        }
        var list = ops.getStream(input);
        if (list.isSuccess()) return createList(list.getOrThrow().map(e -> convertFrom(ops, e)));
        var num = ops.getNumberValue(input);
        if (num.isSuccess()) return createNumeric(num.getOrThrow());
        var str = ops.getStringValue(input);
        if (str.isSuccess()) return StringTag.valueOf(str.getOrThrow());
        return EndTag.INSTANCE;
    }
}
