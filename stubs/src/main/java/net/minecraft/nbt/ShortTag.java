// Plain stand-in for the host's net.minecraft.nbt.ShortTag.
package net.minecraft.nbt;

public record ShortTag(short value) implements NumericTag {
    /**
     * valueOf builds a new tag on every call in this stub, unlike Minecraft, which reuses cached
     * instances for small values.
     */
    public static ShortTag valueOf(short value) {
        return new ShortTag(value);
    }

    @Override
    public byte getId() {
        return TAG_SHORT;
    }

    @Override
    public ShortTag copy() {
        return this;
    }

    @Override
    public Number box() {
        return value;
    }
}
