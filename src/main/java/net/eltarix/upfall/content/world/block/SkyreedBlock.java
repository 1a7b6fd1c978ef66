/*
 * Defines a two-block-tall reed whose soil check accepts only blocks in the SKY_PLANTABLE block
 * tag. The codec builds the reed from its properties alone, and codec() reports it to the game.
 */
package net.eltarix.upfall.content.world.block;

import com.mojang.serialization.MapCodec;

import net.eltarix.upfall.registry.ModTags;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Two-block tall reed that can only be placed on sky-plantable blocks. */
public class SkyreedBlock extends DoublePlantBlock {

    /**
     * simpleCodec rebuilds the block from Properties only, so the constructor must keep this
     * single-argument form.
     */
    public static final MapCodec<SkyreedBlock> CODEC = simpleCodec(SkyreedBlock::new);

    public SkyreedBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public MapCodec<? extends DoublePlantBlock> codec() {
        return CODEC;
    }

    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        // This replaces the parent's soil check, so ordinary ground is refused unless the tag
        // lists it.
        return state.is(ModTags.Blocks.SKY_PLANTABLE);
    }
}
