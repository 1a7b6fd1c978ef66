/*
 * Covers two player interactions with mod mobs on a fresh server whose nine-by-nine stone floor at
 * y 63 is rebuilt before each test. The trade test opens a Loftkin's merchant menu with
 * interactOn, finds the offer whose result is the zipline handle, fills the payment slots and
 * quick-moves the result. The breeding test feeds two Skygrazers cloudberries and ticks until one
 * offspring appears. The mod is started once for the whole class.
 */
package net.eltarix.upfall;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.eltarix.upfall.content.hamlet.HamletEntities;
import net.eltarix.upfall.content.hamlet.HamletItems;
import net.eltarix.upfall.content.hamlet.entity.Loftkin;
import net.eltarix.upfall.content.mobs.MobEntities;
import net.eltarix.upfall.content.mobs.entity.Skygrazer;
import net.eltarix.upfall.registry.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.fml.loading.Launcher;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A player's use on a mob: trading with a Loftkin through its menu, feeding two Skygrazers until they breed. */
class TradeAndBreedTest {
    private MinecraftServer server;
    private ServerLevel level;
    private ServerPlayer player;

    @BeforeAll
    static void start() throws Exception {
        Launcher.start(false, null, false, false);
    }

    @BeforeEach
    void joinAFreshServer() {
        server = new MinecraftServer();
        level = new ServerLevel(server, Level.OVERWORLD);
        // Stone from -4 to 4 on x and z gives the player at z -2.5 and the mobs at z 0.5 ground to
        // stand on.
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(-4, 63, -4), new BlockPos(4, 63, 4))) {
            level.setBlockAndUpdate(pos, Blocks.STONE.defaultBlockState());
        }
        player = new ServerPlayer(level);
        player.snapTo(0.5, 64.0, -2.5);
        server.getPlayerList().placeNewPlayer(player);
    }

    @Test
    void takingTheResultOfAnOfferPaysForItAndUsesTheOffer() {
        Loftkin loftkin = HamletEntities.LOFTKIN.get().create(level, EntitySpawnReason.MOB_SUMMONED);
        loftkin.snapTo(0.5, 64.0, 0.5);
        level.addFreshEntity(loftkin);
        // Two raw nimbusite are the only payment the player carries; after one purchase none
        // remain, and the final assert relies on that.
        player.getInventory().add(new ItemStack(ModItems.RAW_NIMBUSITE.get(), 2));

        player.interactOn(loftkin, InteractionHand.MAIN_HAND);
        MerchantMenu menu = assertInstanceOf(MerchantMenu.class, player.containerMenu);
        int handle = 0;
        while (!menu.getOffers().get(handle).getResult().is(HamletItems.ZIPLINE_HANDLE.get())) handle++;
        // Selecting the offer and then moving its cost items from the inventory into the payment
        // slots fills the result slot.
        menu.setSelectionHint(handle);
        menu.tryMoveItems(handle);
        // Slot 2 is the merchant menu's result slot, so quick-moving it takes the bought item into
        // the inventory and consumes the payment.
        menu.quickMoveStack(player, 2);

        assertTrue(player.getInventory().contains(stack -> stack.is(HamletItems.ZIPLINE_HANDLE.get())), "bought");
        assertFalse(player.getInventory().contains(stack -> stack.is(ModItems.RAW_NIMBUSITE.get())), "paid");
        // Taking the result once counts as one use of that offer.
        assertEquals(1, menu.getOffers().get(handle).getUses());
        // A second quick move on the result slot yields an empty stack because the payment is
        // gone.
        assertTrue(menu.quickMoveStack(player, 2).isEmpty(), "nothing left to pay with");
    }

    @Test
    void twoSkygrazersFedTheirFoodBreedOnce() {
        Skygrazer first = MobEntities.SKYGRAZER.get().create(level, EntitySpawnReason.MOB_SUMMONED);
        Skygrazer second = MobEntities.SKYGRAZER.get().create(level, EntitySpawnReason.MOB_SUMMONED);
        first.snapTo(-0.5, 64.0, 0.5);
        second.snapTo(1.5, 64.0, 0.5);
        level.addFreshEntity(first);
        level.addFreshEntity(second);
        // Three cloudberries are held: one is fed to each grazer, which leaves one, as the last
        // assert expects.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.CLOUDBERRY.get(), 3));

        player.interactOn(first, InteractionHand.MAIN_HAND);
        player.interactOn(second, InteractionHand.MAIN_HAND);
        // The 200 ticks give the fed pair time to meet and breed.
        for (int i = 0; i < 200; i++) server.tickServer(() -> true);

        // The 16-block box around the origin must hold the two parents plus exactly one baby.
        List<Skygrazer> grazers = level.getEntitiesOfClass(Skygrazer.class, new AABB(-8, 56, -8, 8, 72, 8));
        assertEquals(3, grazers.size(), "one offspring");
        assertEquals(1, grazers.stream().filter(Skygrazer::isBaby).count());
        assertEquals(1, player.getMainHandItem().getCount(), "each ate one cloudberry");
    }
}
