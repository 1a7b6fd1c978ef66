/*
 * Drives one server player through real attack and item-use calls and then checks what changed in
 * the world: health and targets, damage sources, positions, block states and stack counts. A fresh
 * server, level and player are built before each test, and each test places its own blocks and
 * mobs. The server only advances when a test calls tick(), so a check made before any tick sees
 * the state exactly as the call left it. Item uses go through player.gameMode rather than the item
 * directly, so the game mode's own handling, cooldowns included, is part of what is tested.
 */
package net.eltarix.upfall;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.eltarix.upfall.content.aerie.AerieItems;
import net.eltarix.upfall.content.hamlet.HamletBlocks;
import net.eltarix.upfall.content.hamlet.HamletEntities;
import net.eltarix.upfall.content.hamlet.HamletItems;
import net.eltarix.upfall.content.hamlet.block.RopeAnchorBlockEntity;
import net.eltarix.upfall.content.mobs.MobEntities;
import net.eltarix.upfall.content.mobs.MobItems;
import net.eltarix.upfall.content.mobs.entity.Mistjelly;
import net.eltarix.upfall.content.quantum.QuantumBlocks;
import net.eltarix.upfall.content.quantum.QuantumDamageTypes;
import net.eltarix.upfall.content.reliquary.ReliquaryEntities;
import net.eltarix.upfall.content.reliquary.ReliquaryItems;
import net.eltarix.upfall.content.world.WorldBlocks;
import net.eltarix.upfall.registry.ModEffects;
import net.eltarix.upfall.registry.ModEntities;
import net.eltarix.upfall.registry.ModFluids;
import net.eltarix.upfall.registry.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.Launcher;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A player's attacks and item uses through the player and its game mode, and the hurt it takes: damage, veil gas, cooldowns, place-on-water items, spawn eggs. */
class PlayerCombatAndUseTest {
    private MinecraftServer server;
    private ServerLevel level;
    private ServerPlayer player;

    @BeforeAll
    static void start() throws Exception {
        // Runs once for the whole class; every per-test server below is built after it.
        Launcher.start(false, null, false, false);
    }

    @BeforeEach
    void joinAFreshServer() {
        // New objects for every test, so entities, blocks, cooldowns and effects made by one test
        // are not seen by the next.
        server = new MinecraftServer();
        level = new ServerLevel(server, Level.OVERWORLD);
        player = new ServerPlayer(level);
        // Feet at block (0, 1, 0); the tests that put stone at (0, 0, 0) give the player ground
        // right under it.
        player.snapTo(0.5, 1.0, 0.5);
        server.getPlayerList().placeNewPlayer(player);
    }

