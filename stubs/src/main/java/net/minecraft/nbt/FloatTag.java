// Plain stand-in for the host's net.minecraft.nbt.FloatTag.
package net.minecraft.nbt;

/**
 * Uses the default record toString, such as FloatTag[value=1.5], where Minecraft's FloatTag prints
 * SNBT such as 1.5f.
 */
public record FloatTag(float value) implements NumericTag {
    public static FloatTag valueOf(float value) {
        return new FloatTag(value);
    }

    @Override
    public byte getId() {
        return TAG_FLOAT;
    }

    @Override
    public FloatTag copy() {
        return this;
    }

    @Override
    public Number box() {
        return value;
    }
}
