/*
 * Builds Halo Frame rings in an empty test structure and checks three things. A complete ring is
 * found as a 2 by 3 opening whose portal blocks vanish once a frame block is removed. A ring with
 * a gap is not found. The Skyward Key used on the frame neither lights it nor is used up. Every
 * test passes buildFrame the bottom interior cell as origin.
 */
package net.eltarix.upfall.gametest;

import net.eltarix.upfall.gametest.framework.UpfallGameTest;
import net.eltarix.upfall.portal.HaloPortalShape;
import net.eltarix.upfall.registry.ModBlocks;
import net.eltarix.upfall.registry.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** End-to-end proofs that the Skyward Key and the Halo Frame behave as designed. */
public final class HaloPortalGameTests {

    private HaloPortalGameTests() {}

    /** A valid 4 wide × 5 tall frame: the portal opens, and collapses once the frame breaks. */
    @UpfallGameTest(template = "empty")
    public static void frameLightsAndCollapses(GameTestHelper helper) {
        // Origin is the lower right interior cell; the ring spans x +1 to -2 and y -1 to 3 around
        // it.
        var origin = new BlockPos(4, 2, 4);
        buildFrame(helper, origin, false);

        var shape = HaloPortalShape.findEmptyPortalShape(
                helper.getLevel(), helper.absolutePos(origin), Direction.Axis.X);
        helper.assertTrue(shape.isPresent(), "A complete 4x5 Halo Frame was not detected");
        helper.assertTrue(shape.get().width() == 2 && shape.get().height() == 3, "Unexpected portal size");

        shape.get().createPortalBlocks();
        helper.assertBlockPresent(ModBlocks.HALO_PORTAL.get(), origin);
        // These are opposite corners of the opening, so both being filled means the whole 2 by 3
        // area was covered.
        helper.assertBlockPresent(ModBlocks.HALO_PORTAL.get(), origin.offset(-1, 2, 0));

        // This is the middle block of the right column (w = -1, h = 1 in buildFrame).
        helper.setBlock(origin.offset(1, 1, 0), Blocks.AIR);
        // succeedWhen retries the check every tick until it passes or the test times out, so the
        // collapse may land a tick after the break.
        helper.succeedWhen(() -> {
            helper.assertBlockNotPresent(ModBlocks.HALO_PORTAL.get(), origin);
            helper.assertBlockNotPresent(ModBlocks.HALO_PORTAL.get(), origin.offset(-1, 2, 0));
        });
    }

    /** A frame with one missing block is not a frame at all. */
    @UpfallGameTest(template = "empty")
    public static void incompleteFrameIsNotDetected(GameTestHelper helper) {
        var origin = new BlockPos(4, 2, 4);
        // This leaves out the left column's middle block, offset (-2, 1, 0).
        buildFrame(helper, origin, true);

        helper.assertTrue(
                HaloPortalShape.findEmptyPortalShape(
                        helper.getLevel(), helper.absolutePos(origin), Direction.Axis.X).isEmpty(),
                "An incomplete frame must not be detected");
        helper.succeed();
    }

    /**
     * Below Y 200 the key refuses; nothing is consumed and no portal
     * appears.
     */
    @UpfallGameTest(template = "empty")
    public static void keyRefusesLowAltitude(GameTestHelper helper) {
        var origin = new BlockPos(4, 2, 4);
        buildFrame(helper, origin, false);

        var player = helper.makeMockPlayer(GameType.SURVIVAL);
        player.setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND,
                new ItemStack(ModItems.SKYWARD_KEY.get()));

        var clicked = helper.absolutePos(origin.below());
        var hit = new BlockHitResult(Vec3.atCenterOf(clicked), Direction.UP, clicked, false);
        ModItems.SKYWARD_KEY.get()
                .useOn(new UseOnContext(player, net.minecraft.world.InteractionHand.MAIN_HAND, hit));

        helper.assertBlockNotPresent(ModBlocks.HALO_PORTAL.get(), origin);
        // The stack started with one key, so any other count means it was used up.
        helper.assertTrue(player.getMainHandItem().getCount() == 1,
                "The key must not be consumed below Y 200");
        helper.succeed();
    }

    /**
     * The x offset is -w, so w = -1 maps to x +1 and w = 2 to x -2; only border cells get a frame
     * block, leaving the 2 by 3 interior untouched.
     */
    private static void buildFrame(GameTestHelper helper, BlockPos origin, boolean skipOneBlock) {
        for (int w = -1; w <= 2; w++) {
            for (int h = -1; h <= 3; h++) {
                boolean edge = w == -1 || w == 2 || h == -1 || h == 3;
                if (edge && !(skipOneBlock && w == 2 && h == 1)) {
                    helper.setBlock(origin.offset(-w, h, 0), ModBlocks.HALO_FRAME.get());
                }
            }
        }
    }
}
