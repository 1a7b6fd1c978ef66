// Plain stand-in for the host's net.minecraft.nbt.LongTag.
package net.minecraft.nbt;

public record LongTag(long value) implements NumericTag {
    /**
     * valueOf builds a new tag on every call in this stub, unlike Minecraft, which reuses cached
     * instances for small values.
     */
    public static LongTag valueOf(long value) {
        return new LongTag(value);
    }

    @Override
    public byte getId() {
        return TAG_LONG;
    }

    @Override
    public LongTag copy() {
        return this;
    }

    @Override
    public Number box() {
        return value;
    }
}
