// Plain stand-in for the host's net.minecraft.network.protocol.common.custom.CustomPacketPayload.
package net.minecraft.network.protocol.common.custom;

public interface CustomPacketPayload {
    public static class Type {
    }
}
