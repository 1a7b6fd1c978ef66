package net.eltarix.upfall.content.quantum.pedestal;

import java.util.function.Consumer;

import com.mojang.serialization.MapCodec;

import net.eltarix.upfall.compat.mc.TooltipSource;
import net.eltarix.upfall.compat.mc.UseResults;
import net.eltarix.upfall.content.quantum.QuantumSounds;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A stone pedestal that holds one item on display (its {@link PedestalBlockEntity}). Using it with
 * an item sets one of that item on top; using it with an empty hand takes the item back.
 */
public class PedestalBlock extends BaseEntityBlock implements TooltipSource {

    /**
     * BaseEntityBlock requires a codec. Each subclass keeps its own, so decoding yields the right
     * block type.
     */
    public static final MapCodec<PedestalBlock> CODEC = simpleCodec(PedestalBlock::new);

    /** Footing, shaft and collar, matching the block model's boxes. */
    private static final VoxelShape SHAPE = Shapes.or(
            Block.box(0, 0, 0, 16, 3, 16),
            Block.box(3, 3, 3, 13, 13, 13),
            Block.box(1, 13, 1, 15, 16, 15));

    public PedestalBlock(BlockBehaviour.Properties properties) {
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
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new PedestalBlockEntity(pos, state);
    }

    /**
     * A use with something in hand goes through place. UseResults turns its outcome into the
     * result for this side.
     */
    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        return UseResults.item(place(stack, level, pos, player), level);
    }

    /**
     * Sets one item from the stack on an empty pedestal. It passes to the default use for an empty
     * hand, a missing pedestal entity or an occupied pedestal. It reports success on both sides
     * otherwise.
     */
    private static UseResults.Outcome place(ItemStack stack, Level level, BlockPos pos, Player player) {
        // An occupied pedestal leaves the held item alone; the empty-hand use below takes back what
        // it holds.
        if (stack.isEmpty() || !(level.getBlockEntity(pos) instanceof PedestalBlockEntity pedestal)
                || !pedestal.item().isEmpty()) {
            return UseResults.Outcome.PASS_TO_DEFAULT;
        }
        // Only the server changes the contents; the client just reports the click as used.
        if (level instanceof ServerLevel server) {
            // The pedestal holds a single item; the rest of the stack stays in hand.
            pedestal.setItem(stack.copyWithCount(1));
            // Creative players keep their item.
            if (!player.getAbilities().instabuild) {
                stack.shrink(1);
            }
            // A null player means every nearby client hears it, the placer included.
            server.playSound(null, pos, QuantumSounds.PEDESTAL_PLACE.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
        }
        return UseResults.Outcome.SIDED_SUCCESS;
    }

    /**
     * Empty-hand use takes the displayed item back. An empty pedestal, or no pedestal entity,
     * passes.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        if (!(level.getBlockEntity(pos) instanceof PedestalBlockEntity pedestal) || pedestal.item().isEmpty()) {
            return InteractionResult.PASS;
        }
        if (!level.isClientSide()) {
            ItemStack out = pedestal.takeItem();
            // A full inventory drops the item at the player instead of losing it.
            if (!player.getInventory().add(out)) {
                player.drop(out, false);
            }
            // Taking plays the same sound as placing, but quieter and lower: 0.8 volume and 0.8
            // pitch against 1.0 and 1.0.
            level.playSound(null, pos, QuantumSounds.PEDESTAL_PLACE.get(), SoundSource.BLOCKS, 0.8F, 0.8F);
        }
        return UseResults.sided(level);
    }

    /**
     * The tooltip key is the block's description id followed by ".desc".
     */
    @Override
    public void hoverText(ItemStack stack, Item.TooltipContext context, Consumer<Component> lines, TooltipFlag flag) {
        lines.accept(Component.translatable(getDescriptionId() + ".desc").withStyle(ChatFormatting.GRAY));
    }
}
