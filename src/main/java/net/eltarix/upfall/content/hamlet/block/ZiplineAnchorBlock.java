package net.eltarix.upfall.content.hamlet.block;

import com.mojang.serialization.MapCodec;

import net.eltarix.upfall.compat.mc.McPlayers;
import net.eltarix.upfall.compat.mc.UseResults;
import net.eltarix.upfall.content.hamlet.entity.ZiplinePulley;
import net.eltarix.upfall.content.hamlet.rope.RopeLines;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * The post at either end of a zipline. A zipline joins exactly two of these; linking turns
 * both posts to face along the line ({@link RopeLines#link}). The cable runs over the wheel in
 * the post's fork, where the {@link ZiplinePulley} hooks on.
 */
public class ZiplineAnchorBlock extends AbstractRopeAnchorBlock {

    public static final MapCodec<ZiplineAnchorBlock> CODEC = simpleCodec(ZiplineAnchorBlock::new);

    /** The way the line leaves the post. */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    /**
     * Longest zipline, attach point to attach point: enough for the lines the hamlets and the
     * reliquaries string between their posts.
     */
    private static final double MAX_LENGTH = 64.0D;

    /** Post and fork, the same from every side. */
    private static final VoxelShape SHAPE = Block.box(5, 0, 5, 11, 15, 11);

    public ZiplineAnchorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // North is also what placement without a player gives.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // Faces the way the placer looks, which is usually where the line will run.
        Player player = context.getPlayer();
        // With no player to look along, the post keeps the default facing.
        if (player == null) return defaultBlockState();
        Vec3 look = player.getLookAngle();
        // With y at zero, only the four horizontal sides can come out, and those are all
        // HORIZONTAL_FACING allows.
        return defaultBlockState().setValue(FACING,
                Direction.getApproximateNearest(look.x, 0.0D, look.z));
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    /** Bare hands cannot ride the line: the player is told to hold a handle. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // A held item (a handle, a coil of rope) gets its own use on the post instead.
        if (!player.getMainHandItem().isEmpty()) return InteractionResult.PASS;
        // Only a strung post has anything to say; a loose one is just a post.
        if (RopeLines.ziplinePartner(level, pos) == null) return InteractionResult.PASS;
        // The overlay is sent from the server side only, so it shows once.
        if (!level.isClientSide())
            McPlayers.overlay(player, Component.translatable("message.upfall.zipline.needs_handle"));
        return UseResults.sided(level);
    }

    /** Where the cable runs over the wheel: the same point the pulley hangs from. */
    @Override
    public Vec3 attachPoint(BlockPos pos, BlockState state) {
        // The cable ends and the pulley share this one point, so the pulley sits exactly on the
        // line.
        return ZiplinePulley.attach(pos);
    }

    @Override
    public boolean isZipline() {
        return true;
    }

    @Override
    public double maxLength() {
        // Every zipline post allows the same length, whichever end is measured from.
        return MAX_LENGTH;
    }

    /** A zipline joins exactly two posts. */
    @Override
    public int maxLinks() {
        // One link per post: each end links only to the post at the other end.
        return 1;
    }
}
