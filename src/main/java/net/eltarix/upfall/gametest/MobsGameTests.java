/*
 * Game tests for the four mobs: spawning, loot, recipes and brewing mixes built on their drops,
 * and in-world behaviour. Loot tests never kill a mob; they roll its default loot table directly
 * through roll, and assertDrops repeats that roll. Behaviour tests place a mock survival player,
 * aim the mob at it or hurt the mob, then use succeedWhen, which passes on the first tick the
 * player's health is below its starting value. The peaceful test changes server-wide difficulty,
 * so it runs in its own batch and restores the previous value.
 */
package net.eltarix.upfall.gametest;

import java.util.List;

import net.eltarix.upfall.Upfall;
import net.eltarix.upfall.compat.mc.McEntities;
import net.eltarix.upfall.compat.mc.McLevel;
import net.eltarix.upfall.content.mobs.MobEntities;
import net.eltarix.upfall.content.mobs.MobItems;
import net.eltarix.upfall.content.mobs.entity.Skygrazer;
import net.eltarix.upfall.gametest.framework.UpfallGameTest;
import net.eltarix.upfall.registry.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.registries.DeferredItem;

public final class MobsGameTests {

    private MobsGameTests() {}

    /** Rolls a mob's default loot table against the live (reloaded) registries. */
    private static List<ItemStack> roll(GameTestHelper helper, Mob mob) {
        // reloadableRegistries holds the loot tables from the currently loaded data; orElseThrow
        // fails the test with an exception, not an assertion, if the type has no default loot
        // table.
        LootTable table = helper.getLevel().getServer().reloadableRegistries()
                .getLootTable(mob.getType().getDefaultLootTable().orElseThrow());
        // Only these three parameters are set, so the context has no attacking entity or killing
        // player, and entries conditioned on one are not drawn.
        LootParams params = new LootParams.Builder(helper.getLevel())
                .withParameter(LootContextParams.THIS_ENTITY, mob)
                .withParameter(LootContextParams.ORIGIN, mob.position())
                .withParameter(LootContextParams.DAMAGE_SOURCE, helper.getLevel().damageSources().generic())
                .create(LootContextParamSets.ENTITY);
        // Each call draws fresh random results, so repeated calls on the same mob can return
        // different stacks.
        return table.getRandomItems(params);
    }

    private static boolean hasRecipe(RecipeManager recipes, Identifier id) {
        // Present only if a recipe with this id is loaded in the server's recipe manager.
        return recipes.byKey(ResourceKey.create(Registries.RECIPE, id)).isPresent();
    }

    /** A flat 8x8 stone floor. */
    private static void floor(GameTestHelper helper) {
        // Covers x and z from 0 to 7 at y 0, relative to the test origin, so the spawns at (2, 2,
        // 2) and (2, 1, 2) stand above it.
        for (int x = 0; x < 8; x++)
            for (int z = 0; z < 8; z++)
                helper.setBlock(new BlockPos(x, 0, z), Blocks.STONE);
    }

    private static void assertDrops(GameTestHelper helper, EntityType<? extends Mob> type, Item drop) {
        // A mob with no free will runs no AI, so it just sits there while the table is rolled.
        Mob mob = helper.spawnWithNoFreeWill(type, 2, 2, 2);
        boolean found = false;
        // Up to 40 rolls, stopping at the first hit: a drop with chance p per roll is missed with
        // probability (1 - p)^40, e.g. 0.9^40 ≈ 0.015 for p = 0.1.
        for (int i = 0; i < 40 && !found; i++)
            found = roll(helper, mob).stream().anyMatch(stack -> stack.is(drop));
        helper.assertTrue(found, type.getDescriptionId() + " never dropped " + drop);
        // Removes the idle mob before success so it does not linger in the test area.
        mob.discard();
        helper.succeed();
    }

    @UpfallGameTest(template = "empty")
    public static void allMobsSpawn(GameTestHelper helper) {
        floor(helper);
        // Each of the four types is spawned at the same spot, one after another.
        for (EntityType<? extends Mob> type : List.of(MobEntities.DUSKWING.get(), MobEntities.CRAGMAW.get(),
                MobEntities.MISTJELLY.get(), MobEntities.SKYGRAZER.get())) {
            Mob mob = helper.spawn(type, 2, 2, 2);
            helper.assertTrue(mob.isAlive(), type.getDescriptionId() + " is not alive");
            // Strictly greater than 10, so a mob whose max health is exactly 10 fails here.
            helper.assertTrue(mob.getMaxHealth() > 10.0F, type.getDescriptionId() + " has no health attribute");
        }
        helper.runAfterDelay(20L, helper::succeed);
    }

