// Plain stand-in for the host's guideme.GuidesCommon.
package guideme;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;

import org.jspecify.annotations.Nullable;

/** Guide calls either side may make. */
public final class GuidesCommon {
    private static @Nullable Identifier opened;

    private GuidesCommon() {
    }

    /** Opens the guide's screen for the player, when a guide of that id was built; no screen is shown. */
    public static void openGuide(Player player, Identifier guideId) {
        if (Guide.guides().containsKey(guideId)) opened = guideId;
    }

    /** The guide whose screen was opened last, or null. */
    public static @Nullable Identifier opened() {
        return opened;
    }
}
