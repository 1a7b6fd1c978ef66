// Plain stand-in for the host's net.minecraft.server.network.ServerGamePacketListenerImpl.
package net.minecraft.server.network;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeMap;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * The player's connection. With no client attached nothing is sent and no channel is open; the
 * integrated server's player has this JVM's client at the other end, and what goes over is
 * handed across as is.
 */
public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    private boolean clientAttached;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    /** This JVM's client is at the other end (the integrated server's player). */
    public void attachClient() {
        clientAttached = true;
    }

    /** Whether a client is at the other end: it then drives the player, the server only follows its moves. */
    public boolean hasClient() {
        return clientAttached;
    }

    /** The connection's tick drives the player's own tick. */
    public void tick() {
        player.doTick();
    }

    /**
     * Drops the packet; the game's listener sends it over the connection.
     */
    public void send(Packet<?> packet) {
    }

    /** A payload to the client: its registered client handler gets it. */
    public void send(CustomPacketPayload payload) {
        if (hasChannel(payload)) Minecraft.getInstance().handlePayload(payload, registration(payload, false));
    }

    /** The recipes of the synced types go to the client. */
    public void sendRecipes(Set<RecipeType<?>> types, Iterable<RecipeHolder<?>> recipes) {
        if (!clientAttached) return;
        Map<RecipeType<?>, List<RecipeHolder<?>>> byType = new LinkedHashMap<>();
        for (RecipeHolder<?> holder : recipes) {
            RecipeType<?> type = holder.value().getType();
            if (types.contains(type)) byType.computeIfAbsent(type, t -> new java.util.ArrayList<>()).add(holder);
        }
        Minecraft.getInstance().handleRecipes(new RecipeMap(byType));
    }

    /** A boss bar is shown to (or hidden from) the client. */
    public void sendBossEvent(BossEvent event, boolean shown) {
        if (clientAttached) Minecraft.getInstance().handleBossEvent(event, shown);
    }

    /** Whether the client at the other end takes this payload: it is registered to go to clients. */
    public boolean hasChannel(CustomPacketPayload payload) {
        return clientAttached && registration(payload, false) != null;
    }

    /** A payload from the client: the server's registered handler gets it, with this player. */
    public void handlePayload(CustomPacketPayload payload) {
        PayloadRegistrar.Registration registration = registration(payload, true);
        if (registration != null) handle(payload, registration, player);
    }

    /** The client used the item in the hand: the server player uses it too, through its game mode. */
    public void handleUseItem(InteractionHand hand) {
        player.gameMode.useItem(player, player.level(), player.getItemInHand(hand), hand);
    }

    private static PayloadRegistrar.Registration registration(CustomPacketPayload payload, boolean toServer) {
        return PacketDistributor.registration(payload, toServer);
    }

    /** Hands a payload to a registered handler, on the receiving side's thread (the same one here). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void handle(CustomPacketPayload payload, PayloadRegistrar.Registration registration, Player receiver) {
        ((IPayloadHandler) registration.handler()).handle(payload, new IPayloadContext() {
            @Override
            public Player player() {
                return receiver;
            }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                // Runs the task at once on the caller's thread; NeoForge's context queues it for
                // the server thread.
                task.run();
                return CompletableFuture.completedFuture(null);
            }
        });
    }

    /** The server moves its player; the client's player goes there too (the position packet). */
    public void teleport(double x, double y, double z, float yRot, float xRot) {
        player.snapTo(x, y, z, yRot, xRot);
        if (clientAttached) Minecraft.getInstance().handleTeleport(player);
    }

    /**
     * The client's player moved or turned (the move packet): the server's player takes its place and
     * facing, and, unless it passes through blocks, from the move and the client's on-ground flag
     * its ground state and fall distance (a landing passes the fall to the block below). A move
     * leaving the ground upward is its jump. Its motion is what it moved in this move.
     */
    public void handleMovePlayer(double x, double y, double z, float yRot, float xRot, boolean onGround) {
        double dy = y - player.getY();
        if (player.onGround() && !onGround && dy > 0) player.jumpFromGround();
        // The client's move is taken as is; the game's handler checks it and sends the player back
        // when it moved too far or wrongly.
        player.setDeltaMovement(x - player.getX(), dy, z - player.getZ());
        player.setPos(x, y, z);
        player.setYRot(yRot);
        player.setXRot(xRot);
        if (!player.noPhysics) player.checkFall(dy, onGround);
    }

    /** The client's keys changed (the input packet): the server's player sneaks with the shift key. */
    public void handlePlayerInput(Input input) {
        player.setShiftKeyDown(input.shift());
    }
}
