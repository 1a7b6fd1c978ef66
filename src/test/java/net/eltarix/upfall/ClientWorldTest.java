package net.eltarix.upfall;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import guideme.GuidesCommon;
import net.eltarix.upfall.content.enchanting.EnchantingModule;
import net.eltarix.upfall.content.gravity.InvertedGravity;
import net.eltarix.upfall.content.guide.GuideItems;
import net.eltarix.upfall.content.guide.GuideModule;
import net.eltarix.upfall.content.machines.MachinesBlocks;
import net.eltarix.upfall.content.machines.pipe.PipeTravel;
import net.eltarix.upfall.content.quantum.QuantumBlocks;
import net.eltarix.upfall.content.rustworks.RustworksBlocks;
import net.eltarix.upfall.registry.ModBlocks;
import net.eltarix.upfall.registry.ModEffects;
import net.eltarix.upfall.registry.ModItems;
import net.eltarix.upfall.worldgen.ModDimensions;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.Launcher;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The client's world is the server's it joined: Veil Gas the server places closes in the client's
 * fog, the jump and sneak keys ride a gearlift, Jumpstart boots jump higher from the jump key, a
 * client's fall hurts less on dense cloud, the server's effects reach the client's player (Weightless
 * jumps and walks the ceiling, the void rescue's Slow Falling) as do the motions it sets (a vent's
 * throw), the sneak key starts a pipe ride that carries the server's player, and the almanac handed
 * out at the first login is held and opens the guide.
 */
class ClientWorldTest {
    /**
     * A single client is shared by all tests; each join disconnects the one before.
     */
    private static final Minecraft MC = Minecraft.getInstance();

    @BeforeAll
    static void start() throws Exception {
        Launcher.start(true, null, false, false);
    }

    @Test
    void veilGasPlacedOnTheServerFillsTheClientsView() {
        ServerPlayer player = join(0.5, 100.0, 0.5);
        // Ten frames let the fog settle before its clear end is read.
        frames(10);
        float clear = MC.fog().renderDistanceEnd;
        // The gas fills the block at the player's eyes.
        player.level().setBlockAndUpdate(BlockPos.containing(player.getEyePosition()), QuantumBlocks.VEIL_GAS.get().defaultBlockState());
        frames(10);
        assertTrue(MC.fog().renderDistanceEnd < clear / 2, "the gas closes the fog in from " + clear + " to " + MC.fog().renderDistanceEnd);
    }

    @Test
    void jumpAndSneakKeysRideAGearliftUpAndDown() {
        ServerPlayer player = join(0.5, 65.0, 0.5);
        // Two lifts sixteen blocks apart, with the player starting on the lower one.
        player.level().setBlockAndUpdate(new BlockPos(0, 64, 0), MachinesBlocks.GEARLIFT.get().defaultBlockState());
        player.level().setBlockAndUpdate(new BlockPos(0, 80, 0), MachinesBlocks.GEARLIFT.get().defaultBlockState());
        MC.tick(); // the player lands on the lift
        press(MC.options.keyJump);
        for (int i = 0; i < 15; i++) MC.tick(); // the key's jump lands back on the upper lift; the lift's cooldown
        // 81 is the top of the upper lift at 80; the client and the server agree.
        assertEquals(81.0, MC.player.getY());
        assertEquals(81.0, player.getY());
        press(MC.options.keyShift);
        // One tick of sneak takes the player back down to 65, the top of the lower lift at 64.
        assertEquals(65.0, MC.player.getY());
        assertEquals(65.0, player.getY());
    }

    @Test
    void jumpstartBootsJumpHigherFromTheKey() {
        // The plain jump is measured first, with a fresh join and no boots.
        double plain = jumpHeight(joinOnStone());
        ServerPlayer player = joinOnStone();
        ItemStack boots = new ItemStack(ModItems.LEVITITE_BOOTS.get());
        // Jumpstart at level 3.
        boots.enchant(player.level().registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(EnchantingModule.JUMPSTART), 3);
        player.setItemSlot(EquipmentSlot.FEET, boots);
        // One tick so the client sees the boots before jumping.
        MC.tick();
        double enchanted = jumpHeight(player);
        // A plain jump clears one block, and the boots add more than 0.2.
        assertTrue(plain > 1.0 && enchanted > plain + 0.2, "a jump of " + plain + ", with the boots " + enchanted);
    }

