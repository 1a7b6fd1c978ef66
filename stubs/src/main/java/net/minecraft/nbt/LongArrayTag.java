// Plain stand-in for the host's net.minecraft.nbt.LongArrayTag.
package net.minecraft.nbt;

public final class LongArrayTag implements Tag {
    private final long[] data;

    public LongArrayTag(long[] data) {
        this.data = data;
    }

    public long[] getAsArray() {
        return data;
    }

    @Override
    public byte getId() {
        return TAG_LONG_ARRAY;
    }

    @Override
    public LongArrayTag copy() {
        return new LongArrayTag(data.clone());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LongArrayTag t && java.util.Arrays.equals(data, t.data);
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(data);
    }

    /**
     * Prints as [1, 2, 3], not as the SNBT form [L;1L,2L,3L] that Minecraft's LongArrayTag prints.
     */
    @Override
    public String toString() {
        return java.util.Arrays.toString(data);
    }
}
