// Plain stand-in for the host's net.minecraft.nbt.IntTag.
package net.minecraft.nbt;

public record IntTag(int value) implements NumericTag {
    /**
     * valueOf builds a new tag on every call in this stub, unlike Minecraft, which reuses cached
     * instances for small values.
     */
    public static IntTag valueOf(int value) {
        return new IntTag(value);
    }

    @Override
    public byte getId() {
        return TAG_INT;
    }

    @Override
    public IntTag copy() {
        return this;
    }

    @Override
    public Number box() {
        return value;
    }
}
