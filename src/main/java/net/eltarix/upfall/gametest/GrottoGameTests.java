/*
 * Game tests for the crystal grotto. Crystal and ore drops are sampled many times with a plain, a
 * Fortune III and a Silk Touch pickaxe, since drop counts are random. The lantern checks cover
 * placement and light. A GrottoLayout is queried cell by cell without placing blocks. A
 * GrottoPiece is post-processed over every chunk it overlaps in the real level, and the cache loot
 * table is rolled repeatedly. The helpers drops, pickaxe and count build loot parameters, make
 * tools and total item counts for these tests.
 */
package net.eltarix.upfall.gametest;

import java.util.List;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.compat.mc.McLevel;
import net.eltarix.upfall.content.grotto.GrottoBlocks;
import net.eltarix.upfall.content.grotto.GrottoLayout;
import net.eltarix.upfall.content.grotto.GrottoLoot;
import net.eltarix.upfall.content.grotto.GrottoPiece;
import net.eltarix.upfall.gametest.framework.UpfallGameTest;
import net.eltarix.upfall.registry.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

/**
 * The crystal grotto: crystal block behaviour (drops, light, placement), the
 * {@link GrottoLayout} generator -- pure and deterministic, so it is checked
 * without spawning anything --, the chunk-by-chunk generation of the piece in a
 * real {@code ServerLevel}, and the cache loot table.
 */
public final class GrottoGameTests {

    private GrottoGameTests() {}

    // ---- crystal block drops -----------------------------------------------------

    private static List<ItemStack> drops(GameTestHelper helper, Block block,
                                          ItemStack tool) {
        // Only the origin and the tool are given as loot parameters; the origin is Vec3.ZERO.
        return block.defaultBlockState().getDrops(new LootParams.Builder(helper.getLevel())
                .withParameter(LootContextParams.ORIGIN, Vec3.ZERO)
                .withParameter(LootContextParams.TOOL, tool));
    }

    private static ItemStack pickaxe(GameTestHelper helper,
                                      ResourceKey<Enchantment> enchant,
                                      int level) {
        // A netherite pickaxe has the highest vanilla tier, so tool tier is not what limits the
        // drops.
        ItemStack stack = new ItemStack(Items.NETHERITE_PICKAXE);
        // A null key yields an unenchanted pickaxe, and level is then ignored.
        if (enchant != null) {
            // The enchantment is resolved through the level's registries; getOrThrow fails the
            // test if the key is not registered.
            stack.enchant(helper.getLevel().registryAccess()
                    .lookupOrThrow(Registries.ENCHANTMENT)
                    .getOrThrow(enchant), level);
        }
        return stack;
    }

