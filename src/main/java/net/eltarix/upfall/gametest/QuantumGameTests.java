package net.eltarix.upfall.gametest;

import java.util.ArrayDeque;
import java.util.List;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.UpfallConfig;
import net.eltarix.upfall.compat.mc.McEntities;
import net.eltarix.upfall.content.quantum.QuantumBlocks;
import net.eltarix.upfall.content.quantum.cluster.FlickerShardClusterBlock;
import net.eltarix.upfall.content.quantum.observe.QuantumObservation;
import net.eltarix.upfall.content.quantum.vault.FrostGlassBlock;
import net.eltarix.upfall.content.quantum.vault.ShiftingChestBlockEntity;
import net.eltarix.upfall.content.quantum.vault.ShiftingVaultLayout;
import net.eltarix.upfall.content.quantum.vault.ShiftingVaultStructure;
import net.eltarix.upfall.content.quantum.vault.VaultCoreBlockEntity;
import net.eltarix.upfall.content.quantum.vault.VaultTunnel;
import net.eltarix.upfall.gametest.framework.UpfallGameTest;
import net.eltarix.upfall.registry.ModBlocks;
import net.eltarix.upfall.worldgen.ModBiomes;
import net.eltarix.upfall.worldgen.UpfallTerrain;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.Vec3;

public final class QuantumGameTests {

    private QuantumGameTests() {
    }

    // ---------------------------------------------------------------- players

