/*
 * Checks loot and map behaviour through the running server. Loot tables are rolled many times, and
 * the share of rolls holding a given item must fall in a range. Explorer maps are inspected for
 * their id, marker and name. The reliquary placement must resolve every probed point of a zone
 * cell to that cell's center. roll is the shared helper that draws one chest's worth of items from
 * a table.
 */
package net.eltarix.upfall.gametest;

import net.eltarix.upfall.gametest.framework.UpfallGameTest;
import net.minecraft.gametest.framework.GameTestHelper;

/** Loot tables, explorer maps and reliquary placement behave as wired. */
public final class LootGameTests {

    private LootGameTests() {}

    /**
     * Builds chest loot parameters with only an ORIGIN, the center of the structure's origin
     * block, and draws from the table; the loops below rely on each call drawing anew.
     */
    private static java.util.List<net.minecraft.world.item.ItemStack> roll(GameTestHelper helper,
            net.minecraft.resources.ResourceKey<net.minecraft.world.level.storage.loot.LootTable> key) {
        var table = helper.getLevel().getServer().reloadableRegistries().getLootTable(key);
        var params = new net.minecraft.world.level.storage.loot.LootParams.Builder(helper.getLevel())
                .withParameter(net.minecraft.world.level.storage.loot.parameters.LootContextParams.ORIGIN,
                        net.minecraft.world.phys.Vec3.atCenterOf(helper.absolutePos(net.minecraft.core.BlockPos.ZERO)))
                .create(net.minecraft.world.level.storage.loot.parameters.LootContextParamSets.CHEST);
        return table.getRandomItems(params);
    }

    /** Every observatory roll holds a Levitite template. */
    @UpfallGameTest(template = "empty")
    public static void observatoryAlwaysHoldsLevititeTemplate(GameTestHelper helper) {
        // Twenty rolls, each of which must hold the template; a single miss fails the test.
        for (int i = 0; i < 20; i++) {
            var loot = roll(helper, net.eltarix.upfall.worldgen.ModLootTables.INVERTED_OBSERVATORY);
            helper.assertTrue(loot.stream().anyMatch(
                            s -> s.is(net.eltarix.upfall.registry.ModItems.LEVITITE_UPGRADE_SMITHING_TEMPLATE.get())),
                    "Observatory loot without Levitite template: " + loot);
        }
        helper.succeed();
    }

    /** Optional content: present sometimes, never always. */
    @UpfallGameTest(template = "empty")
    public static void ruinsSometimesHoldNimbusiteTemplate(GameTestHelper helper) {
        int withTemplate = 0;
        for (int i = 0; i < 200; i++) {
            var loot = roll(helper, net.eltarix.upfall.worldgen.ModLootTables.DRIFTING_RUINS);
            // Every roll must hold something, not only the rolls that carry the template.
            helper.assertFalse(loot.isEmpty(), "Empty ruins loot");
            if (loot.stream().anyMatch(
                    s -> s.is(net.eltarix.upfall.registry.ModItems.NIMBUSITE_UPGRADE_SMITHING_TEMPLATE.get()))) {
                withTemplate++;
            }
        }
        // ~25 % expected: 200 rolls must land comfortably inside generous bounds.
        helper.assertTrue(withTemplate > 25 && withTemplate < 80,
                "Nimbusite template should appear in roughly 25% of ruins: " + withTemplate + "/200");
        helper.succeed();
    }

    /** A reliquary map turns up in a minority of observatories. */
    @UpfallGameTest(template = "empty")
    public static void observatorySometimesHoldsReliquaryMap(GameTestHelper helper) {
        int maps = 0;
        for (int i = 0; i < 200; i++) {
            var loot = roll(helper, net.eltarix.upfall.worldgen.ModLootTables.INVERTED_OBSERVATORY);
            // A reliquary map is recognised by an ITEM_NAME that is translatable text keyed to
            // TILTED_RELIQUARY's translation key, not by item type alone.
            if (loot.stream().anyMatch(s -> s.get(net.minecraft.core.component.DataComponents.ITEM_NAME) != null
                    && s.get(net.minecraft.core.component.DataComponents.ITEM_NAME).getContents()
                            instanceof net.minecraft.network.chat.contents.TranslatableContents name
                    && name.getKey().equals(net.eltarix.upfall.worldgen.ExplorerMaps.TILTED_RELIQUARY.translationKey()))) {
                maps++;
            }
        }
        // ~15 % expected.
        helper.assertTrue(maps > 10 && maps < 55,
                "Reliquary map should appear in roughly 15% of observatories: " + maps + "/200");
        helper.succeed();
    }