    @Test
    void aClientPlayersFallHurtsLessOnDenseCloud() {
        float onStone = fallOnto(Blocks.STONE);
        assertTrue(onStone > 0 && fallOnto(ModBlocks.DENSE_CLOUD.get()) < onStone, "dense cloud softens the fall");
    }

    @Test
    void aWeightlessPlayerJumpsHighAndUnderACeilingStandsOnItOnBothSides() {
        ServerPlayer player = joinOnStone();
        // 600 ticks is thirty seconds.
        player.addEffect(new MobEffectInstance(ModEffects.WEIGHTLESS, 600)); // as /effect gives it
        MC.tick();
        double jump = jumpHeight(player);
        assertTrue(jump > 2.5, "a Weightless jump of " + jump);

        ServerPlayer underCeiling = joinOnStone();
        // A ceiling at 68, three blocks above the standing height of 65.
        underCeiling.level().setBlockAndUpdate(new BlockPos(0, 68, 0), Blocks.STONE.defaultBlockState());
        underCeiling.addEffect(new MobEffectInstance(ModEffects.WEIGHTLESS, 600));
        for (int i = 0; i < 40; i++) MC.tick();
        assertTrue(InvertedGravity.isInverted(MC.player) && InvertedGravity.isInverted(underCeiling), "inverted on both sides");
        // Standing on the ceiling's underside puts the feet at 68 minus the body's height; at 1.8
        // that is 66.2.
        assertEquals(68.0 - MC.player.getBbHeight(), MC.player.getY(), 1.0E-6, "on the ceiling");
        assertEquals(MC.player.getY(), underCeiling.getY());
    }

    @Test
    void theVoidRescuesSlowFallingSlowsTheClientsFall() {
        MinecraftServer server = new MinecraftServer();
        // An Overworld exists on this server, for the rescue to send the player there.
        new ServerLevel(server, Level.OVERWORLD);
        ServerLevel upfall = new ServerLevel(server, ModDimensions.UPFALL);
        // One block above the bottom of the Upfall, where the void rescue takes over.
        join(upfall, 0.5, upfall.getMinY() + 1, 0.5);
        for (int i = 0; i < 60; i++) MC.tick();
        assertEquals(Level.OVERWORLD, MC.player.level().dimension(), "rescued to the Overworld");
        // Slower than 0.5 blocks per tick downward.
        assertTrue(MC.player.getDeltaMovement().y > -0.5, "falling slowly at " + MC.player.getDeltaMovement().y);
    }

    @Test
    void anExhaustVentsBurstThrowsTheClientsPlayerUp() {
        ServerPlayer player = join(0.5, 65.0, 0.5);
        player.level().setBlockAndUpdate(new BlockPos(0, 64, 0), RustworksBlocks.EXHAUST_VENT.get().defaultBlockState());
        player.setGameMode(GameType.CREATIVE); // not flying: thrown as anyone, and the fall back from the top does not kill
        double top = 65.0;
        int throwsFromTheRing = 0;
        for (int i = 0; i < 400; i++) {
            // Standing on the ring before the tick and above 65.5 after it counts as one throw.
            boolean onTheRing = MC.player.onGround();
            MC.tick();
            top = Math.max(top, MC.player.getY());
            if (onTheRing && MC.player.getY() > 65.5) throwsFromTheRing++;
        }
        assertTrue(top > 80.0, "carried up to " + top);
        assertTrue(throwsFromTheRing >= 2, "thrown " + throwsFromTheRing + " times");
    }

