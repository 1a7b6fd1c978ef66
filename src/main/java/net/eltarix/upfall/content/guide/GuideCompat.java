package net.eltarix.upfall.content.guide;

import guideme.Guide;
import guideme.GuidesCommon;

import net.eltarix.upfall.compat.mc.McEnv;
import net.minecraft.world.entity.player.Player;

/**
 * Thin facade over GuideME. Every call into the {@code guideme} dependency is isolated here, so
 * nothing else imports it directly.
 */
final class GuideCompat {

    private GuideCompat() {
    }

    /** Registers the Upfall guide. Call only when the GuideME mod is present. */
    static void register() {
        if (!McEnv.isClient()) {// the guide is only built on the client
            return;
        }
        // The guide is built once at registration; GuideME looks it up later by this id, so it
        // must match GUIDE_ID used by open.
        Guide.builder(GuideModule.GUIDE_ID).build();
    }

    /** Opens the Upfall guide for {@code player}. Call only when the GuideME mod is present. */
    static void open(Player player) {
        // Only reached when GuideME is loaded, since this class links against guideme classes
        // directly.
        GuidesCommon.openGuide(player, GuideModule.GUIDE_ID);
    }
}