    /** Explorer maps mark and name their target. */
    @UpfallGameTest(template = "empty")
    public static void explorerMapMarksItsTarget(GameTestHelper helper) {
        // The target is given relative to the test structure, far outside it, and the marker's x
        // and z must equal the target's block x and z exactly.
        var target = helper.absolutePos(new net.minecraft.core.BlockPos(900, 80, -1300));
        var map = net.eltarix.upfall.worldgen.ExplorerMaps.create(
                helper.getLevel(), target,
                net.eltarix.upfall.worldgen.ExplorerMaps.CHRONOSPIRE.decoration(),
                net.eltarix.upfall.worldgen.ExplorerMaps.CHRONOSPIRE.translationKey());

        helper.assertTrue(map.is(net.minecraft.world.item.Items.FILLED_MAP)
                && map.get(net.minecraft.core.component.DataComponents.MAP_ID) != null,
                "Not a filled map: " + map);
        var decorations = map.getOrDefault(net.minecraft.core.component.DataComponents.MAP_DECORATIONS,
                net.minecraft.world.item.component.MapDecorations.EMPTY);
        helper.assertTrue(decorations.decorations().values().stream().anyMatch(d ->
                d.type().equals(net.eltarix.upfall.worldgen.ExplorerMaps.CHRONOSPIRE.decoration())
                        && d.x() == target.getX() && d.z() == target.getZ()),
                "Map does not mark its target: " + decorations);
        helper.assertTrue(map.get(net.minecraft.core.component.DataComponents.ITEM_NAME).getContents()
                        instanceof net.minecraft.network.chat.contents.TranslatableContents name
                        && name.getKey().equals("filled_map.upfall.chronospire"),
                "Map is not named: " + map.get(net.minecraft.core.component.DataComponents.ITEM_NAME));

        // A level without the structure yields no map at all.
        helper.assertTrue(net.eltarix.upfall.worldgen.ExplorerMaps.toStructure(
                        helper.getLevel(), target, net.eltarix.upfall.worldgen.ExplorerMaps.STALLED_ENGINE) == null,
                "A level without the structure must not yield a map");
        helper.succeed();
    }

    /**
     * Map search rings step one zone cell at a time, and every probe inside
     * a zone cell resolves to that cell's nominal center.
     */
    @UpfallGameTest(template = "empty")
    public static void reliquaryPlacementStepsByCell(GameTestHelper helper) {
        // spacing is the step between search rings, which must equal the 160-wide zone cell.
        var placement = new net.eltarix.upfall.content.reliquary.worldgen.ReliquaryPlacement(1510202618);
        helper.assertTrue(placement.spacing() == 160,
                "Map search rings must step one zone cell at a time");

        long seed = 1234L;
        // The same seed is later passed to getPotentialStructureChunk, so the zone lookup and the
        // placement see the same world.
        long key = net.eltarix.upfall.worldgen.ReliquaryZones.worldKey(seed);
        int zones = 0;
        // Covers a 7 by 7 block of cells around the origin; cells with no zone return null and are
        // skipped.
        for (int cx = -3; cx <= 3; cx++) {
            for (int cz = -3; cz <= 3; cz++) {
                var center = net.eltarix.upfall.worldgen.ReliquaryZones.nominalCenter(key, cx, cz);
                if (center == null) continue;
                zones++;
                // Probe three corners and an inner point of the cell.
                for (int[] probe : new int[][]{{0, 0}, {159, 0}, {0, 159}, {57, 113}}) {
                    // Cell cx spans cx * 160 to cx * 160 + 159, so for cx = -2 the probes at 0 and
                    // 159 give -320 and -161, both inside the cell, and each must resolve to that
                    // cell's center.
                    var found = placement.getPotentialStructureChunk(seed, cx * 160 + probe[0], cz * 160 + probe[1]);
                    helper.assertTrue(found.equals(center),
                            "Cell " + cx + "," + cz + " probe " + probe[0] + "," + probe[1]
                                    + " gave " + found + ", not " + center);
                }
            }
        }
        // At least 31 of the 49 cells must hold a zone, so the loop cannot pass by skipping nearly
        // every cell.
        helper.assertTrue(zones > 30, "Too few zone cells: " + zones);
        helper.succeed();
    }
}