    // ------------------------------------------------------------------
    // Loot
    // ------------------------------------------------------------------

    @UpfallGameTest(template = "empty")
    public static void duskwingDrops(GameTestHelper helper) {
        assertDrops(helper, MobEntities.DUSKWING.get(), MobItems.DUSKWING_PLUME.get());
    }

    @UpfallGameTest(template = "empty")
    public static void cragmawDrops(GameTestHelper helper) {
        assertDrops(helper, MobEntities.CRAGMAW.get(), MobItems.CRAGMAW_FANG.get());
    }

    @UpfallGameTest(template = "empty")
    public static void mistjellyDrops(GameTestHelper helper) {
        assertDrops(helper, MobEntities.MISTJELLY.get(), MobItems.MIST_GEL.get());
    }

    @UpfallGameTest(template = "empty")
    public static void skygrazerDrops(GameTestHelper helper) {
        // Unlike assertDrops there is a single roll, so the meat and the down tuft must both come
        // out of that one roll.
        Mob mob = helper.spawnWithNoFreeWill(MobEntities.SKYGRAZER.get(), 2, 2, 2);
        List<ItemStack> loot = roll(helper, mob);
        helper.assertTrue(loot.stream().anyMatch(s -> s.is(MobItems.RAW_SKYGRAZER_MEAT.get())),
                "No meat: " + loot);
        helper.assertTrue(loot.stream().anyMatch(s -> s.is(MobItems.DOWN_TUFT.get())),
                "No down tuft: " + loot);
        helper.succeed();
    }

    @UpfallGameTest(template = "empty")
    public static void dropRecipesExist(GameTestHelper helper) {
        RecipeManager recipes = McLevel.serverRecipes(helper.getLevel());
        // Ids are resolved in the mod's namespace via Upfall.id; the first missing one throws,
        // naming that id.
        for (String id : List.of("arrow_from_duskwing_plume", "white_wool_from_down_tuft",
                "cloudberry_jelly", "cooked_skygrazer_meat_smelting",
                "cooked_skygrazer_meat_smoking", "cooked_skygrazer_meat_campfire_cooking"))
            helper.assertTrue(hasRecipe(recipes, Upfall.id(id)), "Missing recipe " + id);

        PotionBrewing brewing = helper.getLevel().potionBrewing();
        // Each drop is checked as an ingredient mixed into an awkward potion.
        ItemStack awkward = PotionContents
                .createItemStack(Items.POTION, Potions.AWKWARD);
        for (DeferredItem<Item> drop : List.of(MobItems.DUSKWING_PLUME, MobItems.CRAGMAW_FANG, MobItems.MIST_GEL))
            helper.assertTrue(brewing.hasMix(awkward, new ItemStack(drop.get())),
                    "No brewing recipe for " + drop.getId());
        helper.succeed();
    }

    // ------------------------------------------------------------------
    // Behaviour
    // ------------------------------------------------------------------

    @UpfallGameTest(template = "empty_large", timeoutTicks = 400)
    public static void duskwingDivesAndHurts(GameTestHelper helper) {
        floor(helper);
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        // absoluteVec turns test-relative coordinates into world ones; 12.5 puts the player in the
        // middle of block (12, 12).
        McEntities.snapTo(player, helper.absoluteVec(new Vec3(12.5, 1, 12.5)));
        // The duskwing starts 7 blocks above the floor, so it has to come down to the player to
        // hurt it.
        Mob mob = helper.spawn(MobEntities.DUSKWING.get(), 8, 8, 8);
        mob.setTarget(player);
        // Captured before succeedWhen, which re-runs its check every tick until it stops throwing
        // or the 400-tick timeout fails the test.
        float start = player.getHealth();
        helper.succeedWhen(() -> helper.assertTrue(player.getHealth() < start,
                "Duskwing did not hurt the player"));
    }

