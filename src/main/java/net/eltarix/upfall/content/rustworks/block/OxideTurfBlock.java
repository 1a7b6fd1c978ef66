package net.eltarix.upfall.content.rustworks.block;

import com.mojang.serialization.MapCodec;

import net.eltarix.upfall.content.rustworks.RustworksBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The Rustworks surface: a crust of oxide over rustsoil. Like turf on soil it lives on random
 * ticks, withering back to {@code rustsoil} when buried under an opaque block or a fluid, and
 * creeping onto uncovered rustsoil nearby while it has light.
 */
public class OxideTurfBlock extends Block {
    public static final MapCodec<OxideTurfBlock> CODEC = simpleCodec(OxideTurfBlock::new);

    /** Light the turf needs above it to spread, as grass needs. */
    private static final int SPREAD_LIGHT = 9;

    /** Spread attempts per random tick. */
    private static final int SPREAD_TRIES = 4;

    public OxideTurfBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    /** Whether turf can live at {@code pos}: nothing opaque and no fluid directly on top. */
    private static boolean canStay(LevelReader level, BlockPos pos) {
        BlockState above = level.getBlockState(pos.above());
        // isSolidRender holds for full opaque cubes, so glass, slabs or plants on top leave the
        // turf alive. Any fluid, even flowing, kills it.
        return !above.isSolidRender() && above.getFluidState().isEmpty();
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (!canStay(level, pos)) {
            // Buried: the crust dies back to the soil beneath it.
            level.setBlockAndUpdate(pos, RustworksBlocks.RUSTSOIL.get().defaultBlockState());
            return;
        }

        // Light is read above the turf, since the turf itself is opaque. Below 9 the turf neither
        // spreads nor dies.
        if (level.getMaxLocalRawBrightness(pos.above()) < SPREAD_LIGHT)
            return;

        BlockState turf = defaultBlockState();
        // Each try is independent, so one tick can convert up to four blocks.
        for (int i = 0; i < SPREAD_TRIES; i++) {
            // The same reach as grass: one block sideways, from three below to one above.
            BlockPos target = pos.offset(random.nextInt(3) - 1, random.nextInt(5) - 3, random.nextInt(3) - 1);
            // The turf itself or spots already turf fail the rustsoil check. New turf is never
            // placed already buried.
            if (level.getBlockState(target).is(RustworksBlocks.RUSTSOIL.get()) && canStay(level, target))
                level.setBlockAndUpdate(target, turf);
        }
    }
}
