// Plain stand-in for the host's net.minecraft.client.resources.model.geometry.QuadCollection.
package net.minecraft.client.resources.model.geometry;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Direction;

import org.jspecify.annotations.Nullable;

/** A model's faces: those always drawn, and those culled when their side is covered. */
public final class QuadCollection {
    private final List<BakedQuad> unculled;
    private final Map<Direction, List<BakedQuad>> culled;

    private QuadCollection(List<BakedQuad> unculled, Map<Direction, List<BakedQuad>> culled) {
        this.unculled = unculled;
        this.culled = culled;
    }

    /** The faces culled on that side, or with null the faces never culled. */
    public List<BakedQuad> getQuads(@Nullable Direction direction) {
        return direction == null ? unculled : culled.getOrDefault(direction, List.of());
    }

    public static final class Builder {
        private final List<BakedQuad> unculled = new ArrayList<>();
        private final Map<Direction, List<BakedQuad>> culled = new EnumMap<>(Direction.class);

        public Builder addUnculledFace(BakedQuad quad) {
            unculled.add(quad);
            return this;
        }

        public Builder addCulledFace(Direction direction, BakedQuad quad) {
            culled.computeIfAbsent(direction, d -> new ArrayList<>()).add(quad);
            return this;
        }

        public QuadCollection build() {
            Map<Direction, List<BakedQuad>> copy = new EnumMap<>(Direction.class);
            culled.forEach((d, quads) -> copy.put(d, List.copyOf(quads)));
            return new QuadCollection(List.copyOf(unculled), copy);
        }
    }
}
