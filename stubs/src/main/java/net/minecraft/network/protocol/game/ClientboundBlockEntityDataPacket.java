// Plain stand-in for the host's net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket.
package net.minecraft.network.protocol.game;

public class ClientboundBlockEntityDataPacket {
}
