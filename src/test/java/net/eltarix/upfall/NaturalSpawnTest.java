/*
 * Checks natural spawning near a player standing on one stone block at Y 150 in the Upfall. Over
 * 300 ticks it records the height at which each Skyray is first seen, and requires at least one
 * Skyray and at least one monster. Every Skyray height must lie strictly between 72 and 240. It
 * then switches to peaceful, clears every entity but the player, and checks on each of 300 more
 * ticks that no monster appears.
 */
package net.eltarix.upfall;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import net.eltarix.upfall.entity.Skyray;
import net.eltarix.upfall.worldgen.ModDimensions;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.Launcher;
import org.junit.jupiter.api.Test;

/** Mobs spawn near a player in the Upfall from its biomes' spawn lists, where their spawn rules allow. */
class NaturalSpawnTest {

    @Test
    void skyraysSpawnOnlyBetweenTheirHeightsAndMonstersNotInPeaceful() throws Exception {
        Launcher.start(false, null, false, false);
        MinecraftServer server = new MinecraftServer();
        ServerLevel upfall = new ServerLevel(server, ModDimensions.UPFALL);
        ServerPlayer player = new ServerPlayer(upfall);
        // A single stone block under the player's feet, so the player is not falling.
        upfall.setBlockAndUpdate(new BlockPos(0, 149, 0), Blocks.STONE.defaultBlockState());
        player.snapTo(0.5, 150.0, 0.5);
        server.getPlayerList().placeNewPlayer(player);

        // putIfAbsent keeps the height at first sight, close to the spawn height, not where the
        // Skyray drifted later.
        Map<Entity, Double> skyrays = new HashMap<>();
        boolean monsters = false;
        for (int i = 0; i < 300; i++) {
            server.tickServer(() -> true);
            for (Entity entity : upfall.getAllEntities()) {
                if (entity instanceof Skyray) skyrays.putIfAbsent(entity, entity.getY());
                monsters |= entity.getType().getCategory() == MobCategory.MONSTER;
            }
        }
        assertFalse(skyrays.isEmpty(), "no skyray spawned");
        // Both bounds are exclusive: a Skyray at exactly 72 or 240 fails.
        assertTrue(skyrays.values().stream().allMatch(y -> y > 72 && y < 240), "a skyray spawned out of its band: " + skyrays.values());
        assertTrue(monsters, "no monster spawned");

        server.setDifficulty(Difficulty.PEACEFUL, true);
        // Monsters from the first phase are removed so they cannot fail the peaceful check.
        upfall.getAllEntities().stream().filter(e -> e != player).forEach(Entity::discard);
        for (int i = 0; i < 300; i++) {
            server.tickServer(() -> true);
            // Checked after every tick, so even a monster that appears only briefly fails the
            // test.
            assertTrue(upfall.getAllEntities().stream().noneMatch(e -> e.getType().getCategory() == MobCategory.MONSTER), "a monster spawned in peaceful");
        }
    }
}
