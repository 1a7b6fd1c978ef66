// Plain stand-in for the host's net.minecraft.world.level.block.state.BlockState.
package net.minecraft.world.level.block.state;

import java.util.Map;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState extends StateHolder<Block, BlockState> {
    public static final Codec<BlockState> CODEC = BlockStateCodec.CODEC;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        super(owner, values);
    }

    private BlockBehaviour.Properties props() { return owner.properties(); }

    public Block getBlock() { return owner; }

    public boolean is(Block block) { return owner == block; }

    public boolean is(net.minecraft.core.Holder<Block> holder) { return holder.value() == owner; }

    public boolean is(TagKey<Block> tag) { return net.minecraft.core.registries.BuiltInRegistries.BLOCK.wrapAsHolder(owner).is(tag); }

    public boolean isAir() { return props().isAir; }

    public FluidState getFluidState() { return owner.getFluidState(this); }

    public boolean hasBlockEntity() { return owner instanceof EntityBlock; }

    public boolean canBeReplaced() { return owner.canBeReplaced(this); }

    public boolean liquid() { return props().liquid; }

    public boolean ignitedByLava() { return props().ignitedByLava; }

    public boolean requiresCorrectToolForDrops() { return props().requiresCorrectToolForDrops; }

    public boolean canOcclude() { return props().canOcclude; }

    public PushReaction getPistonPushReaction() { return props().pushReaction; }

    public NoteBlockInstrument instrument() { return props().instrument; }

    public MapColor getMapColor(BlockGetter level, BlockPos pos) { return props().mapColor.apply(this); }

    public SoundType getSoundType() { return owner.getSoundType(this); }

    public SoundType getSoundType(LevelReader level, BlockPos pos, Entity entity) { return owner.getSoundType(this, level, pos, entity); }

    public int getLightEmission() { return props().lightEmission.applyAsInt(this); }

    public int getLightEmission(BlockGetter level, BlockPos pos) { return getLightEmission(); }

    public float getDestroySpeed(BlockGetter level, BlockPos pos) { return props().destroyTime; }

    public float getDestroyProgress(Player player, BlockGetter level, BlockPos pos) { return owner.getDestroyProgress(this, player, level, pos); }

    public boolean isRandomlyTicking() { return owner.isRandomlyTicking(this); }

    public RenderShape getRenderShape() { return owner.getRenderShape(this); }

    public int getLightDampening() { return owner.getLightDampening(this); }

    public boolean propagatesSkylightDown() { return owner.propagatesSkylightDown(this); }

    public BlockState rotate(Rotation rotation) { return owner.rotate(this, rotation); }

    public boolean skipRendering(BlockState adjacent, Direction side) { return owner.skipRendering(this, adjacent, side); }

    public boolean isPathfindable(PathComputationType type) { return owner.isPathfindable(this, type); }

    public boolean isValidSpawn(BlockGetter level, BlockPos pos, EntityType<?> type) { return props().isValidSpawn.test(this, level, pos, type); }

    public boolean isRedstoneConductor(BlockGetter level, BlockPos pos) { return props().isRedstoneConductor.test(this, level, pos); }

    public boolean isSuffocating(BlockGetter level, BlockPos pos) { return props().isSuffocating.test(this, level, pos); }

    public boolean isViewBlocking(BlockGetter level, BlockPos pos) { return props().isViewBlocking.test(this, level, pos); }

    // ---- shapes ----

    public VoxelShape getShape(BlockGetter level, BlockPos pos) { return getShape(level, pos, CollisionContext.empty()); }

    public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext context) { return owner.getShape(this, level, pos, context); }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return getCollisionShape(level, pos, CollisionContext.empty()); }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext context) {
        return owner.getCollisionShape(this, level, pos, context);
    }

    public boolean blocksMotion() { return props().hasCollision && !isAir(); }

    public boolean isCollisionShapeFullBlock() {
        return isFull(getCollisionShape(EmptyBlockGetter.INSTANCE, BlockPos.ZERO));
    }

    public boolean isCollisionShapeFullBlock(BlockGetter level, BlockPos pos) { return isFull(getCollisionShape(level, pos)); }

    /**
     * Fullness is judged by the bounding box alone, so a shape with gaps whose boxes together span
     * the cube, such as stairs, counts as full here; the game instead compares the whole shape
     * with a full block.
     */
    private static boolean isFull(VoxelShape shape) {
        if (shape.isEmpty()) return false;
        AABB b = shape.bounds();
        return b.minX <= 0 && b.minY <= 0 && b.minZ <= 0 && b.maxX >= 1 && b.maxY >= 1 && b.maxZ >= 1;
    }

    public boolean isSolidRender() { return canOcclude() && isFull(getShape(EmptyBlockGetter.INSTANCE, BlockPos.ZERO)); }

    public boolean isSolid() {
        if (props().forceSolidOn) return true;
        if (props().forceSolidOff || isAir()) return false;
        VoxelShape shape = getCollisionShape(EmptyBlockGetter.INSTANCE, BlockPos.ZERO);
        if (shape.isEmpty()) return false;
        AABB b = shape.bounds();
        // This test uses the box volume where the game uses the mean edge length, so results can
        // differ: a 1 by 0.5 by 1 slab box gives 0.5 here and fails both tests, while its mean
        // edge of about 0.833 passes in the game.
        return (b.maxX - b.minX) * (b.maxY - b.minY) * (b.maxZ - b.minZ) >= 0.7291666666666666 || b.maxY - b.minY >= 1.0;
    }

    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) {
        VoxelShape shape = getCollisionShape(level, pos);
        if (shape.isEmpty()) return false;
        // Each box is tested on its own, so a face covered only by two boxes together is not
        // sturdy here, unlike the game, which joins the shape's boxes before comparing the face
        // with a full square.
        for (AABB b : shape.toAabbs()) {
            boolean covers = switch (face.getAxis()) {
                case X -> b.minY <= 0 && b.maxY >= 1 && b.minZ <= 0 && b.maxZ >= 1
                        && (face == Direction.EAST ? b.maxX >= 1 : b.minX <= 0);
                case Y -> b.minX <= 0 && b.maxX >= 1 && b.minZ <= 0 && b.maxZ >= 1
                        && (face == Direction.UP ? b.maxY >= 1 : b.minY <= 0);
                case Z -> b.minX <= 0 && b.maxX >= 1 && b.minY <= 0 && b.maxY >= 1
                        && (face == Direction.SOUTH ? b.maxZ >= 1 : b.minZ <= 0);
            };
            if (covers) return true;
        }
        return false;
    }

    /**
     * The entity is ignored and the empty collision context is used, while the game builds the
     * collision shape with a context for that entity.
     */
    public boolean entityCanStandOn(BlockGetter level, BlockPos pos, Entity entity) { return isFaceSturdy(level, pos, Direction.UP); }

    // ---- behaviour forwarding ----

    /** Drops for breaking this state: its block's loot table rolled with the given parameters. */
    public java.util.List<ItemStack> getDrops(net.minecraft.world.level.storage.loot.LootParams.Builder builder) {
        var key = owner.getLootTable();
        if (key.isEmpty()) return java.util.List.of();
        var params = builder.withParameter(net.minecraft.world.level.storage.loot.parameters.LootContextParams.BLOCK_STATE, this)
                .create(net.minecraft.world.level.storage.loot.parameters.LootContextParamSets.BLOCK);
        ServerLevel level = params.getLevel();
        if (level == null || level.getServer() == null) return java.util.List.of();
        return level.getServer().reloadableRegistries().getLootTable(key.get()).getRandomItems(params);
    }

    public boolean canSurvive(LevelReader level, BlockPos pos) { return owner.canSurvive(this, level, pos); }

    public void tick(ServerLevel level, BlockPos pos, RandomSource random) { owner.tick(this, level, pos, random); }

    public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) { owner.randomTick(this, level, pos, random); }

    public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        owner.onPlace(this, level, pos, oldState, movedByPiston);
    }

    public void affectNeighborsAfterRemoval(ServerLevel level, BlockPos pos, boolean movedByPiston) {
        owner.affectNeighborsAfterRemoval(this, level, pos, movedByPiston);
    }

    public BlockState updateShape(LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction,
            BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        return owner.updateShape(this, level, ticks, pos, direction, neighborPos, neighborState, random);
    }

    public InteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return owner.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return owner.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }

    public void entityInside(Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier effects, boolean pastEdges) {
        owner.entityInside(this, level, pos, entity, effects, pastEdges);
    }

    /** The random model offset of plants with an offset type, seeded by the position. */
    public Vec3 getOffset(BlockPos pos) {
        BlockBehaviour.OffsetType type = props().offsetType;
        if (type == BlockBehaviour.OffsetType.NONE) return Vec3.ZERO;
        // The seed skips the final 16-bit right shift of the game's position seed. The spans are
        // fixed at 0.25 sideways and 0.2 downward with no per-block maximum, so offsets need not
        // match the game's.
        long seed = (long) (pos.getX() * 3129871) ^ (long) pos.getZ() * 116129781L;
        seed = seed * seed * 42317861L + seed * 11L;
        double x = (((seed & 15L) / 15.0F) - 0.5) * 0.5;
        double z = (((seed >> 8 & 15L) / 15.0F) - 0.5) * 0.5;
        double y = type == BlockBehaviour.OffsetType.XYZ ? (((seed >> 4 & 15L) / 15.0F) - 1.0) * 0.2 : 0.0;
        return new Vec3(x, y, z);
    }

    public boolean isEmptyShape() { return getShape(EmptyBlockGetter.INSTANCE, BlockPos.ZERO) == Shapes.empty(); }
}
