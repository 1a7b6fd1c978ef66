// Plain stand-in for the host's net.minecraft.network.FriendlyByteBuf.
package net.minecraft.network;

public class FriendlyByteBuf {
}
