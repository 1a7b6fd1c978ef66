/*
 * Checks that explorer maps point at things the Upfall level actually holds. The first test spawns
 * Loftkin until one trades a filled map. It checks the map's scale, that its "+" marker is in the
 * Gilded Ridge biome, and that the marker lies within the map's square. The second test plants two
 * Stalled Engine starts and refills one supply chest from its loot table many times. Exactly two
 * maps should turn up, the nearer engine first. The mod is started once for both tests.
 */
package net.eltarix.upfall;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.eltarix.upfall.content.engine.EngineStructures;
import net.eltarix.upfall.content.engine.worldgen.StalledEngineLayout;
import net.eltarix.upfall.content.engine.worldgen.StalledEnginePiece;
import net.eltarix.upfall.content.hamlet.HamletEntities;
import net.eltarix.upfall.content.hamlet.entity.Loftkin;
import net.eltarix.upfall.content.quantum.QuantumLoot;
import net.eltarix.upfall.worldgen.ExplorerMaps;
import net.eltarix.upfall.worldgen.ModBiomes;
import net.eltarix.upfall.worldgen.ModDimensions;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.item.component.MapDecorations;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.neoforged.fml.loading.Launcher;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Explorer maps lead to what the level holds: the Gilded Ridge its biome source gives, the structures its chunks keep. */
class ExplorerMapTest {

    @BeforeAll
    static void start() throws Exception {
        Launcher.start(false, null, false, false);
    }

    @Test
    void aLoftkinSellsAMapMarkingTheGildedRidge() throws Exception {
        ServerLevel upfall = new ServerLevel(new MinecraftServer(), ModDimensions.UPFALL);
        // No structure is in this level, so the only map a Loftkin can make is the Gilded Ridge one.
        ItemStack map = null;
        // Each new Loftkin rolls its own offers, so more spawns give more chances. The loop ends
        // at the first filled map or after 60 tries.
        for (int i = 0; i < 60 && map == null; i++) {
            Loftkin loftkin = HamletEntities.LOFTKIN.get().create(upfall, EntitySpawnReason.NATURAL);
            loftkin.snapTo(0.5, 120.0, 0.5);
            upfall.addFreshEntity(loftkin);
            map = loftkin.getOffers().stream().map(MerchantOffer::getResult)
                    .filter(stack -> stack.is(Items.FILLED_MAP)).findFirst().orElse(null);
        }
        assertNotNull(map, "no Loftkin offered a map");
        MapItemSavedData data = MapItem.getSavedData(map, upfall);
        assertEquals(ExplorerMaps.ZOOM, data.scale);
        // The destination marker is stored under the key "+" in the map's decorations.
        MapDecorations.Entry marker = map.get(DataComponents.MAP_DECORATIONS).decorations().get("+");
        assertTrue(upfall.getBiome(BlockPos.containing(marker.x(), 120, marker.z())).is(ModBiomes.GILDED_RIDGE),
                "the marker is not in the Gilded Ridge");
        // Map width in blocks is 128 shifted by the scale; at scale 2 that is 512, so the marker
        // must lie within 256 blocks of the centre on each axis.
        int size = 128 << data.scale;
        assertTrue(Math.abs(marker.x() - data.centerX) <= size / 2 && Math.abs(marker.z() - data.centerZ) <= size / 2,
                "the marker is off the map");
    }

    @Test
    void supplyChestMapsLeadToTheNearestStalledEngineNotYetMapped() throws Exception {
        ServerLevel upfall = new ServerLevel(new MinecraftServer(), ModDimensions.UPFALL);
        // engine returns the chunk middle: 200 and 40 fall in chunks 12 and 2, giving (200, 40),
        // about 204 blocks from the chest. The far one becomes (-392, 296), about 491 blocks away.
        BlockPos near = engine(upfall, new BlockPos(200, 90, 40));
        BlockPos far = engine(upfall, new BlockPos(-400, 90, 300));

        // A supply chest left by the gas caves, filled from its table when its items are first read.
        BlockPos chestPos = new BlockPos(0, 100, 0);
        List<MapDecorations.Entry> maps = new ArrayList<>();
        // The loop runs on up to 1000 refills and stops only at a third map, so getting exactly
        // two shows that no engine is mapped twice.
        for (int i = 0; i < 1000 && maps.size() < 3; i++) {
            // Clearing to air first makes placing the chest a real change, so each round starts
            // with a fresh, empty chest.
            upfall.setBlockAndUpdate(chestPos, Blocks.AIR.defaultBlockState());
            upfall.setBlockAndUpdate(chestPos, Blocks.CHEST.defaultBlockState());
            RandomizableContainer.setBlockEntityLootTable(upfall, upfall.getRandom(), chestPos, QuantumLoot.GAS_CAVE_SUPPLY);
            Container chest = (Container) upfall.getBlockEntity(chestPos);
            for (int slot = 0; slot < chest.getContainerSize(); slot++) {
                ItemStack stack = chest.getItem(slot);
                // Only the "+" marker is kept, in the order the maps are found, so index 0 is the
                // first map handed out.
                if (stack.is(Items.FILLED_MAP)) maps.add(stack.get(DataComponents.MAP_DECORATIONS).decorations().get("+"));
            }
        }
        assertEquals(2, maps.size(), "each engine is mapped once, the nearer first");
        // Decoration coordinates are doubles, so the engine's block X and Z are widened to match.
        assertEquals(List.of((double) near.getX(), (double) near.getZ(), (double) far.getX(), (double) far.getZ()),
                List.of(maps.get(0).x(), maps.get(0).z(), maps.get(1).x(), maps.get(1).z()));
    }

    /** A Stalled Engine start left in the chunk of {@code origin}; returns the middle of that chunk. */
    private static BlockPos engine(ServerLevel level, BlockPos origin) {
        Structure structure = level.registryAccess().lookupOrThrow(Registries.STRUCTURE).getValue(EngineStructures.STALLED_ENGINE);
        StalledEnginePiece piece = new StalledEnginePiece(new StalledEngineLayout(origin, 0, 7L, 0, 4, 0.0F));
        ChunkPos chunk = new ChunkPos(origin);
        // The start is recorded in the chunk, so the level's structure lookups find an engine
        // there without any generation.
        level.getChunk(chunk.x(), chunk.z()).setStartForStructure(structure, new StructureStart(structure, new PiecesContainer(List.of(piece))));
        // Y is left at 0 because only X and Z are compared with the markers.
        return new BlockPos(chunk.getMiddleBlockX(), 0, chunk.getMiddleBlockZ());
    }
}
