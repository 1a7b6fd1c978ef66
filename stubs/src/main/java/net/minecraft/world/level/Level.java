// Plain stand-in for the host's net.minecraft.world.level.Level.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.ticks.LevelTicks;

/** A plain level: block states, block entities and entities kept in maps, scheduled ticks in a queue. */
public class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_end"));

    protected final ResourceKey<Level> dimension;
    private final boolean isClientSide;
    private final int minY;
    private final int height;
    public final RandomSource random = RandomSource.create();
    protected long gameTime;
    protected long dayTime;
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final PriorityQueue<ScheduledBlockTick> blockTicks = new PriorityQueue<>(
            Comparator.comparingLong(ScheduledBlockTick::time).thenComparingInt(ScheduledBlockTick::priority)
                    .thenComparingLong(ScheduledBlockTick::order));
    private long tickOrder;
    private final net.minecraft.world.level.chunk.ChunkSource plainChunkSource = new net.minecraft.world.level.chunk.ChunkSource(this);
    private final net.minecraft.world.attribute.EnvironmentAttributeSystem environmentAttributes = new net.minecraft.world.attribute.EnvironmentAttributeSystem(
            pos -> this.environmentLayers);
    /** The attribute layers (biome first, then dimension) read everywhere in this plain level. */
    protected java.util.List<net.minecraft.world.attribute.EnvironmentAttributeMap> environmentLayers = java.util.List.of();
    private final net.minecraft.world.level.border.WorldBorder worldBorder = new net.minecraft.world.level.border.WorldBorder();

    public Level(ResourceKey<Level> dimension, boolean isClientSide, int minY, int height) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
        this.minY = minY;
        this.height = height;
    }

    public Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this(dimension, isClientSide, -64, 384);
    }

    record ScheduledBlockTick(BlockPos pos, Block block, long time, int priority, long order) {}

    // ---- identity and time ----

    public ResourceKey<Level> dimension() { return dimension; }

    @Override
    public boolean isClientSide() { return isClientSide; }

    @Override
    public int getMinY() { return minY; }

    @Override
    public int getHeight() { return height; }

    /**
     * Always 63 here, unlike the real level, which takes sea level from its dimension's generator
     * settings.
     */
    @Override
    public int getSeaLevel() { return 63; }

    @Override
    public RandomSource getRandom() { return random; }

    private net.minecraft.world.damagesource.DamageSources damageSources;

    /** The damage sources of this level's registries, made when first asked for. */
    public net.minecraft.world.damagesource.DamageSources damageSources() {
        if (damageSources == null) damageSources = new net.minecraft.world.damagesource.DamageSources(registryAccess());
        return damageSources;
    }

    @Override
    public long getGameTime() { return gameTime; }

    public long getDayTime() { return dayTime; }

    public void setDayTime(long time) { this.dayTime = time; }

    public void setGameTime(long time) { this.gameTime = time; }

    /** Time of day read from the overworld's clock. */
    public long getOverworldClockTime() {
        MinecraftServer server = getServer();
        if (server != null && server.overworld() != null && server.overworld() != this) return server.overworld().getDayTime();
        return dayTime;
    }

    @Override
    public MinecraftServer getServer() { return null; }

    @Override
    public Difficulty getDifficulty() {
        MinecraftServer server = getServer();
        return server == null ? Difficulty.NORMAL : server.getDifficulty();
    }

    public GameRules getGameRules() {
        MinecraftServer server = getServer();
        return server == null ? new GameRules() : server.getGameRules();
    }

    public net.minecraft.world.level.border.WorldBorder getWorldBorder() { return worldBorder; }

    public boolean isInWorldBounds(BlockPos pos) {
        return !isOutsideBuildHeight(pos) && pos.getX() >= -30000000 && pos.getZ() >= -30000000 && pos.getX() < 30000000 && pos.getZ() < 30000000;
    }

    /**
     * Any position inside the world bounds counts as loaded here, unlike the real level, which
     * also needs the chunk to be loaded.
     */
    public boolean isLoaded(BlockPos pos) { return isInWorldBounds(pos); }

    // ---- chunks ----

    public net.minecraft.world.level.chunk.ChunkSource getChunkSource() { return plainChunkSource; }

    public net.minecraft.core.RegistryAccess registryAccess() {
        MinecraftServer server = getServer();
        return server != null ? server.registryAccess() : net.minecraft.core.RegistryAccess.BUILT_IN;
    }

    public net.minecraft.world.attribute.EnvironmentAttributeSystem environmentAttributes() { return environmentAttributes; }

    @Override
    public LevelChunk getChunk(int chunkX, int chunkZ) {
        return chunks.computeIfAbsent(ChunkPos.asLong(chunkX, chunkZ), k -> new LevelChunk(this, new ChunkPos(chunkX, chunkZ)));
    }

    @Override
    public LevelChunk getChunk(BlockPos pos) { return getChunk(pos.getX() >> 4, pos.getZ() >> 4); }

    public LevelChunk getChunkAt(BlockPos pos) { return getChunk(pos); }

    /** The chunk if any block was ever stored in it, else null. */
    public LevelChunk getChunkIfPresent(int chunkX, int chunkZ) { return chunks.get(ChunkPos.asLong(chunkX, chunkZ)); }

    public java.util.Collection<LevelChunk> loadedChunks() { return chunks.values(); }

    // ---- blocks ----

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // A chunk with nothing stored in it reads as air here, unlike a real server level, which
        // loads or generates the chunk's terrain.
        if (isOutsideBuildHeight(pos)) return Blocks.VOID_AIR.defaultBlockState();
        LevelChunk chunk = getChunkIfPresent(pos.getX() >> 4, pos.getZ() >> 4);
        return chunk == null ? Blocks.AIR.defaultBlockState() : chunk.getBlockState(pos);
    }

    @Override
    public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        LevelChunk chunk = getChunkIfPresent(pos.getX() >> 4, pos.getZ() >> 4);
        return chunk == null ? null : chunk.getBlockEntity(pos);
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, Block.UPDATE_ALL); }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (isOutsideBuildHeight(pos)) return false;
        BlockPos at = pos.immutable();
        LevelChunk chunk = getChunk(at);
        BlockState old = chunk.getBlockState(at);
        // Setting the exact same state object does nothing and returns false, before any block
        // entity or neighbour work.
        if (old == state) return false;
        boolean blockChanged = old.getBlock() != state.getBlock();

        BlockEntity oldBe = chunk.getBlockEntity(at);
        if (oldBe != null && (blockChanged || !state.hasBlockEntity())) {
            if ((flags & Block.UPDATE_SKIP_BLOCK_ENTITY_SIDEEFFECTS) == 0 && !isClientSide) oldBe.preRemoveSideEffects(at, old);
            chunk.removeBlockEntityRaw(at);
            oldBe.setRemoved();
        }
        chunk.setRaw(at, state);
        if (blockChanged && !isClientSide && this instanceof ServerLevel server) {
            old.affectNeighborsAfterRemoval(server, at, (flags & Block.UPDATE_MOVE_BY_PISTON) != 0);
        }
        if (chunk.getBlockState(at) != state) return true;
        if (!isClientSide && (flags & Block.UPDATE_SKIP_ON_PLACE) == 0) {
            state.onPlace(this, at, old, (flags & Block.UPDATE_MOVE_BY_PISTON) != 0);
        }
        if (state.hasBlockEntity()) {
            BlockEntity be = chunk.getBlockEntity(at);
            if (be == null) {
                be = ((EntityBlock) state.getBlock()).newBlockEntity(at, state);
                if (be != null) {
                    be.setLevel(this);
                    chunk.setBlockEntityRaw(at, be);
                }
            } else {
                be.setBlockState(state);
            }
        }
        if (chunk.getBlockState(at) != state) return true;
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) blockUpdated(at, old.getBlock());
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && recursionLeft > 0) {
            int next = flags & ~(Block.UPDATE_NEIGHBORS | Block.UPDATE_SUPPRESS_DROPS);
            updateNeighbourShapes(at, state, next, recursionLeft - 1);
        }
        return true;
    }

    /** Asks each neighbour to update its shape for the new state here. */
    protected void updateNeighbourShapes(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        for (Direction d : Direction.values()) {
            BlockPos neighborPos = pos.relative(d);
            BlockState neighbor = getBlockState(neighborPos);
            if (neighbor.isAir()) continue;
            BlockState updated = neighbor.updateShape(this, this, neighborPos, d.getOpposite(), pos, state, random);
            if (updated != neighbor) {
                if (updated.isAir()) destroyBlock(neighborPos, (flags & Block.UPDATE_SUPPRESS_DROPS) == 0, null, recursionLeft);
                else setBlock(neighborPos, updated, flags & ~Block.UPDATE_SUPPRESS_DROPS, recursionLeft);
            }
        }
    }

    @Override
    public boolean removeBlock(BlockPos pos, boolean movedByPiston) {
        BlockState replacement = getFluidState(pos).createLegacyBlock();
        return setBlock(pos, replacement, Block.UPDATE_ALL | (movedByPiston ? Block.UPDATE_MOVE_BY_PISTON : 0));
    }

    @Override
    public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker, int recursionLeft) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (drop) Block.dropResources(state, this, pos, getBlockEntity(pos), breaker, net.minecraft.world.item.ItemStack.EMPTY);
        BlockState replacement = getFluidState(pos).createLegacyBlock();
        return setBlock(pos, replacement, Block.UPDATE_ALL, recursionLeft);
    }

    public void setBlockEntity(BlockEntity be) {
        BlockPos pos = be.getBlockPos();
        if (!getBlockState(pos).hasBlockEntity()) return;
        be.setLevel(this);
        BlockEntity old = getChunk(pos).getBlockEntity(pos);
        if (old != null && old != be) old.setRemoved();
        getChunk(pos).setBlockEntityRaw(pos, be);
    }

    public void removeBlockEntity(BlockPos pos) {
        LevelChunk chunk = getChunkIfPresent(pos.getX() >> 4, pos.getZ() >> 4);
        if (chunk == null) return;
        BlockEntity be = chunk.removeBlockEntityRaw(pos);
        if (be != null) be.setRemoved();
    }

    /**
     * Does nothing here, unlike the real level, which sends the change to clients.
     */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    /**
     * Neither this nor updateNeighborsAt tells any neighbour about the change here, unlike the
     * real level, which notifies the nearby blocks.
     */
    public void updateNeighbourForOutputSignal(BlockPos pos, Block block) {}

    public void updateNeighborsAt(BlockPos pos, Block block) {}

    /** Whether any neighbour feeds redstone power into {@code pos}; the stand-in carries no power. */
    public boolean hasNeighborSignal(BlockPos pos) { return false; }

    /**
     * The brighter of sky light (15 where the sky is open above, 0 under a roof) and block light:
     * each light source within 15 blocks gives its level less one a block of distance. Light does
     * not enter an opaque block, which holds only the light it gives off itself.
     */
    @Override
    public int getMaxLocalRawBrightness(BlockPos pos) {
        BlockState state = getBlockState(pos);
        if (state.isSolidRender()) return state.getLightEmission();
        // Open sky counts as 15 at any time of day here, unlike the real level, which takes the
        // sky's darkening off first.
        int light = canSeeSky(pos) ? 15 : 0;
        int range = net.minecraft.world.level.lighting.LightEngine.MAX_LEVEL;
        for (int cx = (pos.getX() - range) >> 4; cx <= (pos.getX() + range) >> 4; cx++)
            for (int cz = (pos.getZ() - range) >> 4; cz <= (pos.getZ() + range) >> 4; cz++) {
                LevelChunk chunk = getChunkIfPresent(cx, cz);
                if (chunk == null) continue;
                for (long source : chunk.lightSources()) {
                    // Only the Manhattan distance counts, so light reaches pos straight through
                    // any blocks in between, unlike the real light engine, which spreads light
                    // block by block and not through opaque blocks.
                    int distance = Math.abs(BlockPos.getX(source) - pos.getX()) + Math.abs(BlockPos.getY(source) - pos.getY())
                            + Math.abs(BlockPos.getZ(source) - pos.getZ());
                    if (distance <= range) light = Math.max(light, chunk.getBlockState(BlockPos.of(source)).getLightEmission() - distance);
                }
            }
        return light;
    }

    @Override
    public int getHeight(net.minecraft.world.level.levelgen.Heightmap.Types type, int x, int z) {
        LevelChunk chunk = getChunkIfPresent(x >> 4, z >> 4);
        return chunk == null ? getMinY() : chunk.getHeight(type, x & 15, z & 15);
    }

    public boolean canSeeSky(BlockPos pos) {
        LevelChunk chunk = getChunkIfPresent(pos.getX() >> 4, pos.getZ() >> 4);
        return chunk == null || chunk.canSeeSky(pos);
    }

    // ---- scheduled ticks ----

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay, int priority) {
        BlockPos at = pos.immutable();
        for (ScheduledBlockTick t : blockTicks) if (t.pos().equals(at) && t.block() == block) return;
        blockTicks.add(new ScheduledBlockTick(at, block, gameTime + delay, priority, tickOrder++));
    }

    @Override
    public LevelTicks<Block> getBlockTicks() {
        return new LevelTicks<>() {
            @Override
            public void clearArea(BoundingBox area) {
                blockTicks.removeIf(t -> area.isInside(t.pos()));
            }

            @Override
            public boolean hasScheduledTick(BlockPos pos, Block type) {
                for (ScheduledBlockTick t : blockTicks) if (t.pos().equals(pos) && t.block() == type) return true;
                return false;
            }

            @Override
            public boolean willTickThisTick(BlockPos pos, Block type) {
                for (ScheduledBlockTick t : blockTicks) if (t.pos().equals(pos) && t.block() == type && t.time() <= gameTime) return true;
                return false;
            }

            @Override
            public int count() { return blockTicks.size(); }
        };
    }

    /** Runs the block ticks that are due, each only if its block is still in place. */
    protected void runScheduledBlockTicks() {
        if (!(this instanceof ServerLevel server)) return;
        List<ScheduledBlockTick> due = new ArrayList<>();
        while (!blockTicks.isEmpty() && blockTicks.peek().time() <= gameTime) due.add(blockTicks.poll());
        for (ScheduledBlockTick t : due) {
            BlockState state = getBlockState(t.pos());
            if (state.is(t.block())) state.tick(server, t.pos(), random);
        }
    }

    /** Ticks every block entity whose block hands out a ticker for it. */
    protected void tickBlockEntities() {
        List<BlockEntity> all = new ArrayList<>();
        for (LevelChunk chunk : new ArrayList<>(chunks.values())) all.addAll(chunk.getBlockEntities().values());
        for (BlockEntity be : all) {
            if (be.isRemoved()) continue;
            BlockState state = be.getBlockState();
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                tickOne(entityBlock, state, be);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickOne(EntityBlock block, BlockState state, T be) {
        var type = (net.minecraft.world.level.block.entity.BlockEntityType<T>) be.getType();
        var ticker = block.getTicker(this, state, type);
        if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
    }

    // ---- entities ----

    @Override
    public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved()) return false;
        // Only the same object is refused as a duplicate here, unlike the real server level, which
        // also refuses an entity whose UUID is already in use.
        if (!entities.contains(entity)) entities.add(entity);
        return true;
    }

    /** Takes an entity that moved to another level out of this one (used by Entity.teleport). */
    public void leaveLevel(Entity entity) {
        entities.remove(entity);
    }

    public Entity getEntity(int id) {
        for (Entity e : entities) {
            if (e.getId() == id) return e;
            if (e.isMultipartEntity()) for (Entity part : e.getParts()) if (part.getId() == id) return part;
        }
        return null;
    }

    public Entity getEntity(java.util.UUID uuid) {
        for (Entity e : entities) if (e.getUUID().equals(uuid)) return e;
        return null;
    }

    /** Every entity in this level that is not removed, in the order they were added. */
    public List<Entity> getAllEntities() {
        entities.removeIf(Entity::isRemoved);
        return List.copyOf(entities);
    }

    @Override
    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : new ArrayList<>(entities)) {
            if (e.isRemoved()) continue;
            if (e != except && e.getBoundingBox().intersects(box) && filter.test(e)) out.add(e);
            if (e.isMultipartEntity()) {
                for (Entity part : e.getParts()) {
                    if (part != except && part.getBoundingBox().intersects(box) && filter.test(part)) out.add(part);
                }
            }
        }
        return out;
    }

    @Override
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : new ArrayList<>(entities)) {
            if (e.isRemoved()) continue;
            if (type.isInstance(e) && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) out.add(type.cast(e));
            if (e.isMultipartEntity()) {
                for (Entity part : e.getParts()) {
                    if (type.isInstance(part) && part.getBoundingBox().intersects(box) && filter.test(type.cast(part))) out.add(type.cast(part));
                }
            }
        }
        return out;
    }

    /**
     * Only block collision shapes are checked here, unlike the real level, which also tests
     * colliding entities and the world border.
     */
    public boolean noCollision(Entity entity, AABB box) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        int x0 = (int) Math.floor(box.minX), x1 = (int) Math.floor(box.maxX);
        int y0 = (int) Math.floor(box.minY), y1 = (int) Math.floor(box.maxY);
        int z0 = (int) Math.floor(box.minZ), z1 = (int) Math.floor(box.maxZ);
        for (int x = x0; x <= x1; x++)
            for (int y = y0; y <= y1; y++)
                for (int z = z0; z <= z1; z++) {
                    cursor.set(x, y, z);
                    var shape = getBlockState(cursor).getCollisionShape(this, cursor);
                    for (AABB b : shape.toAabbs()) if (b.move(x, y, z).intersects(box)) return false;
                }
        return true;
    }

    /**
     * Does nothing here, unlike the real level, which passes the event on to clients.
     */
    public void broadcastEntityEvent(Entity entity, byte event) {}

    // ---- effects: plain, nothing is shown or heard ----

    public void addParticle(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {}

    public void addAlwaysVisibleParticle(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {}

    public void playSound(Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public void playSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public void playSound(Entity except, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {}

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {}

    public void gameEvent(Entity entity, Holder<GameEvent> event, BlockPos pos) {}

    public void gameEvent(Entity entity, Holder<GameEvent> event, Vec3 pos) {}

    public void gameEvent(Holder<GameEvent> event, BlockPos pos, GameEvent.Context context) {}

    public void gameEvent(Holder<GameEvent> event, Vec3 pos, GameEvent.Context context) {}

    @Override
    public String toString() { return getClass().getSimpleName() + "[" + dimension.identifier() + "]"; }

    /** The block capability at {@code pos} (from the providers registered for its block entity), or null. */
    public <T, C> T getCapability(net.neoforged.neoforge.capabilities.BlockCapability<T, C> capability, net.minecraft.core.BlockPos pos, C context) {
        return capability.getCapability(this, pos, context);
    }
}
