package net.eltarix.upfall.block;

import com.mojang.serialization.MapCodec;

import net.eltarix.upfall.portal.HaloPortalForcer;
import net.eltarix.upfall.portal.HaloPortalShape;
import net.eltarix.upfall.registry.ModParticles;
import net.eltarix.upfall.registry.ModSounds;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Portal;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * The lit opening of a Halo Frame. Standing in it carries an entity between the Overworld and the
 * Upfall through {@link HaloPortalForcer}. It stands only while its frame is whole: a broken ring
 * turns the whole opening back to air.
 */
public class HaloPortalBlock extends Block implements Portal {

    /**
     * Built from the properties alone; the axis is kept in the block state.
     */
    public static final MapCodec<HaloPortalBlock> CODEC = simpleCodec(HaloPortalBlock::new);

    /** The horizontal axis the frame runs along: X or Z. */
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.HORIZONTAL_AXIS;

    /** Box units are sixteenths: a 4-thick pane across the middle of the block. */
    private static final VoxelShape X_AXIS_SHAPE = Block.box(0, 0, 6, 16, 16, 10);
    /**
     * The same pane turned: thin along X and spanning Z.
     */
    private static final VoxelShape Z_AXIS_SHAPE = Block.box(6, 0, 0, 10, 16, 16);

    /** Ticks a survival player must stand in the portal before crossing. */
    private static final int PLAYER_TRANSITION_TICKS = 80;

    public HaloPortalBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Defaults to X; any other axis has to be set on the state when the block is placed.
        registerDefaultState(stateDefinition.any().setValue(AXIS, Direction.Axis.X));
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AXIS);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.getValue(AXIS) == Direction.Axis.Z ? Z_AXIS_SHAPE : X_AXIS_SHAPE;
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks,
                                     BlockPos pos, Direction direction, BlockPos neighborPos,
                                     BlockState neighborState, RandomSource random) {
        Direction.Axis updateAxis = direction.getAxis();
        Direction.Axis axis = state.getValue(AXIS);
        // Changes in front of or behind the pane cannot touch the frame and are ignored. Any other
        // change that is not a neighbouring portal block rechecks the frame; when it is broken the
        // block goes, and its neighbours follow through their own updates.
        boolean acrossPane = axis != updateAxis && updateAxis.isHorizontal();
        // Worked: for an X-axis pane, updates from north or south are skipped. Updates from east,
        // west, up and down recheck the frame unless the neighbour is itself portal.
        if (!acrossPane && !neighborState.is(this) && !HaloPortalShape.isComplete(level, pos, axis)) {
            // Returning air removes this block, which updates its own neighbours so the rest of
            // the opening rechecks.
            return Blocks.AIR.defaultBlockState();
        }
        return state;
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity,
                                InsideBlockEffectApplier effects, boolean intersects) {
        // Passengers and entities that cannot use portals get neither the sound nor the crossing
        // countdown.
        if (!entity.canUsePortal(false)) {
            return;
        }
        // The trigger hum marks a player's first tick in this portal, not every tick spent in it.
        if (entity instanceof ServerPlayer && (entity.portalProcess == null || !entity.portalProcess.isSamePortal(this))) {
            level.playSound(null, pos, ModSounds.HALO_PORTAL_TRIGGER.get(), SoundSource.BLOCKS, 0.8f,
                    0.9f + level.random.nextFloat() * 0.2f);
        }
        // Starts or continues the crossing countdown, measured against getPortalTransitionTime.
        entity.setAsInsidePortal(this, pos);
    }

    @Override
    public int getPortalTransitionTime(ServerLevel level, Entity entity) {
        // Players in creative cross at once; other entities cross on their first tick inside.
        if (entity instanceof Player player) {
            // 80 ticks is four seconds at twenty ticks a second. Any invulnerable player crosses
            // after one tick, not only one in creative.
            return player.getAbilities().invulnerable ? 1 : PLAYER_TRANSITION_TICKS;
        }
        return 0;
    }

    @Override
    public @Nullable TeleportTransition getPortalDestination(ServerLevel level, Entity entity, BlockPos pos) {
        // The forcer picks the target level and spot; this block only passes on its position.
        return HaloPortalForcer.destination(level, entity, pos);
    }

    @Override
    public Portal.Transition getLocalTransition() {
        // The halo plays its own trigger sound, so the client adds no nether-portal effect.
        return Portal.Transition.NONE;
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Plays on about one animation tick in a hundred, at a pitch between 0.8 and 1.2.
        if (random.nextInt(100) == 0) {
            level.playLocalSound(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                    ModSounds.HALO_PORTAL_AMBIENT.get(), SoundSource.BLOCKS, 0.5f,
                    random.nextFloat() * 0.4f + 0.8f, false);
        }
        // Golden motes drift out of the pane on both sides.
        for (int i = 0; i < 2; i++) {
            double x = pos.getX() + random.nextDouble();
            double y = pos.getY() + random.nextDouble();
            double z = pos.getZ() + random.nextDouble();
            double side = random.nextBoolean() ? 1.0 : -1.0;
            double dx = (random.nextDouble() - 0.5) * 0.05;
            double dz = (random.nextDouble() - 0.5) * 0.05;
            // Worked: on an X-axis pane, motes start a quarter block in front of or behind the
            // centre plane and drift away from it at up to 0.03 a tick. Their sideways drift stays
            // within ±0.025.
            if (state.getValue(AXIS) == Direction.Axis.X) {
                z = pos.getZ() + 0.5 + 0.25 * side;
                dz = random.nextDouble() * 0.03 * side;
            } else {
                x = pos.getX() + 0.5 + 0.25 * side;
                dx = random.nextDouble() * 0.03 * side;
            }
            level.addParticle(ModParticles.GILDED_DUST.get(), x, y, z, dx, 0.01, dz);
        }
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        // A quarter turn swaps the frame's axis; a half turn keeps it.
        return switch (rotation) {
            // Worked: a clockwise quarter turn makes an X pane into a Z pane.
            case COUNTERCLOCKWISE_90, CLOCKWISE_90 -> state.setValue(AXIS,
                    state.getValue(AXIS) == Direction.Axis.X ? Direction.Axis.Z : Direction.Axis.X);
            default -> state;
        };
    }
}