    @UpfallGameTest(template = "empty_large", timeoutTicks = 300)
    public static void cragmawBitesPlayer(GameTestHelper helper) {
        // Floor the whole 24x24 room.
        for (int x = 0; x < 24; x++)
            for (int z = 0; z < 24; z++)
                helper.setBlock(new BlockPos(x, 0, z), Blocks.STONE);
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        McEntities.snapTo(player, helper.absoluteVec(new Vec3(12.5, 1, 12.5)));
        // Spawned about 9.2 blocks from the player horizontally (6.5 on each of x and z), so it
        // has to close in before it can bite.
        Mob mob = helper.spawn(MobEntities.CRAGMAW.get(), 6, 1, 6);
        mob.setTarget(player);
        float start = player.getHealth();
        helper.succeedWhen(() -> helper.assertTrue(player.getHealth() < start,
                "Cragmaw did not hurt the player"));
    }

    @UpfallGameTest(template = "empty_large", timeoutTicks = 300)
    public static void mistjellyRetaliatesWhenHurt(GameTestHelper helper) {
        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        McEntities.snapTo(player, helper.absoluteVec(new Vec3(12.5, 3, 12.5)));
        // No floor is built; both the player and the jelly start at y 3.
        Mob mob = helper.spawn(MobEntities.MISTJELLY.get(), 11, 3, 12);

        // Not provoked yet: no target.
        helper.runAfterDelay(20L, () ->
                helper.assertTrue(mob.getTarget() == null, "Mistjelly must be peaceful by default"));

        // The player hits the jelly after the peaceful check.
        boolean[] hurt = new boolean[1];
        // The one-element array lets the lambda record hurt's result, which appears in the failure
        // message if retaliation never happens.
        helper.runAfterDelay(25L, () -> hurt[0] = McEntities
                .hurt(mob, helper.getLevel().damageSources().playerAttack(player), 1.0F));

        float start = player.getHealth();
        helper.succeedWhen(() -> {
            // Both retaliation (target set) and a sting are required.
            helper.assertTrue(mob.getTarget() == player,
                    "Mistjelly did not retaliate: hurt=" + hurt[0] + " target=" + mob.getTarget());
            helper.assertTrue(player.getHealth() < start,
                    "Mistjelly did not sting");
        });
    }

    /**
     * Runs in its own batch: switches the server to peaceful, then restores
     * the previous difficulty.
     */
    @UpfallGameTest(template = "empty", batch = "mobs_peaceful")
    public static void hostileMobsVanishInPeaceful(GameTestHelper helper) {
        MinecraftServer server = helper.getLevel().getServer();
        Difficulty previous = helper.getLevel().getDifficulty();
        // The true flag applies the change even if the difficulty is locked.
        server.setDifficulty(Difficulty.PEACEFUL, true);

        // Both mobs are spawned after the switch to peaceful; the check 5 ticks later expects them
        // to be gone.
        Mob duskwing = helper.spawn(MobEntities.DUSKWING.get(), 2, 3, 2);
        Mob cragmaw = helper.spawn(MobEntities.CRAGMAW.get(), 4, 1, 4);

        helper.runAfterDelay(5L, () -> {
            // Restored before the assertions, because a failing assertion throws and would
            // otherwise leave the server on peaceful.
            server.setDifficulty(previous, true);
            helper.assertFalse(duskwing.isAlive(), "Duskwing survived peaceful");
            helper.assertFalse(cragmaw.isAlive(), "Cragmaw survived peaceful");
            helper.succeed();
        });
    }

    @UpfallGameTest(template = "empty")
    public static void skygrazerBreedsAndIsNeutral(GameTestHelper helper) {
        floor(helper);
        Skygrazer grazer = helper.spawn(MobEntities.SKYGRAZER.get(), 2, 1, 2);
        // isFood decides which items the skygrazer accepts for breeding.
        helper.assertTrue(grazer.isFood(new ItemStack(ModItems.CLOUDBERRY.get())),
                "Cloudberry must be breeding food");
        helper.assertFalse(grazer.isFood(new ItemStack(Items.WHEAT)),
                "Wheat must not be food");

        // The grazer is passed as its own partner; this checks only that an offspring is created,
        // not that breeding happens in the world.
        AgeableMob offspring = grazer.getBreedOffspring(helper.getLevel(), grazer);
        helper.assertTrue(offspring != null, "No offspring");

        // Neutral: it must not start with a target.
        LivingEntity target = grazer.getTarget();
        // Checked right after spawning, before the mob has ticked.
        helper.assertTrue(target == null, "Skygrazer must not start with a target");
        helper.succeed();
    }

}
