package net.eltarix.upfall.content.engine.block;

import com.mojang.serialization.MapCodec;

import net.eltarix.upfall.compat.mc.UseResults;
import net.eltarix.upfall.content.engine.EngineSounds;
import net.eltarix.upfall.content.rustworks.block.PipeValveBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * A drain valve of the stalled engine: a wheel on a stem, mounted on the wall or floor it was
 * fitted to, with the wheel toward {@link #FACING}. Valves start closed; a turn of the wheel opens
 * one for good. The {@link DrainRegulatorBlockEntity regulator} wired to them drains the flooded
 * vault once every one of its valves is {@link #OPEN}.
 */
public class DrainValveBlock extends Block {

    /**
     * The codec carries only the block properties; FACING and OPEN live in the block state.
     */
    public static final MapCodec<DrainValveBlock> CODEC = simpleCodec(DrainValveBlock::new);

    /** The side the wheel points to; the valve is mounted on the opposite side. */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;

    /** Whether the valve has been turned open. */
    public static final BooleanProperty OPEN = BlockStateProperties.OPEN;

    public DrainValveBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Valves start closed. Before placement picks a face, the default points the wheel up.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.UP).setValue(OPEN, false));
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be added here, or the setValue calls in the constructor would
        // throw.
        builder.add(FACING, OPEN);
    }

    /** Whether {@code state} is a drain valve that has been opened; any other block is closed. */
    public static boolean isOpen(BlockState state) {
        // The type check comes first, so getValue(OPEN) is never called on a block that lacks the
        // property, which would throw.
        return state.getBlock() instanceof DrainValveBlock && state.getValue(OPEN);
    }

    /**
     * Turns the valve at {@code pos} open, with its sound. A valve already open, or a block that is
     * no valve, is left alone.
     *
     * @param player who turned it, or null when turned by something else
     * @return whether the valve opened
     */
    public static boolean turn(Level level, BlockPos pos, BlockState state, @Nullable Player player) {
        // Nothing ever sets OPEN back to false, so an open valve stays open. Turning it again
        // returns false, with no second sound or game event.
        if (!(state.getBlock() instanceof DrainValveBlock) || state.getValue(OPEN))
            return false;

        BlockState open = state.setValue(OPEN, true);
        // UPDATE_ALL notifies neighbours and sends the new state to clients.
        level.setBlock(pos, open, Block.UPDATE_ALL);
        // With a null player the sound reaches everyone nearby, the turner included. Pitch varies
        // between 0.9 and 1.1.
        level.playSound(null, pos, EngineSounds.VALVE_TURN.get(), SoundSource.BLOCKS, 1f, 0.9f + level.getRandom().nextFloat() * 0.2f);
        // Reported with the new state. The player may be null when something other than a player
        // turned the valve.
        level.gameEvent(GameEvent.BLOCK_CHANGE, pos, GameEvent.Context.of(player, open));
        return true;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // Only the server turns the wheel; the regulator notices at its next check.
        if (!level.isClientSide())
            turn(level, pos, state, player);
        return UseResults.sided(level);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The same stem and wheel as the plain pipe valve.
        return PipeValveBlock.shape(state.getValue(FACING));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The stem goes against the face that was clicked, and the wheel points away from it.
        return defaultBlockState().setValue(FACING, context.getClickedFace());
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        // The engine is built in four rotations; its valves turn with it.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }
}
