package net.eltarix.upfall.content.music;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.eltarix.upfall.compat.mc.McLevel;
import net.eltarix.upfall.content.aerie.AerieStructures;
import net.eltarix.upfall.content.chronospire.data.ChronospireData;
import net.eltarix.upfall.content.engine.EngineStructures;
import net.eltarix.upfall.content.grotto.GrottoStructures;
import net.eltarix.upfall.content.hamlet.HamletStructures;
import net.eltarix.upfall.content.quantum.QuantumStructures;
import net.eltarix.upfall.content.reliquary.ReliquaryStructures;
import net.eltarix.upfall.worldgen.ModDimensions;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.Music;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

/**
 * Server half: watches every Upfall player and tells them whether they are
 * inside the piece of any structure that carries music
 * ({@link StructureMusicPayload}).
 *
 * <p>"Inside the piece" is literal: {@code StructureManager.getStructureWithPieceAt}
 * checks the player's block against the real piece bounding boxes, so the music
 * starts where the structure starts and stops where it ends.</p>
 */
public final class StructureMusic {

    /** No music for the player's current index. */
    public static final int NONE = -1;

    /**
     * Delays are handed to every Music entry; the true flag lets these tracks replace whatever is
     * already playing.
     */
    private static final int MIN_DELAY = 100; // 5s, in ticks
    private static final int MAX_DELAY = 400; // 20s, in ticks

    /** How often (in ticks) the player's structure is re-evaluated. */
    private static final int CHECK_INTERVAL = 20;

    private StructureMusic() {}

    /**
     * The convenience constructor gives every structure the same delay range, so only structure
     * and sound differ between entries.
     */
    private record Entry(ResourceKey<Structure> structure, Music music) {
        Entry(ResourceKey<Structure> structure, Holder<SoundEvent> sound) {
            this(structure, new Music(sound, MIN_DELAY, MAX_DELAY, true));
        }
    }

    /** Order = priority: the first entry whose piece contains the player wins. */
    private static final List<Entry> ENTRIES = List.of(
            new Entry(ReliquaryStructures.TILTED_RELIQUARY, MusicSounds.TILTED_RELIQUARY),
            new Entry(ChronospireData.STRUCTURE, MusicSounds.CHRONOSPIRE),
            new Entry(GrottoStructures.CRYSTAL_GROTTO, MusicSounds.CRYSTAL_GROTTO),
            new Entry(AerieStructures.PEARL_AERIE, MusicSounds.PEARL_AERIE),
            new Entry(HamletStructures.CLOUD_HAMLET, MusicSounds.CLOUD_HAMLET),
            new Entry(QuantumStructures.SHIFTING_VAULT, MusicSounds.SHIFTING_VAULT),
            new Entry(EngineStructures.STALLED_ENGINE, MusicSounds.STALLED_ENGINE));

    /** Last index sent to each player — only changes travel over the network. */
    private static final Map<UUID, Integer> SENT = new HashMap<>();

    static void register() {
        NeoForge.EVENT_BUS.addListener(StructureMusic::onPlayerTick);
        NeoForge.EVENT_BUS.addListener(StructureMusic::onLogout);
    }

    /** Music for a wire index; {@code null} for {@link #NONE} or an unknown one. */
    @Nullable
    public static Music music(int index) {
        // Indices come off the network, so any value outside the list, including NONE, maps to
        // null instead of throwing.
        return index >= 0 && index < ENTRIES.size() ? ENTRIES.get(index).music() : null;
    }

    private static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // tickCount is per player, so checks are spread across ticks rather than all players being
        // probed on the same tick.
        if (player.tickCount % CHECK_INTERVAL != 0) return;

        int index = structureAt(player);
        // put records the new index before the connection checks, so a player without a channel is
        // not re-sent every interval. The first check always sends, even NONE, because previous is
        // null.
        Integer previous = SENT.put(player.getUUID(), index);
        // previous is an Integer; the comparison with an int unboxes, and the null check before it
        // keeps that from throwing.
        if (previous != null && previous == index) return;
        if (player.connection == null) return; // players without a network connection

        var payload = new StructureMusicPayload(index);
        // Clients without the mod lack the channel; sending to them would fail, so they simply get
        // the vanilla music.
        if (player.connection.hasChannel(payload)) {
            PacketDistributor.sendToPlayer(player, payload);
        }
    }

    private static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Without this the map would keep one entry per player ever seen; a rejoin then starts
        // fresh and resends its index.
        SENT.remove(event.getEntity().getUUID());
    }

    /** The music-enabled structure whose piece the player stands in, or {@link #NONE}. */
    private static int structureAt(ServerPlayer player) {
        // Outside the Upfall dimension the index is always NONE, so leaving the dimension also
        // stops structure music.
        if (!player.level().dimension().equals(ModDimensions.UPFALL)) return NONE;

        StructureManager structures = McLevel.serverLevel(player).structureManager();
        BlockPos pos = player.blockPosition(); // feet
        // Entries are probed in list order and the first hit returns, so overlapping structures
        // resolve to the earlier one.
        for (int i = 0; i < ENTRIES.size(); i++) {
            ResourceKey<Structure> key = ENTRIES.get(i).structure();
            if (structures.getStructureWithPieceAt(pos, holder -> holder.is(key)).isValid()) {
                return i;
            }
        }
        return NONE;
    }
}
