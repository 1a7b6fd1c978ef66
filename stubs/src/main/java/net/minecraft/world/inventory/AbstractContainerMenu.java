// Plain stand-in for the host's net.minecraft.world.inventory.AbstractContainerMenu.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;

/** A menu a player has open; keeps its type and container id (no slots or GUI here). */
public abstract class AbstractContainerMenu {
    private final MenuType<?> menuType;
    public final int containerId;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    /** The menu is closed for the player; nothing to give back here. */
    public void removed(Player player) {
    }
}
