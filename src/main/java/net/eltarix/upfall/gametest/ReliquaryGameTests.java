/*
 * Game tests for the fold reliquary, each a static method marked with UpfallGameTest that receives
 * a GameTestHelper. Layout, blueprint and zone tests sweep fixed seed ranges in memory around one
 * absolute ORIGIN, without placing anything in the world. The socket, warden and anchor tests
 * place blocks, spawn entities or use mock players inside the test structure. They wait for ticked
 * changes through runAfterDelay, succeedWhen or a step sequence. Boss tests end by calling cleanup
 * so the warden and its satellites are discarded before success is reported.
 */
package net.eltarix.upfall.gametest;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import net.eltarix.upfall.compat.mc.McChunks;
import net.eltarix.upfall.compat.mc.McEntities;
import net.eltarix.upfall.compat.mc.McPlayers;
import net.eltarix.upfall.content.reliquary.ReliquaryBlocks;
import net.eltarix.upfall.content.reliquary.ReliquaryEntities;
import net.eltarix.upfall.content.reliquary.ReliquaryItems;
import net.eltarix.upfall.content.reliquary.ReliquaryStructures;
import net.eltarix.upfall.content.reliquary.block.FoldSocketBlock;
import net.eltarix.upfall.content.reliquary.boss.FoldSatellite;
import net.eltarix.upfall.content.reliquary.boss.FoldWarden;
import net.eltarix.upfall.content.reliquary.worldgen.ReliquaryBlueprint;
import net.eltarix.upfall.content.reliquary.worldgen.ReliquaryLayout;
import net.eltarix.upfall.content.reliquary.worldgen.ReliquaryPiece;
import net.eltarix.upfall.gametest.framework.UpfallGameTest;
import net.eltarix.upfall.registry.ModDataComponents;
import net.eltarix.upfall.worldgen.ReliquaryZones;
import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

/** The fold reliquary blueprints, relics, and boss fight. */
public final class ReliquaryGameTests {

    /**
     * Only static test methods live here, so the class is never instantiated.
     */
    private ReliquaryGameTests() {}

    /**
     * Absolute compound center for every planned layout; bounds are measured from it as the larger
     * of the X and Z distances, so a cube at x=1100, z=-1950 has reach max(100, 50) = 100.
     */
    private static final BlockPos ORIGIN = new BlockPos(1000, 160, -2000);

    /** Every structural piece of the compound, for one zone. */
    private static List<ReliquaryBlueprint> blueprints(long seed) {
        // The same seed goes to the plan and to every piece, and each piece is built from its kind
        // plus an index into the matching list of the plan.
        var plan = ReliquaryLayout.plan(seed, ORIGIN);
        List<ReliquaryBlueprint> all = new ArrayList<>();
        for (int i = 0; i < plan.cubes().size(); i++)
            all.add(new ReliquaryPiece(plan, seed, ReliquaryPiece.Kind.CUBE, i).blueprint());
        for (int i = 0; i < plan.links().size(); i++)
            all.add(new ReliquaryPiece(plan, seed, ReliquaryPiece.Kind.LINK, i).blueprint());
        for (int i = 0; i < plan.debris().size(); i++)
            all.add(new ReliquaryPiece(plan, seed, ReliquaryPiece.Kind.DEBRIS, i).blueprint());
        for (int i = 0; i < plan.fragments().size(); i++)
            all.add(new ReliquaryPiece(plan, seed, ReliquaryPiece.Kind.FRAGMENT, i).blueprint());
        // A plan may lack an approach, and when it has one exactly one APPROACH piece is built, at
        // index 0.
        if (plan.approach() != null)
            all.add(new ReliquaryPiece(plan, seed, ReliquaryPiece.Kind.APPROACH, 0).blueprint());
        for (int i = 0; i < plan.trails().size(); i++)
            all.add(new ReliquaryPiece(plan, seed, ReliquaryPiece.Kind.TRAIL, i).blueprint());
        return all;
    }

