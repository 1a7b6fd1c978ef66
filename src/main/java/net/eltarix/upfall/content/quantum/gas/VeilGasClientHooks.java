package net.eltarix.upfall.content.quantum.gas;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

/**
 * Client-only lookup of the local player, kept in its own class so that {@link Minecraft} is only
 * touched from here.
 */
final class VeilGasClientHooks {

    /**
     * Not meant to be instantiated.
     */
    private VeilGasClientHooks() {}

    /**
     * Null when no client world is loaded; callers must check.
     */
    static Player localPlayer() {
        return Minecraft.getInstance().player;
    }
}
