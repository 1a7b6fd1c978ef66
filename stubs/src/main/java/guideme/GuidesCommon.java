// Plain stand-in for the host's guideme.GuidesCommon.
package guideme;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;

/** Guide calls either side may make. */
public final class GuidesCommon {
    private GuidesCommon() {
    }

    /** Opens the guide's screen for the player; no screen is shown. */
    public static void openGuide(Player player, Identifier guideId) {
    }
}
