package net.eltarix.upfall.content.rustworks.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.redstone.Orientation;

/**
 * A rusty cog laid along its {@code AXIS}. Fed redstone power it is {@link #POWERED}: it shows
 * its lit faces, glows and grinds now and then; unpowered it sits dark and still.
 */
public class RustyCogBlock extends RotatedPillarBlock {
    public static final MapCodec<RustyCogBlock> CODEC = simpleCodec(RustyCogBlock::new);
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    public RustyCogBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // POWERED is added to the state definition in createBlockStateDefinition before this
        // default sets it. The axis default comes from the parent.
        registerDefaultState(defaultBlockState().setValue(POWERED, false));
    }

    @Override
    public MapCodec<? extends RotatedPillarBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(POWERED);
    }

    /** Light by state: a warm glow while powered, none at rest. */
    public static int light(BlockState state) {
        // Depends only on POWERED, so the cog gives the same light along every axis.
        return state.getValue(POWERED) ? 7 : 0;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The axis follows the clicked face, and a cog placed beside a live signal starts powered.
        return super.getStateForPlacement(context)
                .setValue(POWERED, context.getLevel().hasNeighborSignal(context.getClickedPos()));
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock,
                                   Orientation orientation, boolean movedByPiston) {
        // Power is decided on the server only. Clients learn the new state from the block update.
        if (level.isClientSide())
            return;
        boolean powered = level.hasNeighborSignal(pos);
        // Written only on change, so steady power does not update the block every time a
        // neighbour does.
        if (powered != state.getValue(POWERED)) {
            // UPDATE_CLIENTS sends the state without notifying neighbours, so toggling a cog
            // starts no further round of neighbour changes. The null player lets every nearby
            // player hear the grind, including the one who caused it.
            level.setBlock(pos, state.setValue(POWERED, powered), Block.UPDATE_CLIENTS);
            // The teeth catch with a grind as the cog starts turning.
            if (powered)
                level.playSound(null, pos, SoundEvents.PISTON_EXTEND, SoundSource.BLOCKS, 0.4F, 0.6F);
        }
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // A powered cog throws the odd spark off its teeth.
        if (!state.getValue(POWERED) || random.nextInt(8) != 0)
            return;
        // The spark appears at a random point inside the block, with no velocity. At one roll in 8
        // per animation call, sparks stay occasional.
        level.addParticle(ParticleTypes.ELECTRIC_SPARK,
                pos.getX() + random.nextDouble(), pos.getY() + random.nextDouble(), pos.getZ() + random.nextDouble(),
                0.0, 0.0, 0.0);
    }
}
