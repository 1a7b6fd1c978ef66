package net.eltarix.upfall.content.rustworks.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Tall rivetgrass: the two-block form of {@link RivetgrassBlock}, grown by bonemeal or scattered
 * by the biome's grass patches. Like the short form it stands only on oxide turf or rustsoil.
 */
public class TallRivetgrassBlock extends DoublePlantBlock {
    public static final MapCodec<TallRivetgrassBlock> CODEC = simpleCodec(TallRivetgrassBlock::new);

    public TallRivetgrassBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public MapCodec<? extends DoublePlantBlock> codec() {
        return CODEC;
    }

    /**
     * The ground rule is shared with the short form, so bonemeal never makes a tall tuft on ground
     * that would not hold a short one.
     */
    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        // Only the lower half is checked against the ground; the upper half rests on the lower one
        // through the parent class.
        return RivetgrassBlock.isGround(state);
    }
}
