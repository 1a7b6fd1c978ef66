/*
 * Checks how mobs choose targets, on a stone floor with one survival player. A baby Skygrazer the
 * player hits takes no target and does no damage, while a hit adult targets the player and hurts
 * it. A Duskwing kept above a stone roof never dives. Once the roof is gone, a new one dives and
 * hurts the player.
 */
package net.eltarix.upfall;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.eltarix.upfall.content.mobs.MobEntities;
import net.eltarix.upfall.content.mobs.entity.Duskwing;
import net.eltarix.upfall.content.mobs.entity.Skygrazer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.Launcher;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Mobs pick their targets: an adult Skygrazer hits back, a baby does not; a Duskwing high above a player dives once no roof hides it. */
class MobTargetTest {
    /**
     * Rebuilt before each test by aPlayerOnAStoneFloor.
     */
    private MinecraftServer server;
    private ServerLevel level;
    private ServerPlayer player;

    @BeforeAll
    static void startMod() throws Exception {
        Launcher.start(false, null, false, false);
    }

    @BeforeEach
    void aPlayerOnAStoneFloor() {
        server = new MinecraftServer();
        level = new ServerLevel(server, Level.OVERWORLD);
        // A 17 by 9 floor at y 60; the player stands on it at y 61.
        for (int x = -4; x <= 12; x++) {
            for (int z = -4; z <= 4; z++) level.setBlockAndUpdate(new BlockPos(x, 60, z), Blocks.STONE.defaultBlockState());
        }
        player = new ServerPlayer(level);
        player.snapTo(0.5, 61.0, 0.5);
        server.getPlayerList().placeNewPlayer(player);
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer(() -> true);
    }

    /**
     * Places the mob with yaw and pitch 0 and adds it to the level, returning it for chaining.
     */
    private <T extends Mob> T spawn(T mob, double x, double y, double z) {
        mob.snapTo(x, y, z, 0, 0);
        level.addFreshEntity(mob);
        return mob;
    }

    /** Sets the roof layer over the player (y 63, eight blocks square). */
    private void roof(Block block) {
        // An 8 by 8 layer at y 63, two blocks above the player's feet, covers the player and the
        // space above.
        for (int x = -3; x <= 4; x++) {
            for (int z = -3; z <= 4; z++) level.setBlockAndUpdate(new BlockPos(x, 63, z), block.defaultBlockState());
        }
    }

    @Test
    void anAdultSkygrazerHitByThePlayerHitsBackAndABabyDoesNot() {
        // The baby stands at z -2.5 and the adult later at z 2.5, on opposite sides of the player.
        Skygrazer baby = spawn(MobEntities.SKYGRAZER.get().create(level, EntitySpawnReason.BREEDING), 2.5, 61.0, -2.5);
        baby.setBaby(true);
        tick(5);
        player.attack(baby);
        // 60 ticks give the mob time to strike back; the player started at full health, so any hit
        // shows.
        tick(60);
        assertNull(baby.getTarget(), "the baby takes no target");
        assertEquals(player.getMaxHealth(), player.getHealth(), "the baby does not hit back");

        Skygrazer adult = spawn(MobEntities.SKYGRAZER.get().create(level, EntitySpawnReason.NATURAL), 2.5, 61.0, 2.5);
        tick(5);
        player.attack(adult);
        tick(60);
        assertEquals(player, adult.getTarget());
        assertTrue(player.getHealth() < player.getMaxHealth(), "the adult hit back");
    }

    @Test
    void aDuskwingNineBlocksAboveASurvivalPlayerDivesAtItOnlyOnceNoRoofHidesIt() {
        // The Duskwing at y 70 is nine blocks above the player's feet at y 61, with the roof
        // between them.
        roof(Blocks.STONE);
        // It drifts no lower than y 70, so it never comes within 4 blocks of the player.
        Duskwing duskwing = spawn(MobEntities.DUSKWING.get().create(level, EntitySpawnReason.NATURAL), 4.5, 70.0, 0.5);
        boolean dove = false;
        for (int i = 0; i < 300; i++) {
            tick(1);
            // Combined over every tick, so even a short dive would be caught.
            dove |= duskwing.isDiving();
        }
        assertFalse(dove, "no dive at a player under a stone roof");
        // Removing the roof is the only change before the second Duskwing is spawned.
        roof(Blocks.AIR);
        // The first one drifted off while it saw no one; a second comes by where the first began.
        spawn(MobEntities.DUSKWING.get().create(level, EntitySpawnReason.NATURAL), 4.5, 70.0, 0.5);
        tick(300);
        assertTrue(player.getHealth() < player.getMaxHealth(), "the Duskwing dove and hit");
    }
}
