// Plain stand-in for the host's net.minecraft.world.entity.player.Inventory.
package net.minecraft.world.entity.player;

public class Inventory {
}