    @Test
    void sneakingOnAPipeEntranceCarriesTheServersPlayerAlongTheRoute() {
        ServerPlayer player = join(1.5, 65.0, 1.5);
        ServerLevel level = player.level();
        // The entrance faces up at (1, 64, 1), directly below the player.
        place(level, new BlockPos(1, 64, 1), MachinesBlocks.PNEUMATIC_PIPE_ENTRANCE.get().defaultBlockState()
                .setValue(BlockStateProperties.FACING, Direction.UP));
        // Three pipes at x 2 to 4 lead to the exit at x 5.
        for (int x = 2; x <= 4; x++) place(level, new BlockPos(x, 64, 1), MachinesBlocks.PNEUMATIC_PIPE.get().defaultBlockState());
        place(level, new BlockPos(5, 64, 1), MachinesBlocks.PNEUMATIC_PIPE_EXIT.get().defaultBlockState()
                .setValue(BlockStateProperties.FACING, Direction.UP));
        // A yaw set on the client, which the server must take from the sneak tick.
        MC.player.setYRot(90.0F);
        MC.options.keyShift.setDown(true);
        MC.tick();
        MC.options.keyShift.setDown(false);
        assertEquals(90.0F, player.getYRot());
        assertTrue(PipeTravel.isTraveling(player), "sneaking on the entrance starts the ride");
        boolean inThePipe = false;
        // The loop stops when the ride ends, or after 40 ticks at most.
        for (int i = 0; i < 40 && PipeTravel.isTraveling(player); i++) {
            MC.tick();
            // (3, 64, 1) is the middle pipe, passed only by riding through it.
            inThePipe |= player.blockPosition().equals(new BlockPos(3, 64, 1));
        }
        assertTrue(inThePipe, "the server's player went through the pipe");
        assertFalse(PipeTravel.isTraveling(player));
        // Within 0.6 of the point above the exit's centre.
        assertTrue(player.position().distanceTo(new Vec3(5.5, 65.0, 1.5)) < 0.6, "out above the exit, at " + player.position());
    }

    @Test
    void theAlmanacOfTheFirstLoginIsHeldAndOpensTheGuide() {
        join(0.5, 100.0, 0.5);
        // Handed out at the first login, the almanac is already in the main hand.
        assertTrue(MC.player.getMainHandItem().is(GuideItems.SKY_ALMANAC.get()));
        press(MC.options.keyUse);
        assertEquals(GuideModule.GUIDE_ID, GuidesCommon.opened());
    }

    /** A fresh server's player at the place, joined by the client with no key held. */
    private static ServerPlayer join(double x, double y, double z) {
        // Each call makes a new server with its own Overworld.
        return join(new ServerLevel(new MinecraftServer(), Level.OVERWORLD), x, y, z);
    }

    /** A player in the level at the place, joined by the client with no key held. */
    private static ServerPlayer join(ServerLevel level, double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(level);
        player.snapTo(x, y, z);
        // Leaves any earlier server first.
        MC.disconnect();
        MC.joinSingleplayerServer(player.level().getServer(), player);
        // Releases keys that an earlier press or a failed test may have left down.
        for (KeyMapping key : new KeyMapping[] {MC.options.keyJump, MC.options.keyShift, MC.options.keyUse}) key.setDown(false);
        MC.tick();
        return player;
    }

    /** A joined player standing on a stone block. */
    private static ServerPlayer joinOnStone() {
        ServerPlayer player = join(0.5, 65.0, 0.5);
        player.level().setBlockAndUpdate(new BlockPos(0, 64, 0), Blocks.STONE.defaultBlockState());
        MC.tick();
        return player;
    }

    /** How high the jump key lifts the player off where it stood, as the server sees it. */
    private static double jumpHeight(ServerPlayer player) {
        // The start is read from the client, and the highest point from the server.
        double start = MC.player.getY();
        double top = start;
        press(MC.options.keyJump);
        // Fifteen ticks cover the rise and the fall of a plain jump.
        for (int i = 0; i < 15; i++) {
            top = Math.max(top, player.getY());
            MC.tick();
        }
        return top - start;
    }

    /** The damage a joined player takes falling from 20 blocks above the block. */
    private static float fallOnto(Block block) {
        // The block at 64 has its top at 65, twenty blocks below the start at 85.
        ServerPlayer player = join(0.5, 85.0, 0.5);
        player.level().setBlockAndUpdate(new BlockPos(0, 64, 0), block.defaultBlockState());
        // Sixty ticks for the fall and the landing.
        for (int i = 0; i < 60; i++) MC.tick();
        return player.getMaxHealth() - player.getHealth();
    }

    private static void press(KeyMapping key) {
        // The key is held for exactly one tick.
        key.setDown(true);
        MC.tick();
        key.setDown(false);
    }

    private static void frames(int count) {
        for (int i = 0; i < count; i++) MC.renderFrame(1.0F);
    }

    /** A block set with its faces joined to what is already around it, as a placed pipe joins. */
    private static void place(ServerLevel level, BlockPos pos, BlockState state) {
        // Without this the pipes' sides would not join their neighbours, as a player's placing
        // joins them.
        level.setBlockAndUpdate(pos, Block.updateFromNeighbourShapes(state, level, pos));
    }
}
