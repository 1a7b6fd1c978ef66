package net.eltarix.upfall;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.eltarix.upfall.registry.ModBlocks;
import net.eltarix.upfall.registry.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.Launcher;
import org.junit.jupiter.api.Test;

/** A player lights a Halo Frame with the Skyward Key above Y 200 on a fresh server: the portal opens. */
class HaloPortalTest {

    @Test
    void skywardKeyLightsAFrameAboveY200() throws Exception {
        Launcher.start(false, null, false, false);
        ServerLevel level = new ServerLevel(new MinecraftServer(), Level.OVERWORLD);
        BlockPos inside = new BlockPos(4, 210, 4);
        for (int w = -1; w <= 2; w++) {
            for (int h = -1; h <= 3; h++) {
                if (w == -1 || w == 2 || h == -1 || h == 3) {
                    level.setBlock(inside.offset(-w, h, 0), ModBlocks.HALO_FRAME.get().defaultBlockState(), 3);
                }
            }
        }
        ServerPlayer player = new ServerPlayer(level);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SKYWARD_KEY.get()));
        BlockPos clicked = inside.below();

        player.getMainHandItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(clicked), Direction.UP, clicked, false)));

        assertTrue(level.getBlockState(inside).is(ModBlocks.HALO_PORTAL.get()));
        assertTrue(level.getBlockState(inside.offset(-1, 2, 0)).is(ModBlocks.HALO_PORTAL.get()));
        assertEquals(0, player.getMainHandItem().getCount());
    }
}
