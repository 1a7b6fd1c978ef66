// Plain stand-in for the host's net.neoforged.neoforge.client.network.ClientPacketDistributor.
package net.neoforged.neoforge.client.network;

public class ClientPacketDistributor {
}
