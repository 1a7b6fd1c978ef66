package net.eltarix.upfall.content.machines.block;

import com.mojang.serialization.MapCodec;

import net.eltarix.upfall.compat.mc.McPlayers;
import net.eltarix.upfall.compat.mc.UseResults;
import net.eltarix.upfall.content.machines.KairiteFuel;
import net.eltarix.upfall.content.machines.MachineBlockEntities;
import net.eltarix.upfall.content.machines.block.entity.RewinderBlockEntity;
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
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The Rewinder: a clockwork pedestal that holds one damageable item over its top and, while kairite
 * fuel lasts, slowly winds its durability back (the slot and the fuel live in
 * {@link RewinderBlockEntity}). Using an item that fits places it; kairite refuels; anything else,
 * or an empty hand, takes the held item back. Comparators read how far the item is repaired.
 */
public class RewinderBlock extends BaseEntityBlock {

    public static final MapCodec<RewinderBlock> CODEC = simpleCodec(RewinderBlock::new);

    /** The base, the column and the cap, as the model's boxes are. */
    private static final VoxelShape SHAPE = Shapes.or(
            Block.box(2, 0, 2, 14, 3, 14),
            Block.box(5, 3, 5, 11, 11, 11),
            Block.box(3, 11, 3, 13, 14, 13));

    public RewinderBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        return UseResults.item(use(stack, level, pos, player), level);
    }

    private static UseResults.Outcome use(ItemStack stack, Level level, BlockPos pos, Player player) {
        // Without its block entity the rewinder has no slot or fuel, so every item passes.
        if (!(level.getBlockEntity(pos) instanceof RewinderBlockEntity rewinder))
            return UseResults.Outcome.PASS_TO_DEFAULT;

        // The fuel check runs first, so kairite is always taken as fuel, even if canHold would
        // accept it.
        if (KairiteFuel.units(stack) > 0) {
            // Only the server fills the buffer; the client just reports the click as used.
            if (level instanceof ServerLevel server) {
                // accept() says how many items it took, and only that many leave the hand. It
                // returns 0 when the buffer is full.
                int used = rewinder.accept(stack);
                if (used > 0) {
                    // Creative players keep their kairite.
                    if (!player.getAbilities().instabuild)
                        stack.shrink(used);
                    server.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.BLOCKS, 0.8f, 1.4f);
                }
                // A full buffer takes nothing, but the reading still tells the player why.
                showFuel(player, rewinder);
            }
            return UseResults.Outcome.SIDED_SUCCESS;
        }

        // canHold is asked on both sides, so the client's success matches what the server does.
        if (rewinder.canHold(stack)) {
            if (level instanceof ServerLevel server) {
                // The slot keeps a single item; the rest of the stack stays in hand.
                rewinder.place(stack);
                if (!player.getAbilities().instabuild)
                    stack.shrink(1);
                server.playSound(null, pos, SoundEvents.COMPARATOR_CLICK, SoundSource.BLOCKS, 0.6f, 1.2f);
            }
            return UseResults.Outcome.SIDED_SUCCESS;
        }

        // Anything else: the empty-hand use takes the held item back, if there is one.
        return UseResults.Outcome.PASS_TO_DEFAULT;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof RewinderBlockEntity rewinder) {
            // Both branches run only on the server. The client just returns the sided result.
            if (rewinder.stack().isEmpty()) {
                // Nothing to take: read the fuel instead.
                showFuel(player, rewinder);
            } else {
                // take() empties the slot before the item is handed to the player.
                ItemStack out = rewinder.take();
                // A full inventory drops the item at the player instead of losing it.
                if (!player.getInventory().add(out))
                    player.drop(out, false);
                // A null player sends the click to everyone nearby. The lower pitch tells taking
                // apart from placing.
                level.playSound(null, pos, SoundEvents.COMPARATOR_CLICK, SoundSource.BLOCKS, 0.6f, 0.8f);
            }
        }
        return UseResults.sided(level);
    }

    /** The fuel level as a share of the buffer, over the hotbar. */
    private static void showFuel(Player player, RewinderBlockEntity rewinder) {
        // Integer division rounds down, so a buffer one unit short of full reads 99. FUEL_CAPACITY
        // must be above zero.
        int percent = rewinder.fuel() * 100 / RewinderBlockEntity.FUEL_CAPACITY;
        McPlayers.overlay(player, Component.translatable("message.upfall.rewinder.fuel", percent));
    }

    @Override
    protected boolean hasAnalogOutputSignal(BlockState state) {
        return true;
    }

    @Override
    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos, Direction direction) {
        // If the rewinder's block entity is missing, comparators read 0.
        return level.getBlockEntity(pos) instanceof RewinderBlockEntity rewinder ? rewinder.signal() : 0;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // The pedestal is a block model; the renderer adds the floating item above it.
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new RewinderBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // Repair runs only on the server. createTickerHelper returns null for any type other than
        // REWINDER.
        return level.isClientSide() ? null
                : createTickerHelper(type, MachineBlockEntities.REWINDER.get(), RewinderBlockEntity::serverTick);
    }
}
