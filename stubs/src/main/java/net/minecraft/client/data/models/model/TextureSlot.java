// Plain stand-in for the host's net.minecraft.client.data.models.model.TextureSlot.
package net.minecraft.client.data.models.model;

/** A named texture variable of a model ("#all", "#side", ...); a slot left unset falls back to its parent. */
public final class TextureSlot {
    public static final TextureSlot ALL = create("all");
    public static final TextureSlot TEXTURE = create("texture", ALL);
    public static final TextureSlot PARTICLE = create("particle", TEXTURE);
    public static final TextureSlot END = create("end", ALL);
    public static final TextureSlot BOTTOM = create("bottom", END);
    public static final TextureSlot TOP = create("top", END);
    public static final TextureSlot FRONT = create("front", ALL);
    public static final TextureSlot BACK = create("back", ALL);
    public static final TextureSlot SIDE = create("side", ALL);
    public static final TextureSlot NORTH = create("north", SIDE);
    public static final TextureSlot SOUTH = create("south", SIDE);
    public static final TextureSlot EAST = create("east", SIDE);
    public static final TextureSlot WEST = create("west", SIDE);
    public static final TextureSlot UP = create("up");
    public static final TextureSlot DOWN = create("down");
    public static final TextureSlot CROSS = create("cross");
    public static final TextureSlot PLANT = create("plant");
    public static final TextureSlot WALL = create("wall", ALL);
    public static final TextureSlot WOOL = create("wool");
    public static final TextureSlot STEM = create("stem");
    public static final TextureSlot LANTERN = create("lantern");
    public static final TextureSlot CONTENT = create("content");
    public static final TextureSlot INSIDE = create("inside");
    public static final TextureSlot LAYER0 = create("layer0");

    private final String id;
    private final TextureSlot parent;

    private TextureSlot(String id, TextureSlot parent) {
        this.id = id;
        this.parent = parent;
    }

    public static TextureSlot create(String id) {
        return new TextureSlot(id, null);
    }

    public static TextureSlot create(String id, TextureSlot parent) {
        return new TextureSlot(id, parent);
    }

    public String getId() {
        return id;
    }

    public TextureSlot getParent() {
        return parent;
    }

    @Override
    public String toString() {
        return "#" + id;
    }
}
