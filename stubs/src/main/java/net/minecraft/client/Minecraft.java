// Plain stand-in for the host's net.minecraft.client.Minecraft.
package net.minecraft.client;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.LerpingBossEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.fog.FogData;
import net.minecraft.client.renderer.fog.environment.AtmosphericFogEnvironment;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.Music;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeMap;
import net.minecraft.world.level.material.FogType;
import net.neoforged.neoforge.client.event.CalculatePlayerTurnEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ComputeFovModifierEvent;
import net.neoforged.neoforge.client.event.CustomizeGuiOverlayEvent;
import net.neoforged.neoforge.client.event.RecipesReceivedEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.client.event.SelectMusicEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.client.renderstate.AvatarRenderStateModifier;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.jspecify.annotations.Nullable;

/**
 * The client: its level and player when in a world (null otherwise), settings, font and managers.
 * It joins the integrated server in this JVM; a tick and a frame post the client's game events
 * with the values kept here; nothing is drawn or played.
 */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public @Nullable ClientLevel level;
    public @Nullable LocalPlayer player;
    public final Options options = new Options();
    public final Font font = new Font();
    public final LevelRenderer levelRenderer = new LevelRenderer();
    private final SoundManager soundManager = new SoundManager();
    private final ModelManager modelManager = new ModelManager();
    private @Nullable Entity cameraEntity;
    private boolean paused;
    private @Nullable MinecraftServer singleplayerServer;
    private @Nullable ServerGamePacketListenerImpl serverConnection;
    private List<AvatarRenderStateModifier> avatarModifiers = List.of();
    private final Map<UUID, LerpingBossEvent> bossEvents = new LinkedHashMap<>();
    private final Map<UUID, Entity> trackedEntities = new LinkedHashMap<>();
    private @Nullable Music music;
    private boolean useHeld;
    private FogData fog = new FogData();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** The entity the view follows: the player unless set otherwise. */
    public @Nullable Entity getCameraEntity() {
        return cameraEntity != null ? cameraEntity : player;
    }

    public void setCameraEntity(@Nullable Entity entity) {
        this.cameraEntity = entity;
    }

    public boolean isPaused() {
        // Never set, so always false; the real client pauses under a pause screen in single
        // player.
        return paused;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public ModelManager getModelManager() {
        return modelManager;
    }

    /** The integrated server's end of this client's connection, or null when not in a world. */
    public @Nullable ServerGamePacketListenerImpl serverConnection() {
        return serverConnection;
    }

    /** The render state modifiers registered by the mods, applied to each player drawn. */
    public void setAvatarModifiers(List<AvatarRenderStateModifier> modifiers) {
        this.avatarModifiers = List.copyOf(modifiers);
    }

    /** The music last selected, or null. */
    public @Nullable Music selectedMusic() {
        return music;
    }

    /** The fog distances of the last frame, as the fog handlers left them. */
    public FogData fog() {
        return fog;
    }

    /**
     * Joins the integrated server as its player: the client makes its copy of the player's level
     * and its own player, then the server places its player, whose connection leads here.
     */
    public void joinSingleplayerServer(MinecraftServer server, ServerPlayer serverPlayer) {
        singleplayerServer = server;
        serverConnection = serverPlayer.connection;
        serverPlayer.connection.attachClient();
        enterLevel(serverPlayer);
        server.getPlayerList().placeNewPlayer(serverPlayer);
        syncInventory(serverPlayer);
        trackEntities();
    }

    /** The client's copy of the server player's level and a new player of its own there, in the server player's place. */
    private void enterLevel(ServerPlayer serverPlayer) {
        ClientLevel clientLevel = new ClientLevel(serverPlayer.level());
        LocalPlayer local = new LocalPlayer(clientLevel);
        local.setUUID(serverPlayer.getUUID());
        if (player != null) player.remove(Entity.RemovalReason.CHANGED_DIMENSION);
        trackedEntities.clear();
        level = clientLevel;
        player = local;
        handleTeleport(serverPlayer);
        clientLevel.addEntity(local);
    }

    /**
     * The server moved its player: the client's player takes that place and facing; on a move to
     * another dimension the client first makes its copy of the new level (the respawn packet).
     */
    public void handleTeleport(ServerPlayer serverPlayer) {
        if (serverConnection == null || serverConnection.player != serverPlayer) return;
        if (serverPlayer.level().dimension() != level.dimension()) {
            enterLevel(serverPlayer);
            return;
        }
        player.snapTo(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ(), serverPlayer.getYRot(), serverPlayer.getXRot());
        player.setDeltaMovement(net.minecraft.world.phys.Vec3.ZERO);
        player.positionSent();
    }

    /** Leaves the world: the logging-out event, then the server lets the player go. */
    public void disconnect() {
        if (serverConnection == null) return;
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        ServerPlayer serverPlayer = serverConnection.player;
        serverPlayer.level().getServer().getPlayerList().remove(serverPlayer);
        serverConnection = null;
        singleplayerServer = null;
        level = null;
        player = null;
        bossEvents.clear();
        trackedEntities.clear();
    }

    /** A payload from the server: its registered client handler gets it, with the local player. */
    public void handlePayload(CustomPacketPayload payload, PayloadRegistrar.Registration registration) {
        ServerGamePacketListenerImpl.handle(payload, registration, player);
    }

    /** The recipes the server synced arrive. */
    public void handleRecipes(RecipeMap recipes) {
        NeoForge.EVENT_BUS.post(new RecipesReceivedEvent(recipes));
    }

    /** The server shows (or hides) a boss bar to this client's player. */
    public void handleBossEvent(BossEvent event, boolean shown) {
        if (!shown) bossEvents.remove(event.getId());
        else bossEvents.put(event.getId(), new LerpingBossEvent(event.getId(), event.getName(), event.getProgress(),
                event.getColor(), event.getOverlay()));
    }

    /**
     * One client tick: the tick events around the use key and the client level's entities (the
     * local player reads its movement keys as it ticks), the music selection, then the integrated
     * server's tick.
     */
    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (level != null && player != null) {
            boolean use = options.keyUse.isDown();
            // Only a fresh press uses items; the real client repeats the use every four ticks
            // while the key is held.
            if (use && !useHeld) startUseItem();
            useHeld = use;
            for (Entity entity : List.copyOf(level.getAllEntities())) {
                if (!entity.isRemoved() && !entity.isPassenger()) entity.tick();
            }
        }
        // The event starts from no music, where the real client offers the situational track.
        music = NeoForge.EVENT_BUS.post(new SelectMusicEvent(null)).getMusic();
        soundManager.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        // The integrated server ticks here, on the client's thread after each client tick; the
        // real one has its own thread.
        if (singleplayerServer != null) {
            singleplayerServer.tickServer(() -> true);
            syncInventory(serverConnection.player);
            syncEffectsAndMotion(serverConnection.player);
            trackEntities();
        }
    }

    /**
     * What the server changed on its player reaches the client's: its active effects (with the
     * modifiers they bring; those gone there are removed) and a motion the server marked as changed.
     */
    private void syncEffectsAndMotion(ServerPlayer serverPlayer) {
        for (MobEffectInstance effect : List.copyOf(player.getActiveEffects())) {
            if (!serverPlayer.hasEffect(effect.getEffect())) player.removeEffect(effect.getEffect());
        }
        for (MobEffectInstance effect : serverPlayer.getActiveEffects()) {
            MobEffectInstance own = player.getEffect(effect.getEffect());
            if (own == null || own.getAmplifier() != effect.getAmplifier() || own.getDuration() != effect.getDuration()) {
                player.addEffect(new MobEffectInstance(effect));
            }
        }
        if (serverPlayer.hurtMarked) {
            player.setDeltaMovement(serverPlayer.getDeltaMovement());
            serverPlayer.hurtMarked = false;
        }
    }

    /** The server's copy of the player's items is the one that counts: the client's player gets copies of them. */
    private void syncInventory(ServerPlayer serverPlayer) {
        for (int i = 0; i < serverPlayer.getInventory().getNonEquipmentItems().size(); i++) {
            player.getInventory().getNonEquipmentItems().set(i, serverPlayer.getInventory().getNonEquipmentItems().get(i).copy());
        }
        for (EquipmentSlot slot : EquipmentSlot.values()) player.setItemSlot(slot, serverPlayer.getItemBySlot(slot).copy());
    }

    /**
     * The server's entities in the player's level reach the client level as copies of their type
     * at their place (other players aside); those gone from the server leave it.
     */
    private void trackEntities() {
        if (serverConnection == null || level == null) return;
        Map<UUID, Entity> seen = new LinkedHashMap<>();
        for (Entity entity : List.copyOf(serverConnection.player.level().getAllEntities())) {
            if (entity instanceof Player || entity.isRemoved()) continue;
            Entity copy = trackedEntities.get(entity.getUUID());
            if (copy == null) {
                // Only type, UUID and place carry over; the real client also receives each
                // entity's synced data.
                copy = entity.getType().create(level, EntitySpawnReason.LOAD);
                if (copy == null) continue;
                copy.setUUID(entity.getUUID());
                copy.snapTo(entity.getX(), entity.getY(), entity.getZ(), entity.getYRot(), entity.getXRot());
                level.addEntity(copy);
            } else {
                copy.snapTo(entity.getX(), entity.getY(), entity.getZ(), entity.getYRot(), entity.getXRot());
            }
            seen.put(entity.getUUID(), copy);
        }
        trackedEntities.forEach((id, copy) -> {
            if (!seen.containsKey(id)) copy.remove(Entity.RemovalReason.DISCARDED);
        });
        trackedEntities.clear();
        trackedEntities.putAll(seen);
    }

    /** The use key with nothing targeted: each hand's item is used, on the client and the server; an empty hand is an empty click. */
    private void startUseItem() {
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.getItemInHand(hand);
            if (stack.isEmpty()) {
                NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickEmpty(player, hand));
                continue;
            }
            boolean consumed = stack.use(level, player, hand).consumesAction();
            if (serverConnection != null) serverConnection.handleUseItem(hand);
            if (consumed) return;
        }
    }

    /**
     * One frame: the mouse turn, the camera's angles, field of view and fog, the sky and clouds,
     * each player drawn (not the camera's own in first person) and each boss bar; nothing is drawn.
     */
    public void renderFrame(float partialTick) {
        if (level == null || player == null) return;
        // A fixed sensitivity and no cinematic smoothing, not the values from the options.
        NeoForge.EVENT_BUS.post(new CalculatePlayerTurnEvent(0.5, false));
        Entity viewer = getCameraEntity();
        Camera camera = new Camera();
        camera.setup(viewer, partialTick);
        NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(camera, partialTick, 0.0F));
        // The modifier starts at a fixed 1.0 instead of one from the player's speed and state.
        NeoForge.EVENT_BUS.post(new ComputeFovModifierEvent(player, 1.0F));
        // Fixed fog color, not one from the sky and biome.
        NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(camera, partialTick, 0.75F, 0.85F, 1.0F));
        fog = new FogData();
        float distance = options.renderDistance * 16.0F;
        fog.renderDistanceStart = distance - 16.0F;
        fog.renderDistanceEnd = distance;
        fog.skyEnd = distance;
        fog.cloudEnd = distance * 2.0F;
        NeoForge.EVENT_BUS.post(new ViewportEvent.RenderFog(camera, partialTick, FogType.ATMOSPHERIC,
                new AtmosphericFogEnvironment(), fog, fog.renderDistanceStart, fog.renderDistanceEnd));
        levelRenderer.renderSkyAndClouds(camera, partialTick);
        for (Entity entity : List.copyOf(level.getAllEntities())) {
            if (!(entity instanceof AbstractClientPlayer avatar) || (avatar == viewer && !options.thirdPersonView)) continue;
            AvatarRenderState state = new AvatarRenderState();
            state.partialTick = partialTick;
            state.ageInTicks = avatar.tickCount + partialTick;
            state.boundingBoxHeight = avatar.getBbHeight();
            state.xRot = avatar.getXRot();
            state.yRot = avatar.getYHeadRot() - avatar.yBodyRot;
            for (AvatarRenderStateModifier modifier : avatarModifiers) modifier.accept(avatar, state);
            PoseStack poseStack = new PoseStack();
            if (!NeoForge.EVENT_BUS.post(new RenderPlayerEvent.Pre<>(state, poseStack)).isCanceled()) {
                NeoForge.EVENT_BUS.post(new RenderPlayerEvent.Post<>(state, poseStack));
            }
        }
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(options.guiWidth);
        int y = 12;
        // No cut-off here; the real overlay stops once bars reach a third of the screen height.
        for (LerpingBossEvent boss : List.copyOf(bossEvents.values())) {
            y += NeoForge.EVENT_BUS.post(new CustomizeGuiOverlayEvent.BossEventProgress(graphics, boss,
                    options.guiWidth / 2 - 91, y, 10 + font.lineHeight)).getIncrement();
        }
    }
}
