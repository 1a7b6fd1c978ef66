// Plain stand-in for the host's net.minecraft.client.player.ClientInput.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Input;
import net.minecraft.world.phys.Vec2;

/** The movement keys held this tick and the move vector made from them. */
public class ClientInput {
    public Input keyPresses = Input.EMPTY;
    public Vec2 moveVector = Vec2.ZERO;
}
