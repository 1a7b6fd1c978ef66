// Plain stand-in for the host's net.minecraft.nbt.DoubleTag.
package net.minecraft.nbt;

/**
 * Uses the default record toString, such as DoubleTag[value=1.5], where Minecraft's DoubleTag
 * prints SNBT such as 1.5d.
 */
public record DoubleTag(double value) implements NumericTag {
    public static DoubleTag valueOf(double value) {
        return new DoubleTag(value);
    }

    @Override
    public byte getId() {
        return TAG_DOUBLE;
    }

    @Override
    public DoubleTag copy() {
        return this;
    }

    @Override
    public Number box() {
        return value;
    }
}
