/*
 * Boots the mod once, then gives every test a fresh server, an overworld level and a player
 * standing near POS. Most tests go through breakWith, which places a block, puts a tool in the
 * main hand, breaks the block through the player's game mode and gathers the dropped item
 * entities. The test then compares that list with the expected item. The plant test instead drives
 * placement and bone meal through useItemOn, then reads block states and item entities directly.
 */
package net.eltarix.upfall;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.eltarix.upfall.content.engine.EngineBlocks;
import net.eltarix.upfall.content.rustworks.RustworksBlocks;
import net.eltarix.upfall.content.rustworks.RustworksItems;
import net.eltarix.upfall.content.world.WorldBlocks;
import net.eltarix.upfall.registry.ModBlocks;
import net.eltarix.upfall.registry.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.Launcher;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A player breaking blocks through the game mode: harvest rule, drops by the held tool, tool wear, unbreakable blocks. */
class BreakingTest {
    /**
     * The player stands at (2.5, 1.0, 0.5), so POS is two blocks ahead along z at the same height;
     * every test breaks or places here.
     */
    private static final BlockPos POS = new BlockPos(2, 1, 2);
    private ServerLevel level;
    private ServerPlayer player;

    @BeforeAll
    static void start() throws Exception {
        // Runs once for the class; the mod stays loaded while each test below builds its own
        // server.
        Launcher.start(false, null, false, false);
    }

    @BeforeEach
    void joinAFreshServer() {
        // A new server and level for each test, so blocks, dropped items and a creative game mode
        // set by one test never reach the next.
        MinecraftServer server = new MinecraftServer();
        level = new ServerLevel(server, Level.OVERWORLD);
        player = new ServerPlayer(level);
        player.snapTo(2.5, 1.0, 0.5);
        server.getPlayerList().placeNewPlayer(player);
    }

    /** Breaks a fresh {@code block} holding {@code tool}; what dropped. */
    private List<ItemStack> breakWith(Block block, ItemStack tool) {
        level.setBlockAndUpdate(POS, block.defaultBlockState());
        player.setItemInHand(InteractionHand.MAIN_HAND, tool);
        // Asserting the break first keeps a refused break from passing as an empty drop list.
        assertTrue(player.gameMode.destroyBlock(POS), "broke " + block);
        assertTrue(level.getBlockState(POS).isAir());
        // The box reaches one block past POS on each side. Discarding the entities stops a later
        // call at the same spot from counting them again, as with the nimbusite test's three
        // breaks.
        List<ItemEntity> items = level.getEntitiesOfClass(ItemEntity.class, new AABB(POS).inflate(1), e -> true);
        items.forEach(ItemEntity::discard);
        return items.stream().map(ItemEntity::getItem).toList();
    }

    private static boolean only(List<ItemStack> drops, net.minecraft.world.level.ItemLike item) {
        // An empty list yields false, so a break that dropped nothing fails; several stacks pass
        // as long as each one is the item.
        return !drops.isEmpty() && drops.stream().allMatch(s -> s.is(item.asItem()));
    }

    @Test
    void nimbusiteOreDropsOnlyForANimbusitePickaxeWhichWears() {
        assertEquals(List.of(), breakWith(ModBlocks.NIMBUSITE_ORE.get(), new ItemStack(Items.DIAMOND_PICKAXE)));
        assertTrue(only(breakWith(ModBlocks.NIMBUSITE_ORE.get(), new ItemStack(ModItems.NIMBUSITE_PICKAXE.get())), ModItems.RAW_NIMBUSITE.get()));
        // The stack that breakWith put in the hand is still there, so one break shows as one point
        // of damage.
        assertEquals(1, player.getMainHandItem().getDamageValue(), "the pickaxe wore");

        player.setGameMode(GameType.CREATIVE);
        assertEquals(List.of(), breakWith(ModBlocks.NIMBUSITE_ORE.get(), new ItemStack(ModItems.NIMBUSITE_PICKAXE.get())), "creative: no drops");
    }

