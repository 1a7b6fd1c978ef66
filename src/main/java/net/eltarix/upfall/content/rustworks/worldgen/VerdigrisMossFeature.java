package net.eltarix.upfall.content.rustworks.worldgen;

import net.eltarix.upfall.content.rustworks.RustworksBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * A round patch of verdigris moss carpet over oxide turf, rustsoil or
 * plating; near the middle, some of the soil turns into moss blocks.
 */
public class VerdigrisMossFeature extends RustFeature {

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        FeatureRegion region = new FeatureRegion(context.level(), context.origin());
        RandomSource random = context.random();
        BlockPos pos = context.origin();
        // Radius is 2 to 4.
        int radius = 2 + random.nextInt(3);
        int placed = 0;
        for (int x = -radius; x <= radius; x++)
            for (int z = -radius; z <= radius; z++) {
                double dist = Math.sqrt(x * x + z * z);
                // Cells past the radius are skipped; inside it the chance of a cell falls with
                // distance, from certain at the centre (1.15 > 1) to about 0.35 at the edge when
                // the radius is 4.
                if (dist > radius || random.nextFloat() > 1.15f - dist / (radius + 1.0F))
                    continue;
                BlockPos top = surface(region, pos.offset(x, 0, z));
                if (top == null)
                    continue;
                BlockPos ground = top.below();
                BlockState base = region.get(ground);
                boolean soil = base.is(RustworksBlocks.OXIDE_TURF.get()) || base.is(RustworksBlocks.RUSTSOIL.get());
                // Near the centre, soil may turn into a moss block; elsewhere
                // the ground just wears a carpet of moss.
                if (soil && dist <= radius * 0.45 && random.nextInt(5) < 2) {
                    region.set(ground, RustworksBlocks.VERDIGRIS_MOSS_BLOCK.get().defaultBlockState());
                    // setIfOpen is used because top was already checked open by surface.
                    region.setIfOpen(top, RustworksBlocks.VERDIGRIS_MOSS.get().defaultBlockState());
                } else {
                    region.set(top, RustworksBlocks.VERDIGRIS_MOSS.get().defaultBlockState());
                }
                placed++;
            }
        return placed > 0;
    }

    /** Finds a carpet-safe spot: open air just above turf/plating, near the column. */
    private static BlockPos surface(FeatureRegion region, BlockPos column) {
        // Searches from two above down to two below, so the highest matching spot wins.
        for (int dy = 2; dy >= -2; dy--) {
            BlockPos top = column.above(dy);
            if (region.isOpen(top) && isGround(region.get(top.below())))
                return top;
        }
        return null;
    }

    private static boolean isGround(BlockState state) {
        return state.is(RustworksBlocks.OXIDE_TURF.get()) || state.is(RustworksBlocks.RUSTSOIL.get())
                || state.is(RustworksBlocks.RUSTY_PLATING.get()) || state.is(RustworksBlocks.COG_PLATING.get());
    }
}
