// Plain stand-in for the host's net.minecraft.client.player.LocalPlayer.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;

/** The player this client controls. */
public class LocalPlayer extends AbstractClientPlayer {
    public ClientInput input = new ClientInput();

    public LocalPlayer(ClientLevel level) {
        super(level);
    }

    @Override
    public boolean isLocalPlayer() {
        return true;
    }

    /** Sneaking moves slowly. */
    public boolean isMovingSlowly() {
        return isShiftKeyDown();
    }
}
