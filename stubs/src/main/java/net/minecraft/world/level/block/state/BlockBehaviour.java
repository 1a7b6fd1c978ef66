// Plain stand-in for the host's net.minecraft.world.level.block.state.BlockBehaviour.
package net.minecraft.world.level.block.state;

import java.util.function.Function;
import java.util.function.ToIntFunction;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties properties;
    protected final boolean hasCollision;
    protected final float explosionResistance;
    protected final boolean isRandomlyTicking;
    protected final SoundType soundType;

    /**
     * A missing id is accepted here, while the game's constructor fails when the properties carry
     * no block id.
     */
    public BlockBehaviour(Properties properties) {
        this.properties = properties;
        this.hasCollision = properties.hasCollision;
        this.explosionResistance = properties.explosionResistance;
        this.isRandomlyTicking = properties.isRandomlyTicking;
        this.soundType = properties.soundType;
    }

    public Properties properties() { return properties; }

    protected abstract MapCodec<? extends Block> codec();

    protected static <B extends Block> MapCodec<B> simpleCodec(Function<Properties, B> factory) {
        return new MapCodec<>() {
            private B made;

            @Override
            public <T> DataResult<B> decode(DynamicOps<T> ops, java.util.Map<String, T> input) {
                // Unlike the game's codec, which reads the block's properties from the input, this
                // one ignores the input and builds one block from default properties, caches it
                // and returns it on every decode; encode writes nothing.
                if (made == null) made = factory.apply(Properties.of());
                return DataResult.success(made);
            }

            @Override
            public <T> DataResult<java.util.Map<String, T>> encode(B input, DynamicOps<T> ops, java.util.Map<String, T> out) {
                return DataResult.success(out);
            }
        };
    }

    // ---- hooks the blocks override; BlockState forwards to them ----

    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}

    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}

    protected boolean isRandomlyTicking(BlockState state) { return isRandomlyTicking; }

    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {}

    protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {}

    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
            Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        return state;
    }

    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier effects,
            boolean pastEdges) {}

    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.block();
    }

    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return hasCollision ? state.getShape(level, pos, context) : Shapes.empty();
    }

    protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }

    protected boolean propagatesSkylightDown(BlockState state) {
        VoxelShape shape = state.getShape(net.minecraft.world.level.EmptyBlockGetter.INSTANCE, BlockPos.ZERO);
        // This counts any shape whose bounding box spans the unit cube as full, so two small cubes
        // at opposite corners would count, whereas the game compares the shape itself with a full
        // block.
        boolean full = !shape.isEmpty() && shape.bounds().minX <= 0 && shape.bounds().minY <= 0 && shape.bounds().minZ <= 0
                && shape.bounds().maxX >= 1 && shape.bounds().maxY >= 1 && shape.bounds().maxZ >= 1;
        return !full && state.getFluidState().isEmpty();
    }

    protected boolean skipRendering(BlockState state, BlockState adjacentState, Direction side) { return false; }

    protected boolean isPathfindable(BlockState state, PathComputationType type) {
        return switch (type) {
            case LAND -> !state.isCollisionShapeFullBlock();
            // Here any fluid counts for water pathing, lava included, whereas the game accepts
            // only fluids tagged as water.
            case WATER -> !state.getFluidState().isEmpty();
            case AIR -> !state.isCollisionShapeFullBlock();
        };
    }

    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return true; }

    protected boolean canBeReplaced(BlockState state) { return properties.replaceable; }

    protected FluidState getFluidState(BlockState state) {
        var waterlogged = net.minecraft.world.level.block.state.properties.BlockStateProperties.WATERLOGGED;
        // The base class reads the waterlogged property itself, whereas in the game the base
        // returns an empty fluid and only waterloggable blocks override it.
        if (state.hasProperty(waterlogged) && state.getValue(waterlogged)) return Fluids.WATER.getSource(false);
        return Fluids.EMPTY.defaultFluidState();
    }

    protected BlockState rotate(BlockState state, net.minecraft.world.level.block.Rotation rotation) { return state; }

    protected boolean hasAnalogOutputSignal(BlockState state) { return false; }

    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos, Direction direction) { return 0; }

    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock,
            net.minecraft.world.level.redstone.Orientation orientation, boolean movedByPiston) {}

    protected int getLightDampening(BlockState state) {
        if (state.isSolidRender()) return 15;
        return propagatesSkylightDown(state) ? 0 : 1;
    }

    protected float getDestroyProgress(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        float speed = state.getDestroySpeed(level, pos);
        // The player is ignored here: the game divides the player's own dig speed by the block's
        // hardness, and by 30 only with the right tool (100 without), so every player breaks every
        // block at the same pace in this stub.
        return speed < 0 ? 0 : 1.0F / speed / 30.0F;
    }

    // ---- properties ----

    public enum OffsetType {
        NONE,
        XZ,
        XYZ
    }

    @FunctionalInterface
    public interface StatePredicate {
        boolean test(BlockState state, BlockGetter level, BlockPos pos);
    }

    @FunctionalInterface
    public interface StateArgumentPredicate<A> {
        boolean test(BlockState state, BlockGetter level, BlockPos pos, A argument);
    }

    public static class Properties {
        Function<BlockState, MapColor> mapColor = s -> MapColor.NONE;
        boolean hasCollision = true;
        SoundType soundType = SoundType.STONE;
        ToIntFunction<BlockState> lightEmission = s -> 0;
        float explosionResistance;
        float destroyTime;
        boolean requiresCorrectToolForDrops;
        boolean isRandomlyTicking;
        boolean canOcclude = true;
        boolean isAir;
        boolean ignitedByLava;
        boolean replaceable;
        boolean forceSolidOn;
        boolean forceSolidOff;
        boolean noLootTable;
        boolean liquid;
        PushReaction pushReaction = PushReaction.NORMAL;
        NoteBlockInstrument instrument = NoteBlockInstrument.HARP;
        OffsetType offsetType = OffsetType.NONE;
        StateArgumentPredicate<EntityType<?>> isValidSpawn = (s, l, p, e) -> true;
        StatePredicate isRedstoneConductor = (s, l, p) -> s.isCollisionShapeFullBlock();
        StatePredicate isSuffocating = (s, l, p) -> s.blocksMotion() && s.isCollisionShapeFullBlock();
        StatePredicate isViewBlocking = (s, l, p) -> s.blocksMotion() && s.isCollisionShapeFullBlock();
        ResourceKey<Block> id;

        private Properties() {}

        public static Properties of() { return new Properties(); }

        public static Properties ofFullCopy(BlockBehaviour block) {
            Properties p = ofLegacyCopy(block);
            Properties o = block.properties;
            p.mapColor = o.mapColor;
            p.instrument = o.instrument;
            p.replaceable = o.replaceable;
            p.forceSolidOn = o.forceSolidOn;
            p.forceSolidOff = o.forceSolidOff;
            p.pushReaction = o.pushReaction;
            p.requiresCorrectToolForDrops = o.requiresCorrectToolForDrops;
            p.offsetType = o.offsetType;
            p.isValidSpawn = o.isValidSpawn;
            p.isRedstoneConductor = o.isRedstoneConductor;
            p.isSuffocating = o.isSuffocating;
            p.isViewBlocking = o.isViewBlocking;
            return p;
        }

        public static Properties ofLegacyCopy(BlockBehaviour block) {
            Properties o = block.properties;
            Properties p = new Properties();
            p.destroyTime = o.destroyTime;
            p.explosionResistance = o.explosionResistance;
            p.hasCollision = o.hasCollision;
            p.isRandomlyTicking = o.isRandomlyTicking;
            p.lightEmission = o.lightEmission;
            p.soundType = o.soundType;
            p.canOcclude = o.canOcclude;
            p.isAir = o.isAir;
            p.ignitedByLava = o.ignitedByLava;
            p.liquid = o.liquid;
            return p;
        }

        public Properties setId(ResourceKey<Block> id) { this.id = id; return this; }

        public ResourceKey<Block> id() { return id; }

        public boolean noLootTableSet() { return noLootTable; }

        public Properties mapColor(MapColor color) { this.mapColor = s -> color; return this; }

        public Properties mapColor(Function<BlockState, MapColor> color) { this.mapColor = color; return this; }

        public Properties noCollision() { this.hasCollision = false; this.canOcclude = false; return this; }

        public Properties noOcclusion() { this.canOcclude = false; return this; }

        public Properties sound(SoundType sound) { this.soundType = sound; return this; }

        public Properties lightLevel(ToIntFunction<BlockState> light) { this.lightEmission = light; return this; }

        public Properties strength(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }

        public Properties strength(float strength) { return strength(strength, strength); }

        public Properties instabreak() { return strength(0.0F); }

        public Properties destroyTime(float destroyTime) { this.destroyTime = destroyTime; return this; }

        public Properties explosionResistance(float resistance) { this.explosionResistance = Math.max(0.0F, resistance); return this; }

        public Properties requiresCorrectToolForDrops() { this.requiresCorrectToolForDrops = true; return this; }

        public Properties randomTicks() { this.isRandomlyTicking = true; return this; }

        public Properties air() { this.isAir = true; return this; }

        public Properties liquid() { this.liquid = true; return this; }

        public Properties ignitedByLava() { this.ignitedByLava = true; return this; }

        public Properties replaceable() { this.replaceable = true; return this; }

        public Properties forceSolidOn() { this.forceSolidOn = true; return this; }

        public Properties forceSolidOff() { this.forceSolidOff = true; return this; }

        public Properties noLootTable() { this.noLootTable = true; return this; }

        public Properties pushReaction(PushReaction reaction) { this.pushReaction = reaction; return this; }

        public Properties instrument(NoteBlockInstrument instrument) { this.instrument = instrument; return this; }

        public Properties offsetType(OffsetType type) { this.offsetType = type; return this; }

        public Properties isValidSpawn(StateArgumentPredicate<EntityType<?>> predicate) { this.isValidSpawn = predicate; return this; }

        public Properties isRedstoneConductor(StatePredicate predicate) { this.isRedstoneConductor = predicate; return this; }

        public Properties isSuffocating(StatePredicate predicate) { this.isSuffocating = predicate; return this; }

        public Properties isViewBlocking(StatePredicate predicate) { this.isViewBlocking = predicate; return this; }
    }
}
