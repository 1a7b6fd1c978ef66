// Plain stand-in for the host's net.minecraft.nbt.StringTag.
package net.minecraft.nbt;

/**
 * Uses the default record toString, such as StringTag[value=abc], where Minecraft's StringTag
 * prints the quoted SNBT form "abc".
 */
public record StringTag(String value) implements Tag {
    public static StringTag valueOf(String value) {
        return new StringTag(value);
    }

    @Override
    public byte getId() {
        return TAG_STRING;
    }

    @Override
    public StringTag copy() {
        return this;
    }
}
