// Plain stand-in for the host's net.minecraft.core.GlobalPos.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public record GlobalPos(ResourceKey<Level> dimension, BlockPos pos) {
    private static final Codec<ResourceKey<Level>> DIMENSION_CODEC =
            Identifier.CODEC.xmap(id -> ResourceKey.create(Registries.DIMENSION, id), ResourceKey::identifier);

    public static final Codec<GlobalPos> CODEC = RecordCodecBuilder.create(i -> i.group(
            DIMENSION_CODEC.fieldOf("dimension").forGetter(GlobalPos::dimension),
            BlockPos.CODEC.fieldOf("pos").forGetter(GlobalPos::pos)
    ).apply(i, GlobalPos::new));

    public static final StreamCodec<ByteBuf, GlobalPos> STREAM_CODEC = StreamCodec.of(
            (buf, g) -> {
                byte[] name = g.dimension().identifier().toString().getBytes(StandardCharsets.UTF_8);
                // Writes the name's length as a four-byte int. Minecraft's stream codec writes the
                // identifier as a string with a VarInt length, so these bytes differ from the
                // game's.
                buf.writeInt(name.length);
                buf.writeBytes(name);
                buf.writeLong(g.pos().asLong());
            },
            buf -> {
                byte[] name = new byte[buf.readInt()];
                buf.readBytes(name);
                ResourceKey<Level> dim = ResourceKey.create(Registries.DIMENSION, Identifier.parse(new String(name, StandardCharsets.UTF_8)));
                return new GlobalPos(dim, BlockPos.of(buf.readLong()));
            });

    public static GlobalPos of(ResourceKey<Level> dimension, BlockPos pos) {
        return new GlobalPos(dimension, pos);
    }
}
