// Plain stand-in for the host's net.minecraft.network.protocol.Packet.
package net.minecraft.network.protocol;

/**
 * This has none of the host's packet methods, such as handle.
 */
public interface Packet<T> {
}
