// Plain stand-in for the host's net.minecraft.client.player.LocalPlayer.
package net.minecraft.client.player;

public class LocalPlayer {
}
