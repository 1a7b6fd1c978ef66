// Plain stand-in for the host's net.neoforged.neoforge.network.PacketDistributor.
package net.neoforged.neoforge.network;

public class PacketDistributor {
}
