/*
 * Hangs wirevine under rusty pipes or any block with a sturdy downward face. place picks 1 to 4
 * columns, the first at the origin and the rest within 2 blocks of it in x and z. For each column,
 * anchor finds an air cell with a hangable block above it. hang then grows the vine down through
 * air, setting plant body blocks and a final aged head. The result is true if any vine was placed.
 */
package net.eltarix.upfall.content.rustworks.worldgen;

import net.eltarix.upfall.content.rustworks.RustworksBlocks;
import net.eltarix.upfall.content.rustworks.block.RustyPipeBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.GrowingPlantHeadBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Wirevine hanging from rusty pipes and sturdy ceilings: one to four vines
 * around the origin, each ending in an aged tip.
 */
public class WirevineFeature extends RustFeature {

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        FeatureRegion region = new FeatureRegion(context.level(), context.origin());
        RandomSource random = context.random();
        BlockPos pos = context.origin();
        boolean any = false;
        int ropes = 1 + random.nextInt(4);
        for (int i = 0; i < ropes; i++) {
            BlockPos column = i == 0 ? pos : pos.offset(random.nextInt(5) - 2, 0, random.nextInt(5) - 2);
            BlockPos anchor = anchor(region, column);
            if (anchor == null)
                continue;
            // The first vine wants 2 to 9 cells, the others 2 to 6, and the actual length is cut
            // short at the first non-air cell; the |= keeps any earlier success.
            any |= hang(region, anchor, 2 + random.nextInt(i == 0 ? 8 : 5), random);
        }
        return any;
    }

    /** Finds an air cell, from one above to two below, under something a vine can hang from. */
    private static BlockPos anchor(FeatureRegion region, BlockPos column) {
        // Scanning from the top down means the highest qualifying cell in the column wins.
        for (int dy = 1; dy >= -2; dy--) {
            BlockPos top = column.above(dy);
            if (!region.get(top).isAir())
                continue;
            if (canHang(region, top.above()))
                return top;
        }
        return null;
    }

    /** Vines hang from rusty pipes or any sturdy downward face. */
    private static boolean canHang(FeatureRegion region, BlockPos support) {
        BlockState state = region.get(support);
        return state.getBlock() instanceof RustyPipeBlock
                || state.isFaceSturdy(region.level(), support, Direction.DOWN);
    }

    private static boolean hang(FeatureRegion region, BlockPos anchor, int want, RandomSource random) {
        int drop = 0;
        // Counts contiguous air from the anchor downward. For example, a want of 5 with a solid
        // block at anchor.below(3) gives a drop of 3: body at offsets 0 and 1, head at 2. A drop
        // of 1 leaves only the head.
        for (int i = 0; i < want; i++) {
            if (!region.get(anchor.below(i)).isAir())
                break;
            drop++;
        }
        if (drop == 0)
            return false;
        for (int i = 0; i < drop - 1; i++)
            region.set(anchor.below(i), RustworksBlocks.WIREVINE_PLANT.get().defaultBlockState());
        region.set(anchor.below(drop - 1), RustworksBlocks.WIREVINE.get().defaultBlockState()
                .setValue(GrowingPlantHeadBlock.AGE, 16 + random.nextInt(9)));
        return true;
    }
}
