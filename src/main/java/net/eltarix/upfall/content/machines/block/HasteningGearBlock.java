package net.eltarix.upfall.content.machines.block;

import com.mojang.serialization.MapCodec;

import java.util.EnumMap;
import java.util.Map;

import net.eltarix.upfall.compat.mc.McPlayers;
import net.eltarix.upfall.compat.mc.UseResults;
import net.eltarix.upfall.content.machines.KairiteFuel;
import net.eltarix.upfall.content.machines.MachineBlockEntities;
import net.eltarix.upfall.content.machines.block.entity.HasteningGearBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The Hastening Gear: a kairite-fed cog plate whose cog faces {@link #FACING}. While it has fuel
 * it speeds up the furnace in front of it, or the crops ahead of it, and shows {@link #ACTIVE}
 * while it works (the fuel and the work live in {@link HasteningGearBlockEntity}). Kairite used on
 * it tops up the tank; comparators read the fuel level.
 */
public class HasteningGearBlock extends BaseEntityBlock {

    public static final MapCodec<HasteningGearBlock> CODEC = simpleCodec(HasteningGearBlock::new);

    /** The side the cog faces and works on. */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.FACING;

    /** True while the gear is speeding something up and burning fuel. */
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");

    /** The base plate with its posts and cog, 6px deep from the back face, for each facing. */
    private static final Map<Direction, VoxelShape> SHAPES = new EnumMap<>(Direction.class);

    static {
        for (Direction facing : Direction.values()) {
            // The plate sits against the face opposite the cog. A positive facing (UP, SOUTH,
            // EAST) gets 0 to 6 on its axis; a negative one gets 10 to 16. For example, NORTH
            // gives z from 10 to 16, against the south face.
            double lo = facing.getAxisDirection() == Direction.AxisDirection.POSITIVE ? 0 : 10;
            double hi = lo + 6;
            // The switch covers all three axes, so every facing gets a shape and get() in getShape
            // never returns null.
            SHAPES.put(facing, switch (facing.getAxis()) {
                case Y -> Block.box(0, lo, 0, 16, hi, 16);
                case Z -> Block.box(0, 0, lo, 16, 16, hi);
                case X -> Block.box(lo, 0, 0, hi, 16, 16);
            });
        }
    }

    public HasteningGearBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A fresh gear faces up and is idle until its block entity finds work.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.UP).setValue(ACTIVE, false));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, ACTIVE);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The cog faces the way the player looks, toward the furnace or field it should hasten.
        return defaultBlockState().setValue(FACING, context.getNearestLookingDirection());
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        // Rotation leaves UP and DOWN as they are and turns only the four horizontal facings.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPES.get(state.getValue(FACING));
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        return UseResults.item(refuel(stack, level, pos, player), level);
    }

    /** Kairite goes into the tank; anything else falls through to the default use. */
    private static UseResults.Outcome refuel(ItemStack stack, Level level, BlockPos pos, Player player) {
        // A stack worth no fuel units is not kairite. Passing lets the default use run instead.
        if (KairiteFuel.units(stack) <= 0)
            return UseResults.Outcome.PASS_TO_DEFAULT;
        // Only the server fills the tank; the client just reports the click as used.
        if (level instanceof ServerLevel server
                && level.getBlockEntity(pos) instanceof HasteningGearBlockEntity gear) {
            // accept() says how many items it took, and only that many leave the hand. It returns
            // 0 when the tank is full.
            int used = gear.accept(stack);
            if (used > 0) {
                // Creative players keep their kairite.
                if (!player.getAbilities().instabuild)
                    stack.shrink(used);
                // A null player sends the chime to everyone nearby, the user included.
                server.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.BLOCKS, 0.8f, 1.4f);
            }
            // A full tank takes nothing, but the reading still tells the player why.
            showFuel(player, gear);
        }
        // Both sides report success whenever kairite was used, even into a full tank. So a kairite
        // click never goes on to the default use.
        return UseResults.Outcome.SIDED_SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // An empty hand reads the tank.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof HasteningGearBlockEntity gear)
            showFuel(player, gear);
        return UseResults.sided(level);
    }

    /** The fuel level as a share of the tank, over the hotbar. */
    private static void showFuel(Player player, HasteningGearBlockEntity gear) {
        // Integer division rounds down: a tank one unit short of full still reads 99 until it is
        // full. FUEL_CAPACITY must be above zero.
        int percent = gear.fuel() * 100 / HasteningGearBlockEntity.FUEL_CAPACITY;
        McPlayers.overlay(player, Component.translatable("message.upfall.hastening_gear.fuel", percent));
    }

    @Override
    protected boolean hasAnalogOutputSignal(BlockState state) {
        return true;
    }

    @Override
    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos, Direction direction) {
        // If the gear's block entity is missing, comparators read 0.
        return level.getBlockEntity(pos) instanceof HasteningGearBlockEntity gear ? gear.signal() : 0;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // The body is a block model; the renderer adds the spinning cog on top of it.
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HasteningGearBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // The gear works on the server only; clients just draw the cog from ACTIVE.
        return level.isClientSide() ? null
                : createTickerHelper(type, MachineBlockEntities.HASTENING_GEAR.get(), HasteningGearBlockEntity::serverTick);
    }
}
