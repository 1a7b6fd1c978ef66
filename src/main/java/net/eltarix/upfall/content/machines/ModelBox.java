package net.eltarix.upfall.content.machines;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.Direction;

/**
 * An axis-aligned cuboid for {@link ModelBoxes#create}, in vanilla's 0-16 model space.
 *
 * @param x1 minimum x
 * @param y1 minimum y
 * @param z1 minimum z
 * @param x2 maximum x
 * @param y2 maximum y
 * @param z2 maximum z
 * @param faces the texture on each face
 */
public record ModelBox(
        float x1, float y1, float z1, float x2, float y2, float z2,
        Map<Direction, ModelBox.Face> faces) {

    /** One face's texture, optional explicit UVs, and optional cull direction. */
    public record Face(String texture, float[] uvs, Direction cullface) {

        public static Face of(final String texture) {
            return new Face(texture, null, null);
        }

        /**
         * Returns a new Face instead of changing this one, so a shared Face can be reused as a
         * starting point.
         */
        public Face uvs(final float u1, final float v1, final float u2, final float v2) {
            return new Face(texture, new float[] {u1, v1, u2, v2}, cullface);
        }

        public Face cull(final Direction direction) {
            return new Face(texture, uvs, direction);
        }
    }

    /**
     * A cuboid with a {@link Face} on each of the six sides.
     *
     * @param face builds the {@link Face} for each {@link Direction}
     */
    public static ModelBox cube(final float x1, final float y1, final float z1,
                                final float x2, final float y2, final float z2,
                                final Function<Direction, Face> face) {
        // Fills the map in Direction order, so faces are written in a fixed order.
        final Map<Direction, Face> faces = new LinkedHashMap<>();
        for (final Direction direction : Direction.values()) {
            faces.put(direction, face.apply(direction));
        }
        return new ModelBox(x1, y1, z1, x2, y2, z2, faces);
    }

    /** A cuboid with {@code texture} on all six sides. */
    public static ModelBox cube(final float x1, final float y1, final float z1,
                                final float x2, final float y2, final float z2,
                                final String texture) {
        return cube(x1, y1, z1, x2, y2, z2, direction -> Face.of(texture));
    }
}
