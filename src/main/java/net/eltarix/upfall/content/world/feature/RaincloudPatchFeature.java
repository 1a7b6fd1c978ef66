/*
 * Converts dense cloud inside a randomly sized, rough-edged ellipsoid into raincloud, and turns
 * some blocks that sit over air into pearled cloud. The ellipsoid is centred one block above the
 * feature origin. place() gives up unless that centre is dense cloud. It then scans a box around
 * the centre and rewrites qualifying blocks in place as it goes.
 */
package net.eltarix.upfall.content.world.feature;

import com.mojang.serialization.Codec;

import net.eltarix.upfall.content.world.WorldBlocks;
import net.eltarix.upfall.registry.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Turns a rough ellipsoid of dense cloud into raincloud, with the occasional
 * pearled cloud where the blob's underside faces open air.
 */
public class RaincloudPatchFeature extends Feature<NoneFeatureConfiguration> {

    public RaincloudPatchFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos center = context.origin().above();

        // Only start inside dense cloud.
        if (!level.getBlockState(center).is(ModBlocks.DENSE_CLOUD.get())) {
            return false;
        }

        // Horizontal radii fall in [4, 9) and the vertical radius in [3, 5). For example, rx 6.2
        // and rz 8.1 give a box radius of ceil(8.1) = 9.
        float rx = 4.0F + random.nextFloat() * 5.0F;
        float rz = 4.0F + random.nextFloat() * 5.0F;
        float ry = 3.0F + random.nextFloat() * 2.0F;
        int radius = (int)Math.ceil(Math.max(rx, rz));
        BlockState rain = WorldBlocks.RAINCLOUD.get().defaultBlockState();
        BlockState pearl = WorldBlocks.PEARLED_CLOUD.get().defaultBlockState();

        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        int placed = 0;
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                // With ry 4.6, Y runs from -2 to 6. Cells above the ellipsoid, such as y 6 where
                // ny² is about 1.7, are dropped by the edge test.
                for (int y = -2; y <= (int)ry + 2; y++) {
                    float nx = x / rx;
                    float nz = z / rz;
                    float ny = y / ry;
                    float edge = nx * nx + nz * nz + ny * ny;
                    // The cutoff is redrawn for each cell, between 0.75 and 1.0, which roughens
                    // the shell. A cell at edge 0.8 is kept only when the draw is at most 0.8, so
                    // about 80% of the time.
                    if (edge > 1.0F - random.nextFloat() * 0.25F) {
                        continue;
                    }
                    cursor.set(center.getX() + x, center.getY() + y, center.getZ() + z);
                    if (!level.getBlockState(cursor).is(ModBlocks.DENSE_CLOUD.get())) {
                        continue;
                    }
                    // only where cloud continues two blocks above
                    if (!isCloud(level.getBlockState(cursor.above(2)))) {
                        // A cell whose block two up is not cloud stays dense cloud, so the top
                        // layers of the cloud keep their look.
                        continue;
                    }

                    // Blocks with air below sometimes become pearled cloud;
                    // the rest turn into raincloud.
                    boolean pearledBase = level.getBlockState(cursor.below()).isAir();
                    // Cells directly over air have a 1-in-9 chance of becoming pearled cloud.
                    // Every other kept cell becomes raincloud.
                    level.setBlock(cursor, pearledBase && random.nextInt(9) == 0 ? pearl : rain, Block.UPDATE_CLIENTS);
                    placed++;
                }
            }
        }

        // The random edge test and the cloud-above test can reject every cell, so a valid centre
        // alone does not mean success.
        return placed > 0;
    }

    /**
     * Blocks already converted to raincloud or pearled cloud still count as cloud for the
     * two-above test.
     */
    private static boolean isCloud(BlockState state) {
        return state.is(ModBlocks.DENSE_CLOUD.get())
                || state.is(WorldBlocks.RAINCLOUD.get())
                || state.is(WorldBlocks.PEARLED_CLOUD.get());
    }
}
