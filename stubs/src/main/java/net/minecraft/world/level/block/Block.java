// Plain stand-in for the host's net.minecraft.world.level.block.Block.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {
    public static final int UPDATE_NEIGHBORS = 1;
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_INVISIBLE = 4;
    public static final int UPDATE_IMMEDIATE = 8;
    public static final int UPDATE_KNOWN_SHAPE = 16;
    public static final int UPDATE_SUPPRESS_DROPS = 32;
    public static final int UPDATE_MOVE_BY_PISTON = 64;
    public static final int UPDATE_SKIP_SHAPE_UPDATE_ON_WIRE = 128;
    public static final int UPDATE_SKIP_BLOCK_ENTITY_SIDEEFFECTS = 256;
    public static final int UPDATE_SKIP_ON_PLACE = 512;
    public static final int UPDATE_NONE = UPDATE_INVISIBLE | UPDATE_SKIP_BLOCK_ENTITY_SIDEEFFECTS;
    public static final int UPDATE_ALL = UPDATE_NEIGHBORS | UPDATE_CLIENTS;
    public static final int UPDATE_ALL_IMMEDIATE = UPDATE_ALL | UPDATE_IMMEDIATE;
    public static final int UPDATE_LIMIT = 512;

    private static final Map<String, Block> BY_ID = new HashMap<>();
    private static final MapCodec<Block> CODEC = simpleCodec(Block::new);

    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultBlockState;
    private String id;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        this.stateDefinition = builder.create(Block::defaultBlockState, BlockState::new);
        registerDefaultState(stateDefinition.any());
        if (properties.id() != null) setIdString(keyString(properties.id()));
    }

    private static String keyString(ResourceKey<Block> key) { return key.identifier().toString(); }

    /** Gives the block its registry id (set by the registration that creates it). */
    public final void setIdString(String id) {
        // Not in Minecraft's Block: an id without a colon gets the minecraft namespace, and BY_ID
        // keeps the last block given each id.
        this.id = id.indexOf(':') < 0 ? "minecraft:" + id : id;
        BY_ID.put(this.id, this);
    }

    /** The block's id as "namespace:path", or null before it is known. */
    public final String idString() {
        if (id == null) {
            net.minecraft.resources.Identifier key = net.minecraft.core.registries.BuiltInRegistries.BLOCK.getKey(this);
            if (key != null) setIdString(key.toString());
        }
        return id;
    }

    public static Block byIdString(String id) {
        String full = id.indexOf(':') < 0 ? "minecraft:" + id : id;
        Block known = BY_ID.get(full);
        // Not in Minecraft: blocks named through setIdString win over the built-in registry.
        return known != null ? known : net.minecraft.core.registries.BuiltInRegistries.BLOCK.getValue(net.minecraft.resources.Identifier.parse(full));
    }

    @Override
    protected MapCodec<? extends Block> codec() { return CODEC; }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {}

    protected final void registerDefaultState(BlockState state) { this.defaultBlockState = state; }

    public final BlockState defaultBlockState() { return defaultBlockState; }

    public StateDefinition<Block, BlockState> getStateDefinition() { return stateDefinition; }

    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.box(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0);
    }

    @Override
    public Item asItem() {
        return Item.BY_BLOCK.getOrDefault(this, Items.AIR);
    }

    public String getDescriptionId() {
        if (idString() == null) return "block.unregistered";
        return "block." + id.replace(':', '.').replace('/', '.');
    }

    public BlockState getStateForPlacement(BlockPlaceContext context) { return defaultBlockState(); }

    /** The state a tool turns this block into, or null when the tool does nothing to it. */
    public BlockState getToolModifiedState(BlockState state, net.minecraft.world.item.context.UseOnContext context,
                                           net.neoforged.neoforge.common.ItemAbility itemAbility, boolean simulate) {
        // Always null in this stub, while NeoForge's default also gives vanilla results such as
        // axe stripping.
        return null;
    }

    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {}

    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {}

    public void fallOn(Level level, BlockState state, BlockPos pos, Entity entity, double fallDistance) {
        entity.causeFallDamage(fallDistance, 1.0F, entity.damageSources().fall());
    }

    public SoundType getSoundType(BlockState state) { return soundType; }

    public SoundType getSoundType(BlockState state, LevelReader level, BlockPos pos, Entity entity) { return getSoundType(state); }

    public float getExplosionResistance() { return explosionResistance; }

    public static boolean canSupportCenter(LevelReader level, BlockPos pos, Direction face) {
        BlockState state = level.getBlockState(pos);
        if (face == Direction.DOWN && state.isAir()) return false;
        VoxelShape shape = state.getCollisionShape(level, pos);
        if (shape.isEmpty()) return false;
        for (net.minecraft.world.phys.AABB b : shape.toAabbs()) {
            // Stands in for Minecraft's sturdy-center face test: one collision box must span 7/16
            // to 9/16 in x and z for every face, and only DOWN and UP also need it to touch that
            // face.
            boolean center = b.minX <= 0.4375 && b.maxX >= 0.5625 && b.minZ <= 0.4375 && b.maxZ >= 0.5625;
            boolean onFace = face == Direction.DOWN ? b.minY <= 0 : face == Direction.UP ? b.maxY >= 1 : true;
            if (center && onFace) return true;
        }
        return false;
    }

    /** The state after asking each neighbour in turn how the shape should look. */
    public static BlockState updateFromNeighbourShapes(BlockState state, LevelAccessor level, BlockPos pos) {
        BlockState result = state;
        // Visits faces in enum order, down and up first, whereas Minecraft uses west, east, north,
        // south, down, up.
        for (Direction d : Direction.values()) {
            BlockPos neighbor = pos.relative(d);
            result = result.updateShape(level, level, pos, d, neighbor, level.getBlockState(neighbor), level.getRandom());
        }
        return result;
    }

    /** The block's loot table, blocks/<path> in its namespace; none for blocks without loot. */
    public java.util.Optional<ResourceKey<net.minecraft.world.level.storage.loot.LootTable>> getLootTable() {
        if (properties.noLootTableSet() || idString() == null) return java.util.Optional.empty();
        net.minecraft.resources.Identifier id = net.minecraft.resources.Identifier.parse(idString());
        return java.util.Optional.of(ResourceKey.create(net.minecraft.core.registries.Registries.LOOT_TABLE,
                net.minecraft.resources.Identifier.fromNamespaceAndPath(id.getNamespace(), "blocks/" + id.getPath())));
    }

    /** Rolls the block's loot table for breaking it at {@code pos}. */
    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, BlockEntity blockEntity,
            Entity entity, ItemStack tool) {
        var params = new net.minecraft.world.level.storage.loot.LootParams.Builder(level)
                .withParameter(net.minecraft.world.level.storage.loot.parameters.LootContextParams.ORIGIN,
                        net.minecraft.world.phys.Vec3.atCenterOf(pos))
                .withParameter(net.minecraft.world.level.storage.loot.parameters.LootContextParams.TOOL, tool)
                .withOptionalParameter(net.minecraft.world.level.storage.loot.parameters.LootContextParams.THIS_ENTITY, entity)
                .withOptionalParameter(net.minecraft.world.level.storage.loot.parameters.LootContextParams.BLOCK_ENTITY, blockEntity);
        return state.getDrops(params);
    }

    public static void dropResources(BlockState state, Level level, BlockPos pos, BlockEntity blockEntity, Entity entity, ItemStack tool) {
        if (level instanceof ServerLevel server) {
            // Unlike Minecraft, no spawnAfterBreak follows the drops, so experience and similar
            // extras never appear.
            for (ItemStack stack : getDrops(state, server, pos, blockEntity, entity, tool)) popResource(level, pos, stack);
        }
    }

    /** After the block was placed from an item (plain: nothing more). */
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @javax.annotation.Nullable net.minecraft.world.entity.LivingEntity placer, ItemStack stack) {
    }

    /** Before a player breaks the block; the state it leaves is the one broken (plain: unchanged). */
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, net.minecraft.world.entity.player.Player player) {
        // Minecraft also spawns break particles and a game event here; this stub does neither.
        return state;
    }

    /** A player harvested the block: it tires the player by 0.005 and drops its loot rolled with the tool that broke it. */
    public void playerDestroy(Level level, net.minecraft.world.entity.player.Player player, BlockPos pos, BlockState state,
            BlockEntity blockEntity, ItemStack tool) {
        // No mined-block statistic is awarded, unlike Minecraft.
        player.causeFoodExhaustion(0.005F);
        dropResources(state, level, pos, blockEntity, player, tool);
    }

    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        if (level.isClientSide() || stack.isEmpty()) return;
        // Spawns exactly at the block centre with no random offset, pickup delay or block-drops
        // game rule check, unlike Minecraft.
        net.minecraft.world.entity.item.ItemEntity item = new net.minecraft.world.entity.item.ItemEntity(level,
                pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack);
        level.addFreshEntity(item);
    }

    public static void updateOrDestroy(BlockState oldState, BlockState newState, LevelAccessor level, BlockPos pos, int flags) {
        if (newState == oldState) return;
        if (newState.isAir()) {
            if (!level.isClientSide()) level.destroyBlock(pos, (flags & UPDATE_SUPPRESS_DROPS) == 0, null);
        } else {
            level.setBlock(pos, newState, flags & ~UPDATE_SUPPRESS_DROPS);
        }
    }

    @Override
    public String toString() { return "Block{" + (idString() == null ? "?" : id) + "}"; }
}
