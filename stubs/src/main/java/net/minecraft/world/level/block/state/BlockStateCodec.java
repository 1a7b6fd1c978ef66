// Plain stand-in for the host's net.minecraft.world.level.block.state.BlockStateCodec.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

/** Encodes a state as {Name: "ns:path", Properties: {name: value}}. */
final class BlockStateCodec {
    private BlockStateCodec() {}

    static final Codec<BlockState> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encode(BlockState state, DynamicOps<T> ops, T prefix) {
            List<Pair<T, T>> entries = new ArrayList<>();
            entries.add(Pair.of(ops.createString("Name"), ops.createString(state.getBlock().idString())));
            if (!state.getValues().isEmpty()) {
                List<Pair<T, T>> props = new ArrayList<>();
                for (Map.Entry<Property<?>, Comparable<?>> e : state.getValues().entrySet())
                    props.add(Pair.of(ops.createString(e.getKey().getName()), ops.createString(name(e.getKey(), e.getValue()))));
                entries.add(Pair.of(ops.createString("Properties"), ops.createMap(props.stream())));
            }
            return DataResult.success(ops.createMap(entries.stream()));
        }

        @Override
        public <T> DataResult<Pair<BlockState, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getMapValues(input).flatMap(stream -> {
                String name = null;
                T props = null;
                for (Pair<T, T> p : stream.toList()) {
                    String key = ops.getStringValue(p.getFirst()).result().orElse("");
                    if (key.equals("Name")) name = ops.getStringValue(p.getSecond()).result().orElse(null);
                    else if (key.equals("Properties")) props = p.getSecond();
                }
                Block block = name == null ? null : Block.byIdString(name);
                if (block == null) {
                    String n = name;
                    return DataResult.error(() -> "Unknown block: " + n);
                }
                BlockState state = block.defaultBlockState();
                if (props != null) {
                    DataResult<java.util.stream.Stream<Pair<T, T>>> values = ops.getMapValues(props);
                    if (values.result().isPresent()) {
                        for (Pair<T, T> p : values.result().get().toList()) {
                            String key = ops.getStringValue(p.getFirst()).result().orElse("");
                            String value = ops.getStringValue(p.getSecond()).result().orElse("");
                            Property<?> prop = block.getStateDefinition().getProperty(key);
                            if (prop != null) state = with(state, prop, value);
                        }
                    }
                }
                return DataResult.success(Pair.of(state, ops.empty()));
            });
        }
    };

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String name(Property p, Comparable v) { return p.getName(v); }

    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> prop, String value) {
        return prop.getValue(value).map(v -> state.setValue(prop, v)).orElse(state);
    }
}