    /**
     * Looks the table up through the server's reloadable registries and rolls it with the CHEST
     * parameter set, which needs an ORIGIN; here that is the center of the test's relative zero
     * block. Each call rolls afresh, so results differ between calls.
     */
    private static List<ItemStack> roll(GameTestHelper helper, ResourceKey<LootTable> key) {
        var table = helper.getLevel().getServer().reloadableRegistries().getLootTable(key);
        var params = new LootParams.Builder(helper.getLevel())
                .withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(helper.absolutePos(BlockPos.ZERO)))
                .create(LootContextParamSets.CHEST);
        return table.getRandomItems(params);
    }

    /** Total count of the given item across all stacks of the loot. */
    private static int count(List<ItemStack> loot, Item item) {
        // An empty list gives 0, and loot split over several stacks still totals correctly: stacks
        // of 2 and 1 shard count as 3.
        return loot.stream().filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    /** Layouts are deterministic, hold six to ten satellites around a core, and stay within bounds. */
    @UpfallGameTest(template = "empty")
    public static void reliquaryLayoutIsBoundedAndComplete(GameTestHelper helper) {
        // Fifty seeds give the range checks many different random layouts to hit.
        for (long seed = 0; seed < 50; seed++) {
            var plan = ReliquaryLayout.plan(seed, ORIGIN);
            // Determinism is checked by planning the same seed twice and comparing the two plans
            // with equals.
            helper.assertTrue(plan.equals(ReliquaryLayout.plan(seed, ORIGIN)),
                    "Layout is not deterministic for seed " + seed);
            // One cube is the core, and the next assertion requires it at index 0, so eight cubes
            // mean seven satellites.
            int satellites = plan.cubes().size() - 1;
            helper.assertTrue(satellites >= 6 && satellites <= 10,
                    "Satellite count " + satellites + " out of range for seed " + seed);
            helper.assertTrue(plan.cubes().get(0).interior() == ReliquaryLayout.Interior.CORE,
                    "First cube is not the core for seed " + seed);
            helper.assertTrue(plan.shardCount() >= 4,
                    "Only " + plan.shardCount() + " shard caches for seed " + seed);
            helper.assertTrue(plan.fragmentCount() >= 25,
                    "Only " + plan.fragmentCount() + " small cubes for seed " + seed);
            for (var cube : plan.cubes()) {
                // Horizontal reach is the larger axis distance, so the compound must fit in a
                // square 225 blocks wide; height is checked on its own.
                int reach = Math.max(Math.abs(cube.cx() - ORIGIN.getX()), Math.abs(cube.cz() - ORIGIN.getZ()));
                helper.assertTrue(reach <= 112, "Cube out of reach for seed " + seed + ": " + reach);
                helper.assertTrue(cube.cy() >= 100 && cube.cy() <= 300,
                        "Cube out of height range for seed " + seed + ": " + cube.cy());
            }
        }
        helper.succeed();
    }

    /** No block of any piece escapes the compound's bounds, whatever the seed. */
    @UpfallGameTest(template = "empty")
    public static void reliquaryBlueprintsStayInBounds(GameTestHelper helper) {
        // Fewer seeds than the layout test, since each seed builds the full blueprint of every
        // piece.
        for (long seed = 0; seed < 8; seed++) {
            for (var bp : blueprints(seed)) {
                for (BlockPos pos : bp.blocks().keySet()) {
                    // Blocks get the same 112 horizontal limit as cube centers, but ten extra
                    // blocks of height on each side (90 to 310), leaving room for blocks that
                    // extend above or below a cube's center.
                    int reach = Math.max(Math.abs(pos.getX() - ORIGIN.getX()), Math.abs(pos.getZ() - ORIGIN.getZ()));
                    helper.assertTrue(reach <= 112, "Block out of reach for seed " + seed + ": " + pos);
                    helper.assertTrue(pos.getY() >= 90 && pos.getY() <= 310,
                            "Block out of height range for seed " + seed + ": " + pos);
                }
            }
        }
        helper.succeed();
    }

    /** Every reliquary holds four fold sockets, its seals, and its core, archive and satellite caches. */
    @UpfallGameTest(template = "empty")
    public static void reliquaryCoreHoldsSocketsSealsAndLoot(GameTestHelper helper) {
        for (long seed = 0; seed < 12; seed++) {
            // Counters start fresh for each seed and add up over all pieces of that compound.
            int sockets = 0, seals = 0;
            boolean core = false, archive = false;
            int satelliteCaches = 0;
            for (var bp : blueprints(seed)) {
                for (var state : bp.blocks().values()) {
                    // Both checks run on every block state, so one pass over the map counts
                    // sockets and seals together.
                    if (state.is(ReliquaryBlocks.FOLD_SOCKET.get())) sockets++;
                    if (state.is(ReliquaryBlocks.FOLD_SEAL.get())) seals++;
                }
                // OR-assignment means one piece holding the cache is enough for the whole
                // compound.
                core |= bp.hasCache(ReliquaryStructures.CORE_LOOT);
                archive |= bp.hasCache(ReliquaryStructures.ARCHIVE_LOOT);
                if (bp.hasCache(ReliquaryStructures.SATELLITE_LOOT)) satelliteCaches++;
            }
            // The socket total over the whole compound must be exactly four, with no more and no
            // fewer.
            helper.assertTrue(sockets == 4, "Expected 4 fold sockets for seed " + seed + ", got " + sockets);
            helper.assertTrue(seals > 0, "No fold seal for seed " + seed);
            helper.assertTrue(core, "No core loot cache for seed " + seed);
            helper.assertTrue(archive, "No archive loot cache for seed " + seed);
            helper.assertTrue(satelliteCaches >= 4, "Too few satellite caches for seed " + seed + ": " + satelliteCaches);
        }
        helper.succeed();
    }

    /**
     * Three sockets do not dissolve the reliquary's seals; the fourth does, and the Fold Warden
     * appears.
     */
    @UpfallGameTest(template = "empty_large", timeoutTicks = 200)
    public static void foldSocketsDissolveSealsOnlyWhenAllFilled(GameTestHelper helper) {
        // Four sockets sit at the corners of a square, relative to the test structure, with the
        // seals near its middle.
        var sockets = new BlockPos[]{
                new BlockPos(2, 2, 2), new BlockPos(6, 2, 2), new BlockPos(2, 2, 6), new BlockPos(6, 2, 6)
        };
        var seals = new BlockPos[]{new BlockPos(4, 2, 4), new BlockPos(4, 3, 4), new BlockPos(5, 2, 4)};
        for (var pos : sockets) helper.setBlock(pos, ReliquaryBlocks.FOLD_SOCKET.get());
        for (var pos : seals) helper.setBlock(pos, ReliquaryBlocks.FOLD_SEAL.get());

        // The mock survival player holds exactly four shards, one for each socket.
        var hero = helper.makeMockPlayer(GameType.SURVIVAL);
        hero.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ReliquaryItems.FOLD_SHARD.get(), 4));

        for (int i = 0; i < 3; i++) helper.useBlock(sockets[i], hero);
        // Three socket uses on four shards must leave 4 - 3 = 1.
        helper.assertTrue(hero.getMainHandItem().getCount() == 1, "Each socket should consume one shard");
        for (int i = 0; i < 3; i++)
            helper.assertBlockProperty(sockets[i], FoldSocketBlock.FILLED, true);

        // three sockets filled: the seals must still stand
        helper.runAfterDelay(60, () -> {
            // Sixty ticks pass first so any delayed reaction to three sockets would have shown;
            // only then is the fourth socket filled, from inside the delayed task.
            for (var pos : seals) helper.assertBlockPresent(ReliquaryBlocks.FOLD_SEAL.get(), pos);
            helper.useBlock(sockets[3], hero);
        });

        // The condition is retried each tick until every assertion passes or the 200-tick timeout
        // ends the test.
        helper.succeedWhen(() -> {
            helper.assertBlockProperty(sockets[3], FoldSocketBlock.FILLED, true);
            for (var pos : seals) helper.assertBlockNotPresent(ReliquaryBlocks.FOLD_SEAL.get(), pos);
            // The two seals at y=2 must become carved lattice stone, while the raised seal at
            // index 1 must become air.
            helper.assertBlockPresent(ReliquaryBlocks.CARVED_LATTICE_STONE.get(), seals[0]);
            helper.assertBlockPresent(ReliquaryBlocks.CARVED_LATTICE_STONE.get(), seals[2]);
            helper.assertBlockPresent(Blocks.AIR, seals[1]);
            helper.assertEntityPresent(ReliquaryEntities.FOLD_WARDEN.get());
            // Cleanup runs inside the passing check, so the spawned warden is removed before the
            // test succeeds.
            cleanup(helper);
        });
    }

    /**
     * Searches 32 blocks around the warden's box and keeps only living satellites owned by this
     * warden, so dead ones and those of another warden are not counted.
     */
    private static List<FoldSatellite> satellites(GameTestHelper helper, FoldWarden warden) {
        return helper.getLevel().getEntitiesOfClass(FoldSatellite.class,
                warden.getBoundingBox().inflate(32),
                satellite -> satellite.isAlive() && satellite.isOwnedBy(warden));
    }

    private static void cleanup(GameTestHelper helper) {
        // Wardens are found within the test bounds, and satellites are found through their warden,
        // so they are discarded before the warden itself.
        for (var warden : helper.getLevel().getEntitiesOfClass(FoldWarden.class, helper.getBounds())) {
            satellites(helper, warden).forEach(Entity::discard);
            warden.discard();
        }
    }

    private static void kill(GameTestHelper helper, Entity entity) {
        entity.kill(helper.getLevel());
    }

    private static void teleport(ServerPlayer player, ServerLevel level, double x, double y, double z) {
        // An empty set of relative flags makes the coordinates absolute, with yaw and pitch reset
        // to zero.
        player.teleportTo(level, x, y, z, Set.of(), 0, 0, true);
    }

    /** Hits the warden with a player attack, clearing its invulnerability frames first. */
    private static void strike(GameTestHelper helper, FoldWarden warden, Player player, float amount) {
        // Clearing the hurt cooldown lets two strikes close together both be processed instead of
        // the second being ignored.
        warden.invulnerableTime = 0;
        McEntities.hurt(warden, helper.getLevel().damageSources().playerAttack(player), amount);
    }

    /**
     * The warden is shielded while its four satellites live; once they fall, blows land.
     */
    @UpfallGameTest(template = "empty_large", timeoutTicks = 400)
    public static void foldWardenShieldHoldsUntilSatellitesFall(GameTestHelper helper) {
        var warden = helper.spawn(ReliquaryEntities.FOLD_WARDEN.get(), new BlockPos(12, 2, 12));
        var hero = helper.makeMockPlayer(GameType.SURVIVAL);
        // A one-element array lets one sequence step record the health and a later lambda read it.
        float[] health = new float[1];
        // The sequence waits for the CUBE phase, strikes while shielded, kills the satellites,
        // waits for the shield to drop and strikes again.
        helper.startSequence()
                .thenWaitUntil(() -> helper.assertTrue(warden.phase() == FoldWarden.Phase.CUBE, "Warden is still awakening"))
                .thenExecute(() -> {
                    health[0] = warden.getHealth();
                    strike(helper, warden, hero, 20f);
                    // Health must be exactly unchanged; any loss at all counts as the shield
                    // failing.
                    helper.assertTrue(warden.getHealth() == health[0], "Shielded warden took damage");

                    var satellites = satellites(helper, warden);
                    helper.assertTrue(satellites.size() == 4, "Expected 4 satellites, found " + satellites.size());
                    // All four satellites are killed in one step; the next step waits until the
                    // warden reports its shield down.
                    satellites.forEach(satellite -> kill(helper, satellite));
                })
                .thenWaitUntil(() -> helper.assertFalse(warden.isShielded(), "Shield is still up"))
                .thenExecute(() -> {
                    strike(helper, warden, hero, 20f);
                    helper.assertTrue(warden.getHealth() < health[0], "Exposed warden took no damage");
                    cleanup(helper);
                })
                .thenSucceed();
    }

    /**
     * A blow that would kill the warden in its cube phase stops it at half health; it then
     * unfolds into the wyrm, whose segments forward damage to the warden.
     */
    @UpfallGameTest(template = "empty_large", timeoutTicks = 500)
    public static void foldWardenUnfoldsAtHalfHealth(GameTestHelper helper) {
        var warden = helper.spawn(ReliquaryEntities.FOLD_WARDEN.get(), new BlockPos(12, 2, 12));
        var hero = helper.makeMockPlayer(GameType.SURVIVAL);

        helper.startSequence()
                .thenWaitUntil(() -> helper.assertTrue(warden.phase() == FoldWarden.Phase.CUBE, "Warden is still awakening"))
                .thenExecute(() -> satellites(helper, warden).forEach(satellite -> kill(helper, satellite)))
                .thenWaitUntil(() -> helper.assertFalse(warden.isShielded(), "Shield is still up"))
                .thenExecute(() -> {
                    // A 1000-point hit far exceeds the remaining health, and the assertion
                    // requires the warden to survive at exactly 200.
                    strike(helper, warden, hero, 1000f);
                    helper.assertTrue(warden.isAlive() && warden.getHealth() == 200f,
                            "Phase one must stop at half health, got " + warden.getHealth());
                })
                .thenWaitUntil(() -> helper.assertTrue(warden.phase() == FoldWarden.Phase.WYRM,
                        "Warden has not unfolded: " + warden.phase()))
                .thenExecute(() -> {
                    // A bounding box narrower than 2.5 shows that the wyrm no longer uses the
                    // cube's hitbox.
                    helper.assertTrue(warden.getBbWidth() < 2.5f,
                            "Wyrm keeps the cube hitbox: " + warden.getBbWidth());
                    helper.assertTrue(warden.segments()[0].isActive(), "Wyrm segments are not active");
                    // Hurting the first segment must return true and lower the warden's own health
                    // below the 200 it held after phase one.
                    helper.assertTrue(McEntities.hurt(warden.segments()[0],
                            helper.getLevel().damageSources().playerAttack(hero), 10f),
                            "Segments must forward damage to the warden");
                    helper.assertTrue(warden.getHealth() < 200f, "Segment hit did not hurt the warden");
                    cleanup(helper);
                })
                .thenSucceed();
    }

    /** Placed fold lattice dissolves on its own. */
    @UpfallGameTest(template = "empty", timeoutTicks = 240)
    public static void foldLatticeDissolves(GameTestHelper helper) {
        // Position relative to the test structure; succeedWhen then polls until the block is gone
        // or 240 ticks pass.
        BlockPos pos = new BlockPos(1, 2, 1);
        helper.setBlock(pos, ReliquaryBlocks.FOLD_LATTICE.get());
        helper.assertBlockPresent(ReliquaryBlocks.FOLD_LATTICE.get(), pos);
        helper.succeedWhen(() -> helper.assertBlockNotPresent(ReliquaryBlocks.FOLD_LATTICE.get(), pos));
    }

    /** The warden drops one anchor, one fold heart, and one to three fold shards. */
    @UpfallGameTest(template = "empty_large", timeoutTicks = 200)
    public static void foldWardenDropsAnchorAndHeart(GameTestHelper helper) {
        // A real spawned warden supplies THIS_ENTITY, so the ENTITY parameter set gets the same
        // context as a real death drop.
        var warden = helper.spawn(ReliquaryEntities.FOLD_WARDEN.get(), new BlockPos(12, 2, 12));
        // orElseThrow fails the test if the warden type has no default loot table.
        var table = helper.getLevel().getServer().reloadableRegistries()
                .getLootTable(warden.getType().getDefaultLootTable().orElseThrow());
        var params = new LootParams.Builder(helper.getLevel())
                .withParameter(LootContextParams.THIS_ENTITY, warden)
                .withParameter(LootContextParams.ORIGIN, warden.position())
                .withParameter(LootContextParams.DAMAGE_SOURCE, helper.getLevel().damageSources().generic())
                .create(LootContextParamSets.ENTITY);

        // Twenty rolls, because a single random roll could pass the shard range by chance.
        for (int i = 0; i < 20; i++) {
            var loot = table.getRandomItems(params);
            helper.assertTrue(count(loot, ReliquaryItems.FOLD_ANCHOR.get()) == 1,
                    "Warden must drop one fold anchor: " + loot);
            helper.assertTrue(count(loot, ReliquaryItems.FOLD_HEART.get()) == 1,
                    "Warden must drop one fold heart: " + loot);
            int shards = count(loot, ReliquaryItems.FOLD_SHARD.get());
            helper.assertTrue(shards >= 1 && shards <= 3, "Warden must drop 1 to 3 fold shards: " + loot);
        }
        // Only loot tables were rolled and the warden never died, so it is discarded directly.
        warden.discard();
        helper.succeed();
    }

    /**
     * The anchor sets on its first use, the second use recalls the player to it, and every
     * recall costs the item one durability.
     */
    @UpfallGameTest(template = "empty")
    public static void foldAnchorRecallsAndCostsDurability(GameTestHelper helper) {
        // A real server player in the level is used, because recalling needs a teleport and a
        // cooldown that apply to it.
        var player = helper.makeMockServerPlayerInLevel();
        player.setGameMode(GameType.SURVIVAL);

        // The anchor is stored in world coordinates, so the expected position is made absolute.
        BlockPos anchorPos = helper.absolutePos(new BlockPos(2, 2, 2));
        // Standing at the block center (+0.5) keeps blockPosition equal to anchorPos, since x =
        // anchorX + 0.5 floors back to anchorX.
        teleport(player, helper.getLevel(), anchorPos.getX() + 0.5, anchorPos.getY(), anchorPos.getZ() + 0.5);
        ItemStack anchor = new ItemStack(ReliquaryItems.FOLD_ANCHOR.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, anchor);

        anchor.use(helper.getLevel(), player, InteractionHand.MAIN_HAND);
        var set = anchor.get(ModDataComponents.FOLD_ANCHOR);
        helper.assertTrue(set != null && set.pos().pos().equals(anchorPos),
                "First use must set the anchor on the player position");
        // Setting the anchor must leave the damage value at 0.
        helper.assertTrue(anchor.getDamageValue() == 0, "Setting the anchor must be free");

        // clear the cooldown so the second use goes through at once
        McPlayers.removeCooldown(player, ReliquaryItems.FOLD_ANCHOR.get());
        // Moving ten blocks along X makes a recall visible through the player's block position.
        teleport(player, helper.getLevel(), anchorPos.getX() + 10.5, anchorPos.getY(), anchorPos.getZ() + 0.5);
        anchor.use(helper.getLevel(), player, InteractionHand.MAIN_HAND);
        helper.assertTrue(player.blockPosition().equals(anchorPos),
                "Second use must teleport back to the anchor: " + player.blockPosition());
        helper.assertTrue(anchor.getDamageValue() == 1, "Recall must cost exactly one durability");
        // A recall must also remove the stored anchor from the stack, not only teleport.
        helper.assertTrue(!anchor.has(ModDataComponents.FOLD_ANCHOR), "Anchor must be consumed by the recall");

        helper.succeed();
    }

    /** Satellite caches hold exactly one shard, the core never holds the anchor, and the archive yields something. */
    @UpfallGameTest(template = "empty")
    public static void reliquaryLootTablesRoll(GameTestHelper helper) {
        // Archive results are summed over all forty rolls, so a few empty rolls still pass.
        int archiveItems = 0;
        // Forty rolls of each table, because loot is random and a single roll proves little.
        for (int i = 0; i < 40; i++) {
            var satellite = roll(helper, ReliquaryStructures.SATELLITE_LOOT);
            helper.assertTrue(count(satellite, ReliquaryItems.FOLD_SHARD.get()) == 1,
                    "Satellite loot must hold exactly one fold shard: " + satellite);

            var core = roll(helper, ReliquaryStructures.CORE_LOOT);
            helper.assertTrue(count(core, ReliquaryItems.FOLD_ANCHOR.get()) == 0,
                    "Fold anchor must drop from the warden, not the core: " + core);

            // a single roll may be empty, but not all of them
            archiveItems += roll(helper, ReliquaryStructures.ARCHIVE_LOOT).size();
        }
        helper.assertTrue(archiveItems > 0, "Archive loot never yields anything");
        helper.succeed();
    }

    /** Reliquary cell centers are a pure function of the seed, with every center inside its own cell. */
    @UpfallGameTest(template = "empty")
    public static void reliquaryZonesAreDeterministic(GameTestHelper helper) {
        int present = 0;
        for (long seed = 0; seed < 20; seed++) {
            // The world key is derived from the seed and must match on a second call.
            long key = ReliquaryZones.worldKey(seed);
            helper.assertTrue(key == ReliquaryZones.worldKey(seed),
                    "World key is not deterministic for seed " + seed);
            // Checks a 7 by 7 grid of cells, from -3 to 3 on each axis, for each seed.
            for (int cx = -3; cx <= 3; cx++) {
                for (int cz = -3; cz <= 3; cz++) {
                    // A cell may have no zone, so the center can be null; Objects.equals compares
                    // such null results too.
                    var a = ReliquaryZones.nominalCenter(key, cx, cz);
                    helper.assertTrue(Objects.equals(a, ReliquaryZones.nominalCenter(key, cx, cz)),
                            "Zone center differs for seed " + seed);
                    if (a != null) {
                        present++;
                        // The center's chunk coordinates must map back through cellOfChunk to the
                        // cell that produced it.
                        helper.assertTrue(ReliquaryZones.cellOfChunk(McChunks.x(a)) == cx
                                        && ReliquaryZones.cellOfChunk(McChunks.z(a)) == cz,
                                "Zone center " + a + " escapes its cell " + cx + "," + cz);
                    }
                }
            }
        }
        // Twenty seeds times 49 cells give 980 possible zones, and more than 500 must exist, so
        // over half the cells hold one.
        helper.assertTrue(present > 500, "Too few reliquary zones: " + present);
        helper.succeed();
    }
}
