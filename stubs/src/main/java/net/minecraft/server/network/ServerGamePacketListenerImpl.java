// Plain stand-in for the host's net.minecraft.server.network.ServerGamePacketListenerImpl.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/** The player's connection. No client is attached: nothing is sent and no channel is open. */
public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    /** The connection's tick drives the player's own tick. */
    public void tick() {
        player.doTick();
    }

    public void send(Packet<?> packet) {
    }

    public boolean hasChannel(CustomPacketPayload payload) {
        return false;
    }

    public void teleport(double x, double y, double z, float yRot, float xRot) {
        player.snapTo(x, y, z, yRot, xRot);
    }
}
