// Plain stand-in for the host's guideme.Guide.
package guideme;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

/** A guide book; built guides are kept by id. */
public final class Guide {
    private static final Map<Identifier, Guide> GUIDES = new LinkedHashMap<>();

    private final Identifier id;

    private Guide(Identifier id) {
        this.id = id;
    }

    public static Builder builder(Identifier id) {
        return new Builder(id);
    }

    public Identifier getId() {
        return id;
    }

    /** The guides built so far. */
    public static Map<Identifier, Guide> guides() {
        return Collections.unmodifiableMap(GUIDES);
    }

    public static final class Builder {
        private final Identifier id;

        private Builder(Identifier id) {
            this.id = id;
        }

        public Guide build() {
            Guide guide = new Guide(id);
            GUIDES.put(id, guide);
            return guide;
        }
    }
}
