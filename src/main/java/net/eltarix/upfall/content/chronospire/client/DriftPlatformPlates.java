package net.eltarix.upfall.content.chronospire.client;

import com.mojang.blaze3d.vertex.PoseStack;

/**
 * The layout of a drift platform's plates: a 3 by 3 square of slab-high plate blocks, centred on
 * the entity's position, matching its 3 block wide, half a block tall box.
 */
final class DriftPlatformPlates {

    /** Plates from the centre to each edge: one, for a 3 by 3 square. */
    private static final int REACH = 1;

    /**
     * Static helper only, never instantiated.
     */
    private DriftPlatformPlates() {
    }

    /**
     * Runs {@code plate} once per plate, with {@code poseStack} moved so a block model drawn at
     * its origin (the block's lower north-west corner) fills that plate's cell. The pose stack is
     * left as it was found.
     */
    static void forEach(PoseStack poseStack, Runnable plate) {
        // REACH 1 runs dx and dz over -1, 0 and 1, so nine plates in all.
        for (int dx = -REACH; dx <= REACH; dx++) {
            for (int dz = -REACH; dz <= REACH; dz++) {
                // Push and pop around each plate keep the translations from adding up across the
                // loop. For example, dx = -1 translates by -1.5, so that plate spans -1.5 to -0.5.
                poseStack.pushPose();
                // The entity's position is the centre of the box's base; a block model spans 0 to
                // 1, so half a block back puts the centre plate under the entity.
                poseStack.translate(dx - 0.5, 0.0, dz - 0.5);
                plate.run();
                poseStack.popPose();
            }
        }
    }
}
