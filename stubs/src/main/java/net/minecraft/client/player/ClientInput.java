// Plain stand-in for the host's net.minecraft.client.player.ClientInput.
package net.minecraft.client.player;

public class ClientInput {
}
