// Plain stand-in for the host's net.minecraft.network.protocol.game.ClientGamePacketListener.
package net.minecraft.network.protocol.game;

/**
 * This has none of the host's handle methods.
 */
public interface ClientGamePacketListener {
}