    private static int count(List<ItemStack> stacks, Item item) {
        // Sums counts over every stack of the item, so split stacks count together; an empty list
        // gives 0.
        return stacks.stream().filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    @UpfallGameTest(template = "empty")
    public static void mistglowCrystalDropsDust(GameTestHelper helper) {
        var crystal = ModBlocks.MISTGLOW_CRYSTAL.get();
        var dust = GrottoBlocks.MISTGLOW_DUST.get();

        // Tracks the largest Fortune drop over all 100 samples, because Fortune's effect shows
        // only in some rolls.
        int fortuneMax = 0;
        for (int i = 0; i < 100; i++) {
            int plain = count(drops(helper, crystal, pickaxe(helper, null, 0)), dust);
            // Each plain roll must give 3 or 4 dust.
            helper.assertTrue(plain >= 3 && plain <= 4, "Plain pickaxe should drop 3 to 4 dust, got " + plain);

            int fortune = count(drops(helper, crystal, pickaxe(helper, Enchantments.FORTUNE, 3)), dust);
            // Even with Fortune III each roll must stay within 3 to 4.
            helper.assertTrue(fortune >= 3 && fortune <= 4, "Fortune is capped at 4 dust, got " + fortune);
            fortuneMax = Math.max(fortuneMax, fortune);

            List<ItemStack> silk = drops(helper, crystal, pickaxe(helper, Enchantments.SILK_TOUCH, 1));
            helper.assertTrue(silk.size() == 1 && silk.get(0).is(crystal.asItem()),
                    "Silk Touch should keep the block: " + silk);
        }
        // At least one of the 100 Fortune rolls must have reached the cap of 4.
        helper.assertTrue(fortuneMax == 4, "Fortune should reach 4 dust");
        helper.succeed();
    }

    @UpfallGameTest(template = "empty")
    public static void gildedDuskslateDropsNuggets(GameTestHelper helper) {
        var ore = ModBlocks.GILDED_DUSKSLATE.get();

        // Both maxima gather over 200 samples, since the top results show up only in some rolls.
        int plainMax = 0;
        int fortuneMax = 0;
        for (int i = 0; i < 200; i++) {
            List<ItemStack> plain = drops(helper, ore, pickaxe(helper, null, 0));
            int nuggets = count(plain, Items.GOLD_NUGGET);
            // Besides the range 2 to 6, the drop must be a single stack with no other items.
            helper.assertTrue(nuggets >= 2 && nuggets <= 6 && plain.size() == 1,
                    "Expected 2 to 6 nuggets, got " + plain);
            plainMax = Math.max(plainMax, nuggets);

            fortuneMax = Math.max(fortuneMax, count(drops(helper, ore, pickaxe(helper, Enchantments.FORTUNE, 3)),
                    Items.GOLD_NUGGET));

            List<ItemStack> silk = drops(helper, ore, pickaxe(helper, Enchantments.SILK_TOUCH, 1));
            helper.assertTrue(silk.size() == 1 && silk.get(0).is(ore.asItem()),
                    "Silk Touch should keep the block: " + silk);
        }
        // The plain maximum must reach exactly 6, and Fortune must beat it at least once.
        helper.assertTrue(plainMax == 6 && fortuneMax > 6,
                "Fortune should exceed the plain maximum: " + plainMax + " / " + fortuneMax);
        helper.succeed();
    }

    @UpfallGameTest(template = "empty")
    public static void lanternStandsAndHangs(GameTestHelper helper) {
        // Stone at relative Y 1 and Y 4. A standing lantern is tested at Y 2 on the lower stone
        // and a hanging one at Y 3 under the upper stone. A hanging one at Y 2 has only air above.
        BlockPos floor = new BlockPos(2, 1, 2);
        helper.setBlock(floor, Blocks.STONE);
        helper.setBlock(floor.above(3), Blocks.STONE);

        BlockState standing = GrottoBlocks.MISTGLOW_LANTERN.get().defaultBlockState();
        BlockState hanging = standing.setValue(LanternBlock.HANGING, true);

        helper.assertTrue(standing.canSurvive(helper.getLevel(), helper.absolutePos(floor.above())),
                "Lantern should stand on a block");
        helper.assertTrue(hanging.canSurvive(helper.getLevel(), helper.absolutePos(floor.above(2))),
                "Lantern should hang from a block");
        helper.assertFalse(hanging.canSurvive(helper.getLevel(), helper.absolutePos(floor.above())),
                "Lantern must not hang in the air");

        // Placed in the level to check the emitted light.
        helper.setBlock(floor.above(), standing);
        // The light is read from the placed block state at its absolute position.
        helper.assertTrue(helper.getBlockState(floor.above()).getLightEmission(helper.getLevel(),
                helper.absolutePos(floor.above())) == 15, "Lantern light level");
        helper.succeed();
    }

    // ---- layout generator ---------------------------------------------------------

    @UpfallGameTest(template = "empty")
    public static void layoutHasAllFeatures(GameTestHelper helper) {
        // The same constructor arguments are reused later to check determinism.
        GrottoLayout layout = new GrottoLayout(1234L, 0, 0, 56);

        // Point queries over the whole bounds.
        BoundingBox box = layout.bounds();
        int air = 0;
        int clusters = 0;
        int pools = 0;
        int sprouts = 0;
        int steps = 0;
        int mist = 0;
        for (int x = box.minX(); x <= box.maxX(); x++) {
            for (int z = box.minZ(); z <= box.maxZ(); z++) {
                for (int y = box.minY(); y <= box.maxY(); y++) {
                    BlockState s = layout.stateAt(x, y, z);
                    // Cells for which the layout returns null are skipped and counted in no tally.
                    if (s == null) {
                        continue;
                    }
                    // The branches are exclusive and checked in order, so each cell counts toward
                    // at most one feature.
                    if (s.isAir()) {
                        air++;
                    } else if (s.is(GrottoBlocks.PRISM_POOL.get())) {
                        pools++;
                    } else if (s.is(GrottoBlocks.LUMEN_SPROUTS.get())) {
                        sprouts++;
                    } else if (s.is(GrottoBlocks.MOONSHELL.get()) && Math.hypot(x, z) < 4) {
                        steps++;
                    } else if (s.is(ModBlocks.UPDRAFT_MIST.get())) {
                        mist++;
                    } else if (GrottoBlocks.CRYSTALS.stream().anyMatch(c -> c.clusters().stream().anyMatch(b -> s.is(b.get())))) {
                        clusters++;
                    }
                }
            }
        }
        Upfall.LOGGER.info("[test] grotto layout: air {} clusters {} pools {} sprouts {} steps {} mist {}",
                air, clusters, pools, sprouts, steps, mist);

        // Each count must pass its lower bound; for example 30 or fewer mist cells fail the test.
        helper.assertTrue(air > 8000 && clusters > 100 && pools > 5 && sprouts > 5 && steps > 20 && mist > 30,
                "Layout is missing features");

        // The updraft vent sits above the origin.
        helper.assertTrue(layout.stateAt(0, layout.vent().getY(), 0).is(ModBlocks.UPDRAFT_VENT.get()),
                "Vent expected at the centre");

        // Caches need a free block above them.
        for (BlockPos cache : layout.caches()) {
            // Every reported cache position must hold a sky cache in the layout itself.
            helper.assertTrue(layout.stateAt(cache.getX(), cache.getY(), cache.getZ()).is(ModBlocks.SKY_CACHE.get()),
                    "Cache expected at " + cache);
            helper.assertTrue(layout.stateAt(cache.getX(), cache.getY() + 1, cache.getZ()).isAir(),
                    "Cache must have headroom");
        }

        // Deterministic: the same seed yields the same layout.
        helper.assertTrue(layout.stateAt(10, 20, 10) == new GrottoLayout(1234L, 0, 0, 56)
                .stateAt(10, 20, 10), "Layout must be deterministic");
        helper.succeed();
    }

    /** Generates the grotto chunk by chunk -- the real {@link net.minecraft.world.level.levelgen.structure.StructurePiece#postProcess} path. */
    @UpfallGameTest(template = "empty", timeoutTicks = 1200)
    public static void pieceGeneratesChunkByChunk(GameTestHelper helper) {
        ServerLevel level = helper.getLevel();
        // The piece is built far from the test area, at x and z 8000, with its own seed.
        GrottoPiece piece = GrottoPiece.create(99L, 8000, 8000, 56);
        BoundingBox bounds = piece.getBoundingBox();

        // The shift by 4 turns block coordinates into chunk coordinates, so every chunk the bounds
        // overlap is processed once.
        for (int cx = bounds.minX() >> 4; cx <= bounds.maxX() >> 4; cx++) {
            for (int cz = bounds.minZ() >> 4; cz <= bounds.maxZ() >> 4; cz++) {
                ChunkPos chunk = new ChunkPos(cx, cz);
                // Each chunk box spans the level's whole height, so the chunk box limits only x
                // and z.
                BoundingBox chunkBox = new BoundingBox(
                        chunk.getMinBlockX(), McLevel.minY(level), chunk.getMinBlockZ(),
                        chunk.getMaxBlockX(), McLevel.maxYExclusive(level), chunk.getMaxBlockZ());
                // postProcess runs once per chunk, as in world generation, with the level's random
                // source and BlockPos.ZERO.
                piece.postProcess(level, level.structureManager(), level.getChunkSource().getGenerator(),
                        level.getRandom(), chunkBox, chunk, BlockPos.ZERO);
            }
        }

        // Cache positions from the layout are used directly as level positions.
        for (BlockPos cache : piece.layout().caches()) {
            helper.assertTrue(level.getBlockState(cache).is(ModBlocks.SKY_CACHE.get()),
                    "Cache not placed at " + cache);
            // The block entity must be a randomizable container whose loot table key equals the
            // grotto table.
            helper.assertTrue(level.getBlockEntity(cache) instanceof RandomizableContainer container
                            && GrottoLoot.CRYSTAL_GROTTO.equals(container.getLootTable()),
                    "Cache without the grotto loot table");
        }
        helper.assertTrue(level.getBlockState(piece.layout().vent()).is(ModBlocks.UPDRAFT_VENT.get()),
                "Vent not placed");
        helper.succeed();
    }

    // ---- loot table ---------------------------------------------------------

    @UpfallGameTest(template = "empty")
    public static void grottoLootIsRich(GameTestHelper helper) {
        // The table is taken from the server's reloadable registries under the grotto key.
        LootTable table = helper.getLevel().getServer().reloadableRegistries()
                .getLootTable(GrottoLoot.CRYSTAL_GROTTO);
        // Built with the chest parameter set and the origin at Vec3.ZERO.
        LootParams params = new LootParams.Builder(helper.getLevel())
                .withParameter(LootContextParams.ORIGIN, Vec3.ZERO)
                .create(LootContextParamSets.CHEST);

        // Each of 30 rolls must contain at least 6 dust and 3 shards.
        for (int i = 0; i < 30; i++) {
            List<ItemStack> loot = table.getRandomItems(params);
            helper.assertTrue(count(loot, GrottoBlocks.MISTGLOW_DUST.get()) >= 6
                            && count(loot, GrottoBlocks.LUMEN_SHARD.get()) >= 3,
                    "Grotto cache should always hold dust and shards: " + loot);
        }
        helper.succeed();
    }
}
