package net.eltarix.upfall.content.quantum.client;

import net.eltarix.upfall.content.quantum.QuantumBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;

/**
 * Which Veil Gas faces need drawing, and the inset used to push coplanar quads
 * off the face so they never z-fight the surrounding blocks.
 */
final class VeilGasFaces {

    /** In blocks — pushes each face 0.4% off its plane. */
    static final float INSET = 0.004F;

    private VeilGasFaces() {
    }

    /** Bitmask of faces whose neighbour is NOT gas — only those get quads. */
    static int exposedMask(BlockGetter level, BlockPos pos) {
        int mask = 0;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (Direction dir : Direction.values()) {
            if (!level.getBlockState(cursor.setWithOffset(pos, dir)).is(QuantumBlocks.VEIL_GAS.get())) {
                // One bit per direction ordinal, so the six directions use bits 0 to 5; a gas
                // neighbour leaves its bit clear.
                mask |= 1 << dir.ordinal();
            }
        }
        return mask;
    }
}
