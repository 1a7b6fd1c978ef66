// Plain stand-in for the host's net.minecraft.world.level.levelgen.placement.CaveSurface.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.Codec;
import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;

public enum CaveSurface implements StringRepresentable {
    CEILING(Direction.UP, 1, "ceiling"),
    FLOOR(Direction.DOWN, -1, "floor");

    /**
     * Any name other than "ceiling" decodes as FLOOR here, while the game's codec rejects unknown
     * names.
     */
    public static final Codec<CaveSurface> CODEC = Codec.STRING.xmap(
        name -> name.equals("ceiling") ? CEILING : FLOOR, CaveSurface::getSerializedName);

    private final Direction direction;
    private final int y;
    private final String name;

    CaveSurface(Direction direction, int y, String name) {
        this.direction = direction;
        this.y = y;
        this.name = name;
    }

    public Direction getDirection() {
        return direction;
    }

    public int getY() {
        return y;
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