    /**
     * Each pass is one server tick, and the supplier answers true every time; a count of zero or
     * less runs no tick.
     */
    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tickServer(() -> true);
    }

    /**
     * Creates the mob with the item-use spawn reason, places it facing yaw 0 and pitch 0, and adds
     * it to the level; create is assumed to succeed, since a null result would throw at snapTo.
     */
    private <T extends Entity> T spawn(EntityType<T> type, double x, double y, double z) {
        T entity = type.create(level, EntitySpawnReason.SPAWN_ITEM_USE);
        entity.snapTo(x, y, z, 0, 0);
        level.addFreshEntity(entity);
        return entity;
    }

    /**
     * A right click in the air: the main-hand stack is used with no block targeted.
     */
    private void use() {
        player.gameMode.useItem(player, level, player.getMainHandItem(), InteractionHand.MAIN_HAND);
    }

    @Test
    void aHitMistjellyAndItsNeighbourTurnOnThePlayer() {
        // The two mistjellies are 4 blocks apart on x, so rallying the second one has to reach at
        // least that far.
        Mistjelly hit = spawn(MobEntities.MISTJELLY.get(), 4.5, 3.0, 4.5);
        Mistjelly near = spawn(MobEntities.MISTJELLY.get(), 8.5, 3.0, 4.5);
        // A neighbour older than the 600 ticks a target is kept, and never hurt itself.
        near.tickCount = 700;
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.NETHERITE_SWORD));
        player.attack(hit);
        // Max health less the sword's 8, within 1.0E-4; this only holds while the mistjelly has
        // more than 8 health, since health cannot go below 0.
        assertEquals(hit.getMaxHealth() - 8.0F, hit.getHealth(), 1.0E-4, "a netherite sword deals 8");
        assertSame(player, hit.getTarget());
        assertSame(player, near.getTarget());
        // One tick lets the neighbour run its own update once with the old age set above, and its
        // target must still be there afterwards.
        tick(1);
        assertSame(player, near.getTarget(), "the rallied neighbour keeps its target");
    }

    @Test
    void veilGasHurtsWithItsOwnDamageTypeWhichDoesNotTire() {
        List<DamageSource> hits = new ArrayList<>();
        // Keeps the source of every damage event aimed at this player; hits on other entities are
        // ignored.
        Consumer<LivingDamageEvent.Post> listener = event -> {
            if (event.getEntity() == player) hits.add(event.getSource());
        };
        NeoForge.EVENT_BUS.addListener(listener);
        // Stone under the player, so it stays in the gas block placed at its own feet.
        level.setBlockAndUpdate(new BlockPos(0, 0, 0), Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(player.blockPosition(), QuantumBlocks.VEIL_GAS.get().defaultBlockState());
        // Forty ticks, two seconds, leave the gas time to hurt at least once.
        tick(40);
        NeoForge.EVENT_BUS.unregister(listener);
        assertFalse(hits.isEmpty(), "the gas hurt the player");
        DamageSource gas = hits.get(0);
        // Only the first hit is checked: it must be the mod's veil_gas type and carry the tag for
        // damage that passes through armour.
        assertTrue(gas.is(QuantumDamageTypes.VEIL_GAS) && gas.is(DamageTypeTags.BYPASSES_ARMOR), "the data pack's veil_gas: " + gas);
        // An exhaustion of 0 means the hit adds no hunger exhaustion, the "does not tire" of the
        // test name.
        assertEquals(0.0F, gas.typeHolder().value().exhaustion());
    }

    @Test
    void anItemOnCooldownIsRefused() {
        level.setBlockAndUpdate(new BlockPos(0, 0, 0), Blocks.STONE.defaultBlockState());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ReliquaryItems.FOLD_ANCHOR.get()));
        // The first use sets the anchor at the player's block (0, 1, 0), per the messages below.
        use();
        player.snapTo(10.5, 1.0, 0.5);
        // Moved ten blocks east with no tick in between, the recall is refused, so the player is
        // still at (10, 1, 0).
        use();
        assertEquals(new BlockPos(10, 1, 0), player.blockPosition(), "no recall right after anchoring");
        // Twenty ticks are enough for the fold anchor's cooldown to run out, so its cooldown is at
        // most 20 ticks.
        tick(20);
        use();
        assertEquals(new BlockPos(0, 1, 0), player.blockPosition(), "recalled once the cooldown ran out");

        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(AerieItems.GRAVITY_SCEPTRE.get()));
        use();
        // A second use with no tick between; the test reads the effect still being present as the
        // cooldown refusing this use.
        use();
        assertTrue(player.hasEffect(ModEffects.WEIGHTLESS), "the sceptre is on cooldown");
    }

    @Test
    void skylilyFloatsOnSkywaterNotOnWater() {
        level.setBlockAndUpdate(new BlockPos(2, 0, 2), ModFluids.SKYWATER_BLOCK.get().defaultBlockState());
        level.setBlockAndUpdate(new BlockPos(6, 0, 2), Blocks.WATER.defaultBlockState());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(WorldBlocks.SKYLILY_ITEM.get(), 2));
        for (int x : new int[] {2, 6}) {
            // Yaw 0 faces +Z and pitch 39 tilts the view down; from an eye about 1.6 above y 1 the
            // look line drops to the fluid after about 1.6 / tan 39, roughly two blocks, so it
            // meets the fluid column at z 2 under each x.
            player.snapTo(x + 0.5, 1.0, 0.5, 0.0F, 39.0F);
            use();
        }
        // The lily goes on top of the skywater, at y 1.
        assertTrue(level.getBlockState(new BlockPos(2, 1, 2)).is(WorldBlocks.SKYLILY.get()), "on skywater");
        assertTrue(level.getBlockState(new BlockPos(6, 1, 2)).isAir(), "not on water");
        // Two lilies in the stack, one placed: only the skywater use spent an item.
        assertEquals(1, player.getMainHandItem().getCount());
    }

    @Test
    void aRopeCoilIsSpentOnlyOnALineItTies() {
        // The two anchors are four blocks apart on x, each standing on stone.
        BlockPos first = new BlockPos(2, 1, 2);
        BlockPos second = new BlockPos(6, 1, 2);
        for (BlockPos pos : List.of(first, second)) {
            level.setBlockAndUpdate(pos.below(), Blocks.STONE.defaultBlockState());
            level.setBlockAndUpdate(pos, HamletBlocks.ROPE_ANCHOR.get().defaultBlockState());
        }
        ItemStack coil = new ItemStack(HamletBlocks.ROPE_ITEM.get(), 10);
        player.setItemInHand(InteractionHand.MAIN_HAND, coil);
        // The second round ties the same two anchors again: nothing new is tied, so nothing is spent.
        for (int round = 0; round < 2; round++) {
            for (BlockPos pos : List.of(first, second)) {
                // Each click hits the top face of an anchor, first one then the other, which is
                // what ties a line between them.
                player.gameMode.useItemOn(player, level, coil, InteractionHand.MAIN_HAND,
                        new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
            }
        }
        // The first anchor's block entity records the link to the second.
        assertTrue(((RopeAnchorBlockEntity) level.getBlockEntity(first)).isLinkedTo(second), "tied");
        // Ten less the one rope spent in the first round leaves 9; a charge in the second round as
        // well would leave 8.
        assertEquals(9, coil.getCount(), "one rope for a four block line, once");
    }

    @Test
    void eachSpawnEggSpawnsItsMobOnTheClickedFace() {
        // A LinkedHashMap keeps the insertion order, so the eggs always get the same columns: x 0,
        // 20, 40 up to 120 for the seven eggs.
        Map<Item, EntityType<?>> eggs = new LinkedHashMap<>();
        eggs.put(MobItems.DUSKWING_SPAWN_EGG.get(), MobEntities.DUSKWING.get());
        eggs.put(MobItems.CRAGMAW_SPAWN_EGG.get(), MobEntities.CRAGMAW.get());
        eggs.put(MobItems.MISTJELLY_SPAWN_EGG.get(), MobEntities.MISTJELLY.get());
        eggs.put(MobItems.SKYGRAZER_SPAWN_EGG.get(), MobEntities.SKYGRAZER.get());
        eggs.put(ModItems.SKYRAY_SPAWN_EGG.get(), ModEntities.SKYRAY.get());
        eggs.put(ReliquaryItems.FOLD_WARDEN_SPAWN_EGG.get(), ReliquaryEntities.FOLD_WARDEN.get());
        eggs.put(HamletItems.LOFTKIN_SPAWN_EGG.get(), HamletEntities.LOFTKIN.get());
        int i = 0;
        for (Map.Entry<Item, EntityType<?>> entry : eggs.entrySet()) {
            BlockPos ground = new BlockPos(i++ * 20, 0, 0);
            level.setBlockAndUpdate(ground, Blocks.STONE.defaultBlockState());
            ItemStack egg = new ItemStack(entry.getKey());
            player.setItemInHand(InteractionHand.MAIN_HAND, egg);
            player.gameMode.useItemOn(player, level, egg, InteractionHand.MAIN_HAND,
                    new BlockHitResult(Vec3.atCenterOf(ground).add(0, 0.5, 0), Direction.UP, ground, false));
            EntityType<?> type = entry.getValue();
            // Counts only entities of the egg's type whose box touches the block above the stone;
            // exactly one must be there.
            assertEquals(1, level.getEntities((Entity) null, new AABB(ground.above()), e -> e.getType() == type).size(), "spawned " + type);
            // A stack of one must be empty after the use.
            assertTrue(egg.isEmpty(), "the egg was used up");
        }
    }
}
