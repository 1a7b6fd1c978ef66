package net.eltarix.upfall.compat.mc;

import io.netty.buffer.ByteBuf;

import net.eltarix.upfall.Upfall;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.gamerules.GameRules;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * Mirrors the server's {@code ADVANCE_TIME} game rule to clients that have the
 * channel, readable there through {@link #clientValue()}.
 *
 * <p>The current value is sent to each player on login; after that the server
 * checks every {@link #PERIOD_TICKS} ticks (see {@link #onServerTick}) and
 * re-sends it to everyone only when it changed.
 */
@EventBusSubscriber(modid = "upfall")
public final class DaylightCycleSync {

    /** Change checks run every this many ticks. */
    private static final int PERIOD_TICKS = 20;

    /** Last value received from the server; true until told otherwise. */
    private static volatile boolean clientValue = true;

    /**
     * Server-side only. It starts true to match the client default, so if the rule is still true
     * on the first check nothing is broadcast.
     */
    private static boolean lastBroadcast = true;
    /**
     * Counts server ticks up to PERIOD_TICKS, then resets to 0.
     */
    private static int ticks;

    private DaylightCycleSync() {}

    public static boolean clientValue() {
        return clientValue;
    }

    /** One-way, server to client. */
    @SubscribeEvent
    public static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Marking the channel optional lets clients without it still connect. The handler only
        // stores the received flag.
        event.registrar("1").optional().playToClient(Payload.TYPE, Payload.STREAM_CODEC,
                (payload, context) -> clientValue = payload.enabled());
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Login sends the value even when it has not changed, because a new client has not
            // been told anything yet.
            send(player, new Payload(player.level().getGameRules().get(GameRules.ADVANCE_TIME)));
        }
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // With PERIOD_TICKS at 20, the rule is read once every 20 ticks.
        if (++ticks < PERIOD_TICKS) {
            return;
        }
        ticks = 0;
        boolean now = event.getServer().getGameRules().get(GameRules.ADVANCE_TIME);
        // A broadcast goes out only when the value changes. A player who logs in between checks
        // still gets the current value from onLogin.
        if (now != lastBroadcast) {
            lastBroadcast = now;
            Payload payload = new Payload(now);
            for (ServerPlayer player : event.getServer().getPlayerList().getPlayers()) {
                send(player, payload);
            }
        }
    }

    private static void send(ServerPlayer player, Payload payload) {
        // Players whose client lacks the channel are skipped, because the channel is optional.
        if (player.connection != null && player.connection.hasChannel(payload)) {
            PacketDistributor.sendToPlayer(player, payload);
        }
    }

    public record Payload(boolean enabled) implements CustomPacketPayload {

        public static final net.minecraft.network.protocol.common.custom.CustomPacketPayload.Type<Payload> TYPE =
                new Type<>(Upfall.id("daylight_cycle"));

        public static final StreamCodec<ByteBuf, Payload> STREAM_CODEC =
                ByteBufCodecs.BOOL.map(Payload::new, Payload::enabled);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