    @Test
    void kairiteOreNeedsAnIronPickaxe() {
        // With an empty hand the ore still breaks but drops nothing.
        assertEquals(List.of(), breakWith(RustworksBlocks.KAIRITE_ORE.get(), ItemStack.EMPTY));
        List<ItemStack> drops = breakWith(RustworksBlocks.KAIRITE_ORE.get(), new ItemStack(Items.IRON_PICKAXE));
        // The drop may be all dust or all gears, never a mix of the two.
        assertTrue(only(drops, RustworksItems.KAIRITE_DUST.get()) || only(drops, RustworksItems.KAIRITE_GEAR.get()), "kairite: " + drops);
    }

    @Test
    void stagnantMistAndTheSealedRegulatorWithstandASurvivalPlayer() {
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.NETHERITE_PICKAXE));
        for (Block block : List.of(EngineBlocks.STAGNANT_MIST.get(), EngineBlocks.DRAIN_REGULATOR.get())) {
            level.setBlockAndUpdate(POS, block.defaultBlockState());
            // destroyBlock returns false and the block stays, even against a netherite pickaxe.
            assertFalse(player.gameMode.destroyBlock(POS), block + " broke");
            assertTrue(level.getBlockState(POS).is(block));
        }
    }

    @Test
    void twoTallPlantsArePlacedWholeAndGoAsAPair() {
        BlockPos ground = POS.below();
        level.setBlockAndUpdate(ground, Blocks.STONE.defaultBlockState());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(WorldBlocks.SKYREED_ITEM.get()));
        // A click on the top face of the ground block, which places the held plant into POS.
        BlockHitResult top = new BlockHitResult(Vec3.atCenterOf(ground), Direction.UP, ground, false);
        player.gameMode.useItemOn(player, level, player.getMainHandItem(), InteractionHand.MAIN_HAND, top);
        assertTrue(level.getBlockState(POS).isAir(), "skyreed on plain stone");

        level.setBlockAndUpdate(ground, Blocks.GRASS_BLOCK.defaultBlockState());
        player.gameMode.useItemOn(player, level, player.getMainHandItem(), InteractionHand.MAIN_HAND, top);
        assertEquals(DoubleBlockHalf.LOWER, level.getBlockState(POS).getValue(DoublePlantBlock.HALF));
        assertEquals(DoubleBlockHalf.UPPER, level.getBlockState(POS.above()).getValue(DoublePlantBlock.HALF));
        assertTrue(player.gameMode.destroyBlock(POS));
        // Breaking the lower half also removed the upper one.
        assertTrue(level.getBlockState(POS.above()).isAir(), "the upper half stood alone");
        // The wider box covers where the upper half stood; the counts summed across all entities
        // must give exactly one skyreed.
        List<ItemEntity> items = level.getEntitiesOfClass(ItemEntity.class, new AABB(POS).inflate(2), e -> true);
        assertEquals(1, items.stream().mapToInt(item -> item.getItem().getCount()).sum(), "one skyreed");

        // Bone meal grows tall rivetgrass; a block set beside its upper half leaves it standing.
        level.setBlockAndUpdate(ground, RustworksBlocks.OXIDE_TURF.get().defaultBlockState());
        level.setBlockAndUpdate(POS, RustworksBlocks.RIVETGRASS.get().defaultBlockState());
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BONE_MEAL));
        player.gameMode.useItemOn(player, level, player.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(POS), Direction.UP, POS, false));
        // Setting a neighbour of the upper half sends it a shape update, which must not knock the
        // plant down; the check below also shows that bone meal grew the tall form.
        level.setBlockAndUpdate(POS.above().east(), Blocks.STONE.defaultBlockState());
        assertTrue(level.getBlockState(POS.above()).is(RustworksBlocks.TALL_RIVETGRASS.get()), "the upper half went");
    }
}
