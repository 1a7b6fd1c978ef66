/*
 * Checks that loot comes from the server's loot tables. A Sky Cache fills from the workshop table
 * when a player opens it, and a Skygrazer killed by a player drops meat and a down tuft. Each test
 * builds a new server with a player at the origin.
 */
package net.eltarix.upfall;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.eltarix.upfall.block.SkyCacheBlockEntity;
import net.eltarix.upfall.content.hamlet.HamletItems;
import net.eltarix.upfall.content.hamlet.HamletLoot;
import net.eltarix.upfall.content.mobs.MobEntities;
import net.eltarix.upfall.content.mobs.MobItems;
import net.eltarix.upfall.content.mobs.entity.Skygrazer;
import net.eltarix.upfall.registry.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.Launcher;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Loot from the server's tables: a cache rolls its table when a player opens it, a mob killed by a player drops its own. */
class LootTest {
    /**
     * Rebuilt before every test, so no blocks, entities or menus carry over between tests.
     */
    private ServerLevel level;
    private ServerPlayer player;

    @BeforeAll
    static void start() throws Exception {
        Launcher.start(false, null, false, false);
    }

    @BeforeEach
    void joinAFreshServer() {
        MinecraftServer server = new MinecraftServer();
        level = new ServerLevel(server, Level.OVERWORLD);
        player = new ServerPlayer(level);
        player.snapTo(0.5, 64.0, 0.5);
        // The player joins the server so it can open menus and count as an attacker.
        server.getPlayerList().placeNewPlayer(player);
    }

    @Test
    void aCacheRollsItsLootTableWhenAPlayerOpensIt() {
        BlockPos pos = new BlockPos(2, 64, 0);
        level.setBlockAndUpdate(pos, ModBlocks.SKY_CACHE.get().defaultBlockState());
        // Only the table is set here; nothing is rolled until the cache is opened.
        RandomizableContainer.setBlockEntityLootTable(level, RandomSource.create(), pos, HamletLoot.WORKSHOP);
        SkyCacheBlockEntity cache = (SkyCacheBlockEntity) level.getBlockEntity(pos);

        // An empty-handed use on the cache's west face, as a right-click opens it.
        player.gameMode.useItemOn(player, level, ItemStack.EMPTY, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.WEST, pos, false));

        // The open menu must be a chest menu over the cache itself, not a copy.
        assertEquals(cache, assertInstanceOf(ChestMenu.class, player.containerMenu).getContainer());
        // A rolled table is cleared to null, so the cache cannot roll again. The check counts on
        // every roll of the workshop table giving at least one Zipline Handle.
        assertTrue(cache.getLootTable() == null && cache.countItem(HamletItems.ZIPLINE_HANDLE.get()) > 0,
                "the workshop's loot is in the cache");
    }

    @Test
    void aSkygrazerKilledByAPlayerDropsItsLoot() {
        Skygrazer grazer = MobEntities.SKYGRAZER.get().create(level, EntitySpawnReason.MOB_SUMMONED);
        grazer.snapTo(2.5, 64.0, 0.5);
        level.addFreshEntity(grazer);

        // The player attack source makes the player the killer, which the loot rules look at; the
        // test counts on 100 damage killing it in one hit.
        grazer.hurtServer(level, level.damageSources().playerAttack(player), 100.0F);

        // The box spans a few blocks around the grazer at (2.5, 64, 0.5), where its drops land.
        List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class, new AABB(0, 60, -2, 5, 68, 3));
        assertTrue(drops.stream().anyMatch(item -> item.getItem().is(MobItems.RAW_SKYGRAZER_MEAT.get())), "meat");
        assertTrue(drops.stream().anyMatch(item -> item.getItem().is(MobItems.DOWN_TUFT.get())), "down tuft");
    }
}
