// Plain stand-in for the host's net.minecraft.world.entity.player.Input.
package net.minecraft.world.entity.player;

public class Input {
}
