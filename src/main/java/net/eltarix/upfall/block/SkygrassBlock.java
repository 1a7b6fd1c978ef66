/*
 * A grass block that can grow either upward or downward, with the direction stored in a boolean
 * block state chosen when it is placed. Random ticks turn it back into skysoil when the neighbour
 * on its growing side holds a full fluid level or blocks light at level 15. Otherwise the tick
 * tries four times to turn nearby skysoil into grass with the same orientation. Bonemeal places
 * plants on the growing side of matching nearby grass: glowvine under inverted grass, and one of
 * three weighted floor plants on upright grass.
 */
package net.eltarix.upfall.block;

import com.mojang.serialization.MapCodec;

import net.eltarix.upfall.registry.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.lighting.LightEngine;

public class SkygrassBlock extends Block implements BonemealableBlock {

    public static final MapCodec<SkygrassBlock> CODEC = simpleCodec(SkygrassBlock::new);
    /**
     * True means the grass grows downward; grassFace maps it to DOWN or UP, and spreading and
     * bonemeal both carry it over unchanged.
     */
    public static final BooleanProperty INVERTED = BooleanProperty.create("inverted");

    public SkygrassBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Upright is the default; placement and spreading always set the value explicitly.
        registerDefaultState(stateDefinition.any().setValue(INVERTED, false));
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(INVERTED);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Clicking the DOWN face, i.e. the underside of a block, gives inverted grass; every other
        // clicked face gives upright grass.
        return defaultBlockState().setValue(INVERTED, context.getClickedFace() == Direction.DOWN);
    }

    /** The face this grass grows plants toward: up, or down on inverted surfaces. */
    public static Direction grassFace(BlockState state) {
        return state.getValue(INVERTED) ? Direction.DOWN : Direction.UP;
    }

    /**
     * Fails when the neighbour on the grass face holds fluid at amount 8, or when the light-block
     * value between the grass and that neighbour reaches 15. For example, inverted grass with a
     * full water level directly below it fails.
     */
    private static boolean canBeGrass(BlockState state, LevelReader level, BlockPos pos) {
        Direction face = grassFace(state);
        BlockPos facing = pos.relative(face);
        BlockState facingState = level.getBlockState(facing);
        if (facingState.getFluidState().getAmount() == 8) {
            return false;
        }
        int opacity = LightEngine.getLightBlockInto(state, facingState, face, facingState.getLightDampening());
        return opacity < 15;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (!canBeGrass(state, level, pos)) {
            // Reverting is skipped, not deferred, when the neighbours within one block are not
            // loaded; the grass simply stays until a later tick.
            if (!level.isAreaLoaded(pos, 1)) return;
            level.setBlockAndUpdate(pos, ModBlocks.SKYSOIL.get().defaultBlockState());
            return;
        }
        // Spread targets reach three blocks below, so a radius of 3 is checked before any of them
        // are read.
        if (!level.isAreaLoaded(pos, 3)) return;
        for (int i = 0; i < 4; i++) {
            // x and z fall in -1..1, and y in -3..1 because nextInt(5) gives 0..4 before
            // subtracting 3, so most targets lie at or below this block.
            BlockPos target = pos.offset(
                    random.nextInt(3) - 1,
                    random.nextInt(5) - 3,
                    random.nextInt(3) - 1
            );
            if (level.getBlockState(target).is(ModBlocks.SKYSOIL.get())) {
                // The new grass keeps the source's orientation and must pass canBeGrass at its own
                // position, so covered skysoil stays soil.
                BlockState spread = defaultBlockState().setValue(INVERTED, state.getValue(INVERTED));
                if (canBeGrass(spread, level, target)) {
                    level.setBlockAndUpdate(target, spread);
                }
            }
        }
    }

    @Override
    public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) {
        // Bonemeal is offered only when the block on the growing side is air.
        return level.getBlockState(pos.relative(grassFace(state))).isAir();
    }

    @Override
    public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) {
        // Bonemeal always succeeds; the randomness is in where performBonemeal places plants.
        return true;
    }

    @Override
    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        Direction face = grassFace(state);
        // 48 tries, each picking ground with x and z in -3..3 and y in -1..1. A try counts only on
        // grass of this block with the same INVERTED value, an air target and a plant that can
        // survive there. Picking the same spot twice fails the air check the second time.
        for (int i = 0; i < 48; i++) {
            BlockPos ground = pos.offset(
                    random.nextInt(7) - 3,
                    random.nextInt(3) - 1,
                    random.nextInt(7) - 3
            );
            BlockState groundState = level.getBlockState(ground);
            if (!groundState.is(this) || groundState.getValue(INVERTED) != state.getValue(INVERTED)) continue;
            BlockPos target = ground.relative(face);
            if (!level.getBlockState(target).isAir()) continue;
            BlockState plant = pickPlant(random, face);
            if (plant.canSurvive(level, target)) {
                level.setBlock(target, plant, Block.UPDATE_ALL);
            }
        }
    }

    private static BlockState pickPlant(RandomSource random, Direction face) {
        // Inverted grass spreads glowvine; upright grass spreads the floor plants.
        if (face == Direction.DOWN) {
            return ModBlocks.GLOWVINE.get().defaultBlockState();
        }
        // Roll 0..9: 0-4 gives gilded tuft (50%), 5-7 cloud fern (30%), 8-9 duskbloom (20%).
        int roll = random.nextInt(10);
        if (roll < 5) {
            return ModBlocks.GILDED_TUFT.get().defaultBlockState();
        } else if (roll < 8) {
            return ModBlocks.CLOUD_FERN.get().defaultBlockState();
        }
        return ModBlocks.DUSKBLOOM.get().defaultBlockState();
    }

    @Override
    public Type getType() {
        // Classifies the block for BonemealableBlock as one that acts on neighbouring positions,
        // matching performBonemeal placing plants around it.
        return Type.NEIGHBOR_SPREADER;
    }
}
