package net.eltarix.upfall.content.quantum.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.eltarix.upfall.content.quantum.QuantumBlocks;
import net.eltarix.upfall.content.quantum.pedestal.QuantumPedestalBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * Client-side pose/appearance math for the pedestals: the bob/spin of the presented item and
 * the translucent ghost ring.
 */
final class PedestalPoses {

    private PedestalPoses() {
    }

    // The light blue used for translucent "ghost" blocks
    static final float GHOST_RED = 0.75F;
    static final float GHOST_GREEN = 0.9F;
    static final float GHOST_BLUE = 1.0F;

    /**
     * Positions the presented item above the pedestal. Idle it bobs and rotates gently; during a
     * ritual ({@code bright}) it spins fast and hovers higher.
     */
    static void item(PoseStack pose, float time, boolean bright) {
        // Spin is in degrees per unit of time: 2 idle, 12 during a ritual, so at time 30 the item
        // is at 60 or 360 degrees.
        float spin = time * (bright ? 12F : 2F);
        float hover = bright ? 0.35F : 0F;
        // Hovers 1.25 blocks up (1.6 in a ritual), bobbing 0.06 blocks either way; the sine period
        // is about 78.5 time units.
        pose.translate(0.5D, 1.25D + hover + Mth.sin(time * 0.08F) * 0.06D, 0.5D);
        // Taking the angle modulo 360 keeps it small as time grows, so float precision does not
        // make the rotation stutter.
        pose.mulPose(Axis.YP.rotationDegrees(spin % 360F));
        pose.scale(0.6F, 0.6F, 0.6F);
    }

    /** Ghost alpha — a soft, pulsing translucency. */
    static int ghostAlpha(float time) {
        // Alpha swings between 40 and 140 out of 255, so the ghost is never fully clear or fully
        // solid.
        return (int) (90F + 50F * Mth.sin(time * 0.1F));
    }

    /** The side + corner positions around the center, excluding those already holding a pedestal. */
    static List<BlockPos> ghostRing(Level level, BlockPos pedestal) {
        List<BlockPos> out = new ArrayList<>(QuantumPedestalBlockEntity.sides(pedestal));
        out.addAll(QuantumPedestalBlockEntity.corners(pedestal));
        // Any side or corner position that already holds a pedestal block is dropped, so ghosts
        // only mark empty slots.
        out.removeIf(p -> level.getBlockState(p).is(QuantumBlocks.PEDESTAL.get()));
        return out;
    }
}
