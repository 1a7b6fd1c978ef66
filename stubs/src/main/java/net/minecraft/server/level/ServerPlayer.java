// Plain stand-in for the host's net.minecraft.server.level.ServerPlayer.
package net.minecraft.server.level;

public class ServerPlayer {
}
