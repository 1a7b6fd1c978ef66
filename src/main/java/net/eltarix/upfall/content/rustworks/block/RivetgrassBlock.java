package net.eltarix.upfall.content.rustworks.block;

import com.mojang.serialization.MapCodec;

import net.eltarix.upfall.content.rustworks.RustworksBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.VegetationBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Rivetgrass, the short grass of the Rustworks: a tuft of stiff wire blades that grows only on
 * oxide turf and rustsoil. Bonemeal raises it into {@link TallRivetgrassBlock tall rivetgrass}
 * when there is room above.
 */
public class RivetgrassBlock extends VegetationBlock implements BonemealableBlock {
    /**
     * The codec rebuilds the block from its properties alone, so this class holds no other
     * constructor state.
     */
    public static final MapCodec<RivetgrassBlock> CODEC = simpleCodec(RivetgrassBlock::new);

    /** Box units are sixteenths: 12 wide and 13 tall, as short grass is. */
    private static final VoxelShape SHAPE = Block.box(2, 0, 2, 14, 13, 14);

    public RivetgrassBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends VegetationBlock> codec() {
        return CODEC;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The XZ offset of the properties moves the outline along with the model.
        return SHAPE.move(state.getOffset(pos));
    }

    /** The Rustworks ground both heights of rivetgrass grow on. */
    static boolean isGround(BlockState state) {
        // Only block identity is compared, so every state of either block counts as ground.
        return state.is(RustworksBlocks.OXIDE_TURF.get()) || state.is(RustworksBlocks.RUSTSOIL.get());
    }

    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        return isGround(state);
    }

    /**
     * Only air above qualifies; a replaceable block above still refuses bonemeal.
     */
    @Override
    public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) {
        // The tall form needs the block above free for its upper half.
        return level.getBlockState(pos.above()).isAir();
    }

    @Override
    public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) {
        // Every bonemeal that passes the target check grows the tuft, with no chance roll.
        return true;
    }

    @Override
    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        // Both halves start from the default state, so any other property of the tall block keeps
        // its default.
        BlockState tall = RustworksBlocks.TALL_RIVETGRASS.get().defaultBlockState();
        // Both halves are written without neighbour updates first, so neither half sees the other
        // missing and breaks; the final update settles the pair.
        level.setBlock(pos, tall.setValue(DoublePlantBlock.HALF, DoubleBlockHalf.LOWER), Block.UPDATE_CLIENTS);
        level.setBlock(pos.above(), tall.setValue(DoublePlantBlock.HALF, DoubleBlockHalf.UPPER), Block.UPDATE_ALL);
    }
}
