// Plain stand-in for the host's net.minecraft.world.level.saveddata.maps.MapDecorationTypes.
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public final class MapDecorationTypes {
    private MapDecorationTypes() {
    }

    public static final Holder<MapDecorationType> PLAYER = register("player", true, -1, false, false);
    public static final Holder<MapDecorationType> RED_X = register("red_x", false, -1, false, false);
    public static final Holder<MapDecorationType> TARGET_X = register("target_x", true, -1, false, false);
    public static final Holder<MapDecorationType> TARGET_POINT = register("target_point", true, -1, false, false);
    public static final Holder<MapDecorationType> WOODLAND_MANSION = register("woodland_mansion", true, 5393476, false, true);
    public static final Holder<MapDecorationType> OCEAN_MONUMENT = register("ocean_monument", true, 3830373, false, true);
    public static final Holder<MapDecorationType> TRIAL_CHAMBERS = register("trial_chambers", true, 12741452, false, true);

    private static Holder<MapDecorationType> register(String name, boolean showOnItemFrame, int mapColor,
                                                      boolean trackCount, boolean explorationMapElement) {
        // Each type is held directly by Holder.direct, unlike the game, which registers it in the
        // map decoration type registry, so these holders carry no registry key.
        return Holder.direct(new MapDecorationType(Identifier.withDefaultNamespace(name), showOnItemFrame, mapColor,
            explorationMapElement, trackCount));
    }
}
