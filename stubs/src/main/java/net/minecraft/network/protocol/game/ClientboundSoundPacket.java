// Plain stand-in for the host's net.minecraft.network.protocol.game.ClientboundSoundPacket.
package net.minecraft.network.protocol.game;

public class ClientboundSoundPacket {
}