    // removes every other player, then spawns a mock player at `vantage` (template-relative)
    // holding a torch in the off hand and facing `toward`
    static ServerPlayer observer(GameTestHelper helper, BlockPos vantage, BlockPos toward) {
        // The list is copied because leave() removes players from the live list while the loop
        // runs over it.
        for (ServerPlayer stray : List.copyOf(helper.getLevel().players())) {
            leave(helper, stray);
        }
        ServerPlayer player = helper.makeMockServerPlayerInLevel();
        Vec3 feet = Vec3.atBottomCenterOf(helper.absolutePos(vantage));
        McEntities.snapTo(player, feet.x, feet.y, feet.z);
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.TORCH));
        look(helper, player, toward);
        return player;
    }

    // turns the mock to face `toward` (template-relative), the server-side twin of aiming with the mouse
    static void look(GameTestHelper helper, ServerPlayer player, BlockPos toward) {
        Vec3 eye = player.getEyePosition();
        Vec3 target = Vec3.atCenterOf(helper.absolutePos(toward));
        Vec3 to = target.subtract(eye);
        // Minecraft yaw is measured from south (+Z) with west at +90, while atan2(z, x) is
        // measured from east (+X), so 90 is subtracted. Looking straight at +Z gives atan2(1, 0) =
        // 90 degrees and a yaw of 0.
        float yaw = (float) (Math.toDegrees(Math.atan2(to.z, to.x)) - 90);
        // Pitch is negative when looking up, so the elevation angle over the horizontal distance
        // is negated. A target 1 up and 1 away gives a pitch of -45.
        float pitch = (float) -Math.toDegrees(Math.atan2(to.y, Math.sqrt(to.x * to.x + to.z * to.z)));
        player.setYRot(yaw);
        player.setXRot(pitch);
        // The head rotation is set as well as the body rotation, so the facing holds whichever one
        // the observation check reads.
        player.setYHeadRot(yaw);
    }

    static void leave(GameTestHelper helper, ServerPlayer player) {
        // Removing from the server's player list alone may leave the entity in the level, so the
        // level is checked and the mock is discarded directly when it is still there.
        helper.getLevel().getServer().getPlayerList().remove(player);
        if (helper.getLevel().players().contains(player)) {
            helper.getLevel().removePlayerImmediately(player, Entity.RemovalReason.DISCARDED);
        }
    }

    /**
     * The quantum observation rule, checked with {@link QuantumObservation}: a block in front of
     * the player is observed when it is lit or the player holds a light, and any opaque block in
     * between hides it. Vault Glass doesn't hide it, frosted glass does.
     */
    @UpfallGameTest(template = "empty_large", timeoutTicks = 100, batch = "quantum_observer_rule")
    public static void observationRule(GameTestHelper helper) {
        BlockPos amber = new BlockPos(12, 2, 4);
        helper.setBlock(amber, Blocks.GOLD_BLOCK);
        ServerPlayer player = observer(helper, new BlockPos(12, 1, 18), amber);
        BlockPos target = helper.absolutePos(amber);

        // lit and looked at: observed
        helper.assertTrue(QuantumObservation.isObservedBy(player, target), "Lit block in front of the player should be observed");
        // take the torch away: only the light level decides
        player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        // The result is compared with isLit rather than asserted true or false, so this step holds
        // whatever the light level of the test area happens to be.
        helper.assertTrue(QuantumObservation.isObservedBy(player, target) == QuantumObservation.isLit(helper.getLevel(), target),
                "Without a handheld light, only the light level decides");
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.TORCH));
        // a wall in between breaks the sight
        helper.setBlock(new BlockPos(12, 2, 10), ModBlocks.PEARLSTONE.get());
        helper.setBlock(new BlockPos(12, 3, 10), ModBlocks.PEARLSTONE.get());
        helper.assertFalse(QuantumObservation.isObservedBy(player, target), "An opaque block should hide the target");
        // glass lets the light through
        helper.setBlock(new BlockPos(12, 2, 10), QuantumBlocks.VAULT_GLASS.get());
        helper.setBlock(new BlockPos(12, 3, 10), QuantumBlocks.VAULT_GLASS.get());
        helper.assertTrue(QuantumObservation.isObservedBy(player, target), "Glass should not hide the target");
        // frosted glass blocks the sight
        helper.setBlock(new BlockPos(12, 2, 10), QuantumBlocks.FROST_GLASS.get().defaultBlockState().setValue(FrostGlassBlock.FROSTED, true));
        helper.setBlock(new BlockPos(12, 3, 10), QuantumBlocks.FROST_GLASS.get().defaultBlockState().setValue(FrostGlassBlock.FROSTED, true));
        helper.assertFalse(QuantumObservation.isObservedBy(player, target), "Frosted glass should hide the target");
        // no wall, but the player looks away
        helper.setBlock(new BlockPos(12, 2, 10), Blocks.AIR);
        helper.setBlock(new BlockPos(12, 3, 10), Blocks.AIR);
        // z 23 lies behind the vantage at z 18, while the target is at z 4, so the target ends up
        // behind the player.
        look(helper, player, new BlockPos(12, 2, 23));
        helper.assertFalse(QuantumObservation.isObservedBy(player, target), "A target behind the player is not observed");

        leave(helper, player);
        helper.succeed();
    }

    /**
     * A Flicker Shard Cluster stays put while the player looks at it; once the player looks
     * away it must jump to another spot of the wall, neither vanishing nor duplicating.
     */
    @UpfallGameTest(template = "empty_large", timeoutTicks = 400, batch = "quantum_observer_cluster")
    public static void flickerClusterJumpsWhenUnobserved(GameTestHelper helper) {
        // a pearlstone wall 17 blocks long
        for (int x = 4; x <= 20; x++) {
            for (int y = 1; y <= 5; y++) {
                helper.setBlock(new BlockPos(x, y, 4), ModBlocks.PEARLSTONE.get());
            }
        }
        BlockPos spot = new BlockPos(12, 3, 5);
        helper.setBlock(spot, QuantumBlocks.FLICKER_SHARD_CLUSTER.get().defaultBlockState().setValue(FlickerShardClusterBlock.FACING, Direction.SOUTH));
        ServerPlayer player = observer(helper, new BlockPos(12, 1, 16), spot);

        // keep only the observer in the level
        helper.onEachTick(() -> {
            for (ServerPlayer other : List.copyOf(helper.getLevel().players())) {
                if (other != player) {
                    leave(helper, other);
                }
            }
        });

        // After 120 observed ticks the cluster must not have moved. Only then does the player turn
        // away, toward z 23, away from the wall at z 4.
        helper.runAfterDelay(120, () -> {
            helper.assertBlockPresent(QuantumBlocks.FLICKER_SHARD_CLUSTER.get(), spot);
            look(helper, player, new BlockPos(12, 3, 23));
        });
        helper.runAfterDelay(380, () -> {
            leave(helper, player);
            helper.assertBlockNotPresent(QuantumBlocks.FLICKER_SHARD_CLUSTER.get(), spot);
            int clusters = 0;
            // The scan box covers the whole wall face and the space in front of it, from x 4 to 20
            // and y 0 to 9, so a copy anywhere on the wall is counted. Exactly one hit proves the
            // cluster neither vanished nor duplicated.
            for (BlockPos pos : BlockPos.betweenClosed(helper.absolutePos(new BlockPos(4, 0, 0)), helper.absolutePos(new BlockPos(20, 9, 12)))) {
                if (helper.getLevel().getBlockState(pos).is(QuantumBlocks.FLICKER_SHARD_CLUSTER.get())) {
                    clusters++;
                }
            }
            helper.assertTrue(clusters == 1, "The cluster should have moved, not vanished nor duplicated: " + clusters);
            helper.succeed();
        });
    }

    // ------------------------------------------------------------- vault room

    /**
     * The procedural room, checked without placing it: three chest spots inside the vault, each
     * lit, core and door in place, every chest spot reachable from the entrance (BFS through the
     * cell walls), a clear sightline from the entrance to the initial chest, traps present and
     * the same seed producing the very same room.
     */
    @UpfallGameTest(template = "empty")
    public static void shiftingVaultLayout(GameTestHelper helper) {
        BlockPos origin = new BlockPos(1000, 120, 1000);
        for (long seed = 0; seed < 8; seed++) {
            ShiftingVaultLayout layout = new ShiftingVaultLayout(origin, seed);
            helper.assertTrue(layout.chestSpots().size() == 3, "Three chest states expected");
            // Index 1 is taken as the initial chest spot, which the layout is expected to fill
            // with the chest block.
            BlockPos initial = layout.chestSpots().get(1);
            helper.assertTrue(layout.stateAt(initial).is(QuantumBlocks.SHIFTING_CHEST.get()), "Initial chest missing");
            for (BlockPos spot : layout.chestSpots()) {
                helper.assertTrue(layout.interior().isInside(spot), "Chest spot outside of the vault " + spot);
                // a vault lamp three blocks above each spot
                helper.assertTrue(layout.stateAt(spot.above(3)).is(QuantumBlocks.VAULT_LAMP.get()), "Chest spot should be lit " + spot);
            }
            helper.assertTrue(layout.stateAt(layout.core()).is(QuantumBlocks.VAULT_CORE.get()), "Core missing");
            // A null state means the layout places nothing there, which counts as passable just
            // like air.
            helper.assertTrue(layout.stateAt(layout.door()) == null || layout.stateAt(layout.door()).isAir(), "Door blocked");

            // BFS through the walls of the 7x7 cell grid
            boolean[][] seen = new boolean[7][7];
            ArrayDeque<int[]> queue = new ArrayDeque<>();
            // The search starts from cell (3, 6), the entrance cell, and marks it seen before the
            // loop so it is never queued twice.
            queue.add(new int[]{3, 6});
            seen[3][6] = true;
            while (!queue.isEmpty()) {
                int[] cell = queue.poll();
                int[][] neighbors = {{cell[0], cell[1] - 1}, {cell[0] + 1, cell[1]}, {cell[0], cell[1] + 1}, {cell[0] - 1, cell[1]}};
                for (int[] next : neighbors) {
                    if (next[0] < 0 || next[1] < 0 || next[0] >= 7 || next[1] >= 7 || seen[next[0]][next[1]]) {
                        continue;
                    }
                    // Same x means a north-south step, so the wall sits on the north side of the
                    // cell with the larger z. Otherwise it is a west wall of the cell with the
                    // larger x. Stepping from (3, 6) to (3, 5) checks wallNorth(3, 6).
                    boolean wall = next[0] == cell[0] ? layout.wallNorth(cell[0], Math.max(cell[1], next[1])) : layout.wallWest(Math.max(cell[0], next[0]), cell[1]);
                    if (!wall) {
                        seen[next[0]][next[1]] = true;
                        queue.add(next);
                    }
                }
            }
            // Cells (0, 3), (3, 0) and (6, 3) are the three cells the chest spots are checked in,
            // one on each side of the grid apart from the entrance side.
            helper.assertTrue(seen[0][3] && seen[3][0] && seen[6][3], "A chest state is unreachable (seed " + seed + ")");

            // straight sightline from the entrance eye to the initial chest spot: every block
            // on the way must be air or glass
            Vec3 eye = Vec3.atBottomCenterOf(layout.at(11, 5, 25)).add(0, 1.62, 0);
            Vec3 chest = Vec3.atCenterOf(initial);
            // The line is sampled every 1% of its length and stops just short of the chest, at t <
            // 0.97, so samples inside the chest's own block end the line. The final block is also
            // allowed explicitly.
            for (double t = 0; t < 0.97; t += 0.01) {
                BlockPos along = BlockPos.containing(eye.lerp(chest, t));
                BlockState state = layout.stateAt(along);
                helper.assertTrue(state == null || state.isAir() || state.is(QuantumBlocks.VAULT_GLASS.get()) || along.equals(initial),
                        "Sightline to the chest blocked by " + state + " at " + along);
            }
            // frost, crumbling cells and 2 dark zones
            helper.assertTrue(!layout.frost().isEmpty() && layout.crumblingCells().size() >= 3 && layout.darkZones().size() == 2, "Traps missing");
            // deterministic
            helper.assertTrue(new ShiftingVaultLayout(origin, seed).blocks().equals(layout.blocks()), "Layout must be deterministic");
        }
        helper.succeed();
    }

    // -------------------------------------------------------------- the chest

    /**
     * As long as the player stares at the chest, it stays where it is. Once the player turns
     * away it jumps between the spots, carrying its contents along, never onto the observed spot.
     */
    @UpfallGameTest(template = "empty_large", timeoutTicks = 400, batch = "quantum_observer_chest")
    public static void shiftingChestJumpsWhenUnobserved(GameTestHelper helper) {
        List<BlockPos> spots = List.of(new BlockPos(4, 2, 12), new BlockPos(20, 2, 12), new BlockPos(12, 2, 4));
        List<BlockPos> positions = spots.stream().map(helper::absolutePos).toList();
        helper.setBlock(spots.get(0), QuantumBlocks.SHIFTING_CHEST.get());
        if (helper.getLevel().getBlockEntity(positions.get(0)) instanceof ShiftingChestBlockEntity chest) {
            chest.setItem(0, new ItemStack(Items.DIAMOND, 3));
        }
        BlockPos corePos = new BlockPos(12, 1, 20);
        helper.setBlock(corePos, QuantumBlocks.VAULT_CORE.get());
        VaultCoreBlockEntity core = (VaultCoreBlockEntity) helper.getLevel().getBlockEntity(helper.absolutePos(corePos));
        BoundingBox inside = BoundingBox.fromCorners(helper.absolutePos(new BlockPos(0, 0, 0)), helper.absolutePos(new BlockPos(23, 10, 23)));
        // Spots and directions are listed in the same order, so chestState() is an index into
        // positions.
        core.configure(positions, List.of(Direction.EAST, Direction.WEST, Direction.SOUTH), 0, List.of(), List.of(), List.of(), inside);
        // starts out watching the chest
        ServerPlayer player = observer(helper, new BlockPos(12, 1, 12), spots.get(0));

        helper.runAfterDelay(80, () -> {
            // Index 0 is the watched spot. At tick 80 the state must still be 0, and then the
            // player turns to face spot 1.
            helper.assertTrue(core.chestState() == 0, "Observed chest must stay");
            look(helper, player, spots.get(1)); // away
        });
        int[] moves = {0};
        int[] lastState = {0};
        helper.onEachTick(() -> {
            // A move is counted on every change of state between ticks, so back-and-forth jumps
            // count each time.
            if (core.chestState() != lastState[0]) {
                moves[0]++;
                lastState[0] = core.chestState();
            }
            // The first 100 ticks are skipped so the turn at tick 80 has time to take effect.
            // After that, the spot now being watched, index 1, must never hold the chest.
            helper.assertTrue(helper.getTick() < 100 || core.chestState() != 1, "The chest jumped onto the observed state");
        });
        helper.runAfterDelay(200, () -> {
            leave(helper, player);
            helper.assertTrue(moves[0] >= 2, "Unobserved chest should keep jumping, moves " + moves[0]);
            int physical = 0;
            for (BlockPos spot : spots) {
                if (helper.getLevel().getBlockState(helper.absolutePos(spot)).is(QuantumBlocks.SHIFTING_CHEST.get())) {
                    physical++;
                }
            }
            helper.assertTrue(physical == 1, "Exactly one chest expected, got " + physical);
            // The block entity is looked up at the current state's position, so the diamonds must
            // have moved with the chest.
            ShiftingChestBlockEntity moved = (ShiftingChestBlockEntity) helper.getLevel().getBlockEntity(positions.get(core.chestState()));
            helper.assertTrue(moved.getItem(0).is(Items.DIAMOND) && moved.getItem(0).getCount() == 3, "Chest contents must follow the chest");
            helper.succeed();
        });
    }

    // ----------------------------------------------------- vault site finding

    /**
     * The structure search against the Upfall terrain: at least one candidate region hosts a
     * vault, and each found site is coherent - a tunnel of the configured length that ends in
     * the open and a solid margin around the vault.
     */
    @UpfallGameTest(template = "empty", timeoutTicks = 12000)
    public static void shiftingVaultSites(GameTestHelper helper) {
        RegistryAccess registries = helper.getLevel().registryAccess();
        Holder.Reference<NoiseGeneratorSettings> settings = registries.lookupOrThrow(Registries.NOISE_SETTINGS).getOrThrow(UpfallTerrain.SETTINGS);
        NoiseBasedChunkGenerator generator = new NoiseBasedChunkGenerator(ModBiomes.biomeSource(registries.lookupOrThrow(Registries.BIOME)), settings);
        // A fixed seed keeps the noise, and so the search results, the same on every run.
        RandomState randomState = RandomState.create(settings.value(), registries.lookupOrThrow(Registries.NOISE), 20261012L);
        // The height accessor spans a minimum Y of -64 and a height of 384, so it covers Y -64
        // through 319.
        LevelHeightAccessor heightAccessor = LevelHeightAccessor.create(-64, 384);
        ShiftingVaultStructure.Terrain terrain = ShiftingVaultStructure.Terrain.of(generator, heightAccessor, randomState);
        int margin = UpfallConfig.getInt(UpfallConfig.VAULT_MARGIN);

        int candidates = 0;
        int sites = 0;
        long elapsed = System.nanoTime();
        for (int i = 0; i < 24; i++) {
            // 24 chunks are spread over a wide band: x steps by 56 chunks starting at -600, and z
            // wraps within -150 to 149. The first candidate is chunk (-600, -150).
            ChunkPos chunk = new ChunkPos(i * 56 - 600, (i * 37) % 300 - 150);
            candidates++;
            // The random source is seeded with the loop index, so each region's search can be
            // repeated.
            ShiftingVaultStructure.Site site = ShiftingVaultStructure.find(terrain, chunk, RandomSource.create(i), margin);
            if (site == null) {
                continue;
            }
            sites++;
            VaultTunnel.Path tunnel = site.tunnel();
            int length = tunnel.main().size();
            // Five blocks of slack on each side allow for a path that bends a little off the
            // configured length.
            helper.assertTrue(length >= UpfallConfig.getInt(UpfallConfig.VAULT_TUNNEL_MIN) - 5 && length <= UpfallConfig.getInt(UpfallConfig.VAULT_TUNNEL_MAX) + 5,
                    "Tunnel length out of range: " + length);
            // Negative density means air, so the block above the exit must be open.
            helper.assertTrue(terrain.density(tunnel.exit().above()) < 0, "Tunnel must end in the open");
            // the margin around the vault must be solid, sampled every 6 blocks
            ShiftingVaultLayout layout = new ShiftingVaultLayout(site.origin(), 0);
            BoundingBox protectedBox = layout.bounds().inflatedBy(margin);
            // Sampling every 6 blocks along x and z keeps the check quick. Solid columns are
            // tested over the whole vertical span of the box.
            for (int x = protectedBox.minX(); x <= protectedBox.maxX(); x += 6) {
                for (int z = protectedBox.minZ(); z <= protectedBox.maxZ(); z += 6) {
                    helper.assertTrue(terrain.solid(x, z, protectedBox.minY(), protectedBox.maxY()),
                            "Vault margin is not solid at " + x + " " + z);
                }
            }
        }
        Upfall.LOGGER.info("[test] shiftingVaultSites: {} / {} candidate regions host a vault, {} ms per region",
                sites, candidates, (System.nanoTime() - elapsed) / 1_000_000 / candidates);
        helper.assertTrue(sites > 0, "No Shifting Vault site found in " + candidates + " regions");
        helper.succeed();
    }
}
