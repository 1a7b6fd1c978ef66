/*
 * Places verdigris blooms in air cells that sit on oxide turf or rustsoil around the origin.
 * nearMetal first samples the surroundings for rusty plating, cog plating, rusty cogs or any
 * RustyPipeBlock. A hit sets a target of 4 to 8 blooms; without one, three sites in four return
 * false at once and the rest aim for 1 to 3. Random spots within 3 blocks sideways and 1
 * vertically are then tried until the target is met or the tries run out.
 */
package net.eltarix.upfall.content.rustworks.worldgen;

import net.eltarix.upfall.content.rustworks.RustworksBlocks;
import net.eltarix.upfall.content.rustworks.block.RustyPipeBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Verdigris blooms on oxide turf and rustsoil: a dense cluster near rusty
 * metal, otherwise only a rare thin scatter.
 */
public class VerdigrisBloomFeature extends RustFeature {

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        FeatureRegion region = new FeatureRegion(context.level(), context.origin());
        RandomSource random = context.random();
        BlockPos pos = context.origin();
        int want;
        if (nearMetal(region, pos)) {
            want = 4 + random.nextInt(5);
        } else {
            // Away from metal, only one site in four gets a few blooms.
            if (random.nextInt(4) != 0)
                return false;
            want = 1 + random.nextInt(3);
        }
        int placed = 0;
        // Tries are capped at three per wanted bloom, so a target of 4 gets at most 12 spots and
        // stops early once 4 land; a miss on a blocked or wrong-soil spot just uses up a try.
        for (int tries = 0; tries < want * 3 && placed < want; tries++) {
            BlockPos spot = pos.offset(random.nextInt(7) - 3, random.nextInt(3) - 1, random.nextInt(7) - 3);
            BlockState ground = region.get(spot.below());
            if (!region.isOpen(spot))
                continue;
            if (ground.is(RustworksBlocks.OXIDE_TURF.get()) || ground.is(RustworksBlocks.RUSTSOIL.get())) {
                region.set(spot, RustworksBlocks.VERDIGRIS_BLOOM.get().defaultBlockState());
                placed++;
            }
        }
        // Reports success when at least one bloom was set, even if fewer than wanted.
        return placed > 0;
    }

    private static boolean nearMetal(FeatureRegion region, BlockPos pos) {
        // x and z step by 2 from -5 to 5 (six values each) over six y levels, so 216 cells are
        // sampled and odd columns are skipped; the first match returns true.
        for (int x = -5; x <= 5; x += 2)
            for (int y = -2; y <= 3; y++)
                for (int z = -5; z <= 5; z += 2) {
                    BlockState state = region.get(pos.offset(x, y, z));
                    if (state.is(RustworksBlocks.RUSTY_PLATING.get()) || state.is(RustworksBlocks.COG_PLATING.get())
                            || state.is(RustworksBlocks.RUSTY_COG.get())
                            || state.getBlock() instanceof RustyPipeBlock)
                        return true;
                }
        return false;
    }
}
