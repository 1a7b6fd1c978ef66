// Plain stand-in for the host's net.minecraft.nbt.Tag.
package net.minecraft.nbt;

import java.util.Optional;

public interface Tag {
    int TAG_END = 0;
    int TAG_BYTE = 1;
    int TAG_SHORT = 2;
    int TAG_INT = 3;
    int TAG_LONG = 4;
    int TAG_FLOAT = 5;
    int TAG_DOUBLE = 6;
    /**
     * There is no constant for id 7 or for the byte array tag that Minecraft's NBT format gives
     * that id, so NbtIo throws on reading it as an unknown id.
     */
    int TAG_STRING = 8;
    int TAG_LIST = 9;
    int TAG_COMPOUND = 10;
    int TAG_INT_ARRAY = 11;
    int TAG_LONG_ARRAY = 12;

    byte getId();

    Tag copy();

    default Optional<Number> asNumber() {
        return this instanceof NumericTag n ? Optional.of(n.box()) : Optional.empty();
    }

    default Optional<String> asString() {
        return this instanceof StringTag s ? Optional.of(s.value()) : Optional.empty();
    }
}
