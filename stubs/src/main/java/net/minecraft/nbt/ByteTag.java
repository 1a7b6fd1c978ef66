// Plain stand-in for the host's net.minecraft.nbt.ByteTag.
package net.minecraft.nbt;

public record ByteTag(byte value) implements NumericTag {
    /**
     * valueOf builds a new tag on every call in this stub, unlike Minecraft, which hands back a
     * cached instance for each byte value.
     */
    public static ByteTag valueOf(byte value) {
        return new ByteTag(value);
    }

    @Override
    public byte getId() {
        return TAG_BYTE;
    }

    @Override
    public ByteTag copy() {
        return this;
    }

    @Override
    public Number box() {
        return value;
    }
}
