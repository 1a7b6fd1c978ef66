package net.eltarix.upfall.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Solid condensed cloud. It gives a little under a falling entity: a fall onto it deals half the
 * usual fall damage.
 */
public class DenseCloudBlock extends Block {

    /**
     * Built from the block properties alone; the block keeps no state of its own.
     */
    public static final MapCodec<DenseCloudBlock> CODEC = simpleCodec(DenseCloudBlock::new);

    /** Share of the normal fall damage taken when landing on dense cloud. */
    private static final float FALL_DAMAGE_MULTIPLIER = 0.5f;

    public DenseCloudBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    /**
     * There is no call to super, because the default landing would deal full fall damage on top of
     * the halved damage below.
     */
    @Override
    public void fallOn(Level level, BlockState state, BlockPos pos, Entity entity, double fallDistance) {
        // The full distance is kept, so the safe fall height still applies before the halving: a
        // 13-block fall costs 5 points instead of 10.
        entity.causeFallDamage(fallDistance, FALL_DAMAGE_MULTIPLIER, level.damageSources().fall());
    }
}
