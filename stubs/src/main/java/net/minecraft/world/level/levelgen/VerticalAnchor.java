// Plain stand-in for the host's net.minecraft.world.level.levelgen.VerticalAnchor.
package net.minecraft.world.level.levelgen;

/** A y level, absolute or counted from the bottom or top of the generation range. */
public sealed interface VerticalAnchor {
    VerticalAnchor BOTTOM = aboveBottom(0);
    VerticalAnchor TOP = belowTop(0);

    /** The y this anchor names in a range starting at {@code minY} with {@code height} levels. */
    int resolveY(int minY, int height);

    static VerticalAnchor absolute(int y) {
        return new Absolute(y);
    }

    static VerticalAnchor aboveBottom(int offset) {
        return new AboveBottom(offset);
    }

    static VerticalAnchor belowTop(int offset) {
        return new BelowTop(offset);
    }

    static VerticalAnchor bottom() {
        return BOTTOM;
    }

    static VerticalAnchor top() {
        return TOP;
    }

    /**
     * This takes the range bounds directly, where Minecraft passes a generation context.
     */
    record Absolute(int y) implements VerticalAnchor {
        public int resolveY(int minY, int height) {
            return y;
        }
    }

    record AboveBottom(int offset) implements VerticalAnchor {
        public int resolveY(int minY, int height) {
            return minY + offset;
        }
    }

    record BelowTop(int offset) implements VerticalAnchor {
        public int resolveY(int minY, int height) {
            return minY + height - 1 - offset;
        }
    }
}
