package net.eltarix.upfall;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import net.eltarix.upfall.content.chronospire.data.ChronospireData;
import net.eltarix.upfall.content.chronospire.worldgen.ChronospirePiece;
import net.eltarix.upfall.content.grotto.GrottoPiece;
import net.eltarix.upfall.content.grotto.GrottoStructures;
import net.eltarix.upfall.content.music.MusicSounds;
import net.eltarix.upfall.worldgen.ModDimensions;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.Music;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.neoforged.fml.loading.Launcher;
import org.junit.jupiter.api.Test;

/**
 * A client player in the Upfall hears the music of the structure he stands in: the grotto's in the
 * grotto, the Chronospire's where both overlap (it ranks first), none under open sky.
 */
class StructureMusicTest {

    @Test
    void theStructureAroundThePlayerPicksTheClientsMusic() throws Exception {
        Launcher.start(true, null, false, false);
        MinecraftServer server = new MinecraftServer();
        ServerLevel upfall = new ServerLevel(server, ModDimensions.UPFALL);
        GrottoPiece grotto = GrottoPiece.create(7L, 40, 0, 60);
        // The spire at x 0 and the grotto at x 40 overlap near x 24, leave x 40 to the grotto and
        // leave x 300 to neither.
        ChronospirePiece spire = new ChronospirePiece(new BlockPos(0, 60, 0), 0, 7L);
        generated(upfall, GrottoStructures.CRYSTAL_GROTTO, grotto);
        generated(upfall, ChronospireData.STRUCTURE, spire);
        // Floors under the three spots, so the player stands where he is put.
        for (int x : new int[] {40, 24, 300}) upfall.setBlockAndUpdate(new BlockPos(x, 44, 0), Blocks.STONE.defaultBlockState());
        ServerPlayer player = new ServerPlayer(upfall);
        Minecraft mc = Minecraft.getInstance();
        // The client starts from no connection before it joins the integrated server.
        mc.disconnect();
        mc.joinSingleplayerServer(server, player);

        player.teleportTo(40.5, 45.0, 0.5);
        // The checks run in order: grotto only, then the overlap, then open sky.
        assertSame(MusicSounds.CRYSTAL_GROTTO, musicAfterACheck(mc).sound());
        player.teleportTo(24.5, 45.0, 0.5);
        assertSame(MusicSounds.CHRONOSPIRE, musicAfterACheck(mc).sound());
        player.teleportTo(300.5, 45.0, 0.5);
        assertNull(musicAfterACheck(mc));
    }

    /** The start world generation leaves in the chunk of the piece. */
    private static void generated(ServerLevel level, ResourceKey<Structure> key, StructurePiece piece) {
        Structure structure = level.registryAccess().lookupOrThrow(Registries.STRUCTURE).getValue(key);
        // The start is stored in the chunk that holds the piece's locator position.
        ChunkPos chunk = new ChunkPos(piece.getLocatorPosition());
        level.getChunk(chunk.x(), chunk.z()).setStartForStructure(structure,
                new StructureStart(structure, new PiecesContainer(List.of(piece))));
    }

    /** Client ticks (each ticking the integrated server) spanning one of the server's structure checks. */
    private static Music musicAfterACheck(Minecraft mc) {
        // Twenty-one client ticks, so that at least one of the server's structure checks falls
        // among them.
        for (int i = 0; i < 21; i++) mc.tick();
        return mc.selectedMusic();
    }
}
