// Plain stand-in for the host's net.minecraft.nbt.IntArrayTag.
package net.minecraft.nbt;

public final class IntArrayTag implements Tag {
    private final int[] data;

    public IntArrayTag(int[] data) {
        this.data = data;
    }

    public int[] getAsArray() {
        return data;
    }

    @Override
    public byte getId() {
        return TAG_INT_ARRAY;
    }

    @Override
    public IntArrayTag copy() {
        return new IntArrayTag(data.clone());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IntArrayTag t && java.util.Arrays.equals(data, t.data);
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(data);
    }

    /**
     * Prints as [1, 2, 3], not as the SNBT form [I;1,2,3] that Minecraft's IntArrayTag prints.
     */
    @Override
    public String toString() {
        return java.util.Arrays.toString(data);
    }
}
