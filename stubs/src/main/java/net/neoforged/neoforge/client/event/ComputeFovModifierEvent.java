// Plain stand-in for the host's net.neoforged.neoforge.client.event.ComputeFovModifierEvent.
package net.neoforged.neoforge.client.event;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;

/** Posted when the player's field-of-view multiplier is worked out. */
public class ComputeFovModifierEvent extends Event {
    private final Player player;
    /**
     * The host also exposes the starting value (getFovModifier).
     */
    private float newFovModifier;

    public ComputeFovModifierEvent(Player player, float fovModifier) {
        this.player = player;
        this.newFovModifier = fovModifier;
    }

    public Player getPlayer() {
        return player;
    }

    public float getNewFovModifier() {
        return newFovModifier;
    }

    public void setNewFovModifier(float newFovModifier) {
        this.newFovModifier = newFovModifier;
    }
}
