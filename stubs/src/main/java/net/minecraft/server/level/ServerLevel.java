// Plain stand-in for the host's net.minecraft.server.level.ServerLevel.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import com.mojang.datafixers.util.Pair;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.item.alchemy.PotionBrewing;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/** The server side of a plain level; ticking it runs time, block ticks, random ticks, block entities and entities. */
public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource;
    private final StructureManager structureManager;
    private final PoiManager poiManager = new PoiManager();
    private final long seed;
    private Holder<Biome> defaultBiome;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, int minY, int height,
            ChunkGenerator generator, RandomState randomState, long seed) {
        super(dimension, false, minY, height);
        this.server = server;
        this.seed = seed;
        // A level of a dimension the data pack defines takes its type's attributes and its generator (as the host builds it).
        net.minecraft.world.level.dimension.LevelStem stem = server == null ? null : server.registryAccess()
                .lookup(net.minecraft.core.registries.Registries.LEVEL_STEM)
                .map(r -> r.getValue(ResourceKey.create(net.minecraft.core.registries.Registries.LEVEL_STEM, dimension.identifier()))).orElse(null);
        if (stem != null) {
            environmentLayers = List.of(stem.type().value().attributes());
            if (generator == null) generator = stem.generator();
            if (randomState == null && generator instanceof net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator noise) {
                randomState = RandomState.create(noise.generatorSettings().value(),
                        server.registryAccess().lookupOrThrow(net.minecraft.core.registries.Registries.NOISE), seed);
            }
        }
        this.chunkSource = new ServerChunkCache(this, generator != null ? generator : new ChunkGenerator() {}, randomState);
        this.structureManager = new StructureManager(this);
        if (server != null) server.addLevel(this);
    }

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        this(server, dimension, -64, 384, null, null, 0L);
    }

    @Override
    public MinecraftServer getServer() { return server; }

    @Override
    public ServerLevel getLevel() { return this; }

    @Override
    public long getSeed() { return seed; }

    @Override
    public ServerChunkCache getChunkSource() { return chunkSource; }

    public StructureManager structureManager() { return structureManager; }

    public PoiManager getPoiManager() { return poiManager; }

    /** Keeps the points of interest in step with block changes. */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        BlockState old = getBlockState(pos);
        boolean changed = super.setBlock(pos, state, flags, recursionLeft);
        if (changed) poiManager.updatePoiOnBlockStateChange(pos, old, getBlockState(pos));
        return changed;
    }


    public RecipeManager recipeAccess() { return server != null ? server.getRecipeManager() : new RecipeManager(); }

    public PotionBrewing potionBrewing() { return server != null ? server.potionBrewing() : PotionBrewing.EMPTY; }

    /** Environment attributes at a position: the biome's there first, then the dimension's. */
    private final net.minecraft.world.attribute.EnvironmentAttributeSystem attributes = new net.minecraft.world.attribute.EnvironmentAttributeSystem(pos -> {
        Holder<Biome> biome = getBiome(pos);
        if (biome == null) return environmentLayers;
        List<net.minecraft.world.attribute.EnvironmentAttributeMap> layers = new ArrayList<>(environmentLayers);
        layers.addFirst(biome.value().getAttributes());
        return layers;
    });

    @Override
    public net.minecraft.world.attribute.EnvironmentAttributeSystem environmentAttributes() { return attributes; }

    @Override
    public GameRules getGameRules() { return server != null ? server.getGameRules() : super.getGameRules(); }

    // ---- biomes: plain, one biome everywhere once set ----

    public void setDefaultBiome(Holder<Biome> biome) { this.defaultBiome = biome; }

    /** The biome set for the whole level, else the one the generator's biome source gives there. */
    public Holder<Biome> getBiome(BlockPos pos) {
        // With no default biome and no biome source or random state, this stub returns null,
        // unlike the game, whose biome lookup always gives a biome.
        if (defaultBiome != null || chunkSource.getGenerator().getBiomeSource() == null || chunkSource.randomState() == null) return defaultBiome;
        return chunkSource.getGenerator().getBiomeSource().getNoiseBiome(net.minecraft.core.QuartPos.fromBlock(pos.getX()),
                net.minecraft.core.QuartPos.fromBlock(pos.getY()), net.minecraft.core.QuartPos.fromBlock(pos.getZ()), chunkSource.randomState().sampler());
    }

    /**
     * Samples the biome ring by ring around {@code origin}, {@code horizontalStep} blocks apart out to {@code radius},
     * at the origin's height and every {@code verticalStep} above and below it: the nearest match of the first ring holding one.
     */
    public Pair<BlockPos, Holder<Biome>> findClosestBiome3d(Predicate<Holder<Biome>> filter, BlockPos origin, int radius,
            int horizontalStep, int verticalStep) {
        List<Integer> heights = new ArrayList<>(List.of(origin.getY()));
        for (int dy = verticalStep; verticalStep > 0 && (origin.getY() - dy >= getMinY() || origin.getY() + dy <= getMaxY()); dy += verticalStep) {
            if (origin.getY() + dy <= getMaxY()) heights.add(origin.getY() + dy);
            if (origin.getY() - dy >= getMinY()) heights.add(origin.getY() - dy);
        }
        for (int ring = 0; ring * horizontalStep <= radius; ring++) {
            Pair<BlockPos, Holder<Biome>> nearest = null;
            for (int dx = -ring; dx <= ring; dx++) {
                for (int dz = -ring; dz <= ring; dz++) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != ring) continue;
                    for (int y : heights) {
                        BlockPos pos = new BlockPos(origin.getX() + dx * horizontalStep, y, origin.getZ() + dz * horizontalStep);
                        Holder<Biome> biome = getBiome(pos);
                        if (biome == null || !filter.test(biome)) continue;
                        if (nearest == null || pos.distSqr(origin) < nearest.getFirst().distSqr(origin)) nearest = Pair.of(pos, biome);
                        break;
                    }
                }
            }
            if (nearest != null) return nearest;
        }
        return null;
    }

    /** The structure starts already handed out on a map. */
    private final java.util.Set<net.minecraft.world.level.levelgen.structure.StructureStart> exploredStarts =
            java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    /**
     * The start chunk (its middle) of the nearest structure of the tag among the starts this level's chunks hold,
     * within {@code radius} chunks; with {@code skipKnown} a start already found for a map is passed over.
     */
    public BlockPos findNearestMapStructure(TagKey<Structure> tag, BlockPos origin, int radius, boolean skipKnown) {
        net.minecraft.core.Registry<Structure> structures = registryAccess().lookupOrThrow(net.minecraft.core.registries.Registries.STRUCTURE);
        ChunkPos from = new ChunkPos(origin);
        net.minecraft.world.level.levelgen.structure.StructureStart found = null;
        BlockPos at = null;
        // This stub looks only through starts held by chunks already loaded, unlike the game,
        // which also finds structures in chunks not yet generated from their placement rules.
        for (LevelChunk chunk : loadedChunks()) {
            ChunkPos cp = chunk.getPos();
            if (Math.max(Math.abs(cp.x() - from.x()), Math.abs(cp.z() - from.z())) > radius) continue;
            for (net.minecraft.world.level.levelgen.structure.StructureStart start : chunk.getAllStarts().values()) {
                if (!start.isValid() || !structures.wrapAsHolder(start.getStructure()).is(tag)) continue;
                if (skipKnown && exploredStarts.contains(start)) continue;
                BlockPos pos = new BlockPos(cp.getMiddleBlockX(), 0, cp.getMiddleBlockZ());
                if (at == null || pos.distSqr(origin.atY(0)) < at.distSqr(origin.atY(0))) {
                    found = start;
                    at = pos;
                }
            }
        }
        if (found != null) exploredStarts.add(found);
        return at;
    }

    // ---- maps: the data of each filled map by its id ----

    private final java.util.Map<net.minecraft.world.level.saveddata.maps.MapId, net.minecraft.world.level.saveddata.maps.MapItemSavedData> maps = new java.util.HashMap<>();

    public net.minecraft.world.level.saveddata.maps.MapItemSavedData getMapData(net.minecraft.world.level.saveddata.maps.MapId id) { return maps.get(id); }

    public void setMapData(net.minecraft.world.level.saveddata.maps.MapId id, net.minecraft.world.level.saveddata.maps.MapItemSavedData data) { maps.put(id, data); }

    // ---- players ----

    public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : getAllEntities()) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }

    public List<ServerPlayer> getPlayers(Predicate<? super ServerPlayer> filter) {
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer p : players()) if (filter.test(p)) out.add(p);
        return out;
    }

    public ServerPlayer getPlayerByUUID(UUID uuid) {
        for (ServerPlayer p : players()) if (p.getUUID().equals(uuid)) return p;
        return null;
    }

    public boolean addNewPlayer(ServerPlayer player) {
        if (server != null && !server.getPlayerList().getPlayers().contains(player)) server.getPlayerList().getPlayers().add(player);
        return addFreshEntity(player);
    }

    public void removePlayerImmediately(ServerPlayer player, Entity.RemovalReason reason) {
        player.remove(reason);
        entities.remove(player);
    }

    /** The closest player the conditions accept as seen from {@code looker}. */
    public net.minecraft.world.entity.player.Player getNearestPlayer(
            net.minecraft.world.entity.ai.targeting.TargetingConditions conditions, net.minecraft.world.entity.LivingEntity looker) {
        ServerPlayer nearest = null;
        double best = Double.MAX_VALUE;
        for (ServerPlayer p : players()) {
            if (!conditions.test(looker, p)) continue;
            double d = p.distanceToSqr(looker);
            if (d < best) { best = d; nearest = p; }
        }
        return nearest;
    }

    public boolean hasNearbyAlivePlayer(double x, double y, double z, double range) {
        for (ServerPlayer p : players()) {
            // A negative range is squared here, so it matches only players within that distance,
            // unlike the game, where a negative range accepts a player at any distance.
            if (p.isAlive() && !p.isSpectator() && p.distanceToSqr(x, y, z) < range * range) return true;
        }
        return false;
    }

    // ---- particles: plain, nothing is sent ----

    public <T extends ParticleOptions> int sendParticles(T options, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        // Nothing is sent in this stub and the requested count is returned, unlike the game, which
        // sends the particle packet to the players in range and returns how many players it
        // reached.
        return count;
    }

    public <T extends ParticleOptions> int sendParticles(T options, boolean overrideLimiter, boolean alwaysShow, double x, double y,
            double z, int count, double dx, double dy, double dz, double speed) {
        return count;
    }

    public <T extends ParticleOptions> boolean sendParticles(ServerPlayer player, T options, boolean overrideLimiter, boolean alwaysShow,
            double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        // This stub always returns true and sends nothing, unlike the game, which sends only to a
        // player within range and returns false for one too far away.
        return true;
    }

    // ---- ticking ----

    /** One game tick of this level. */
    public void tick(BooleanSupplier hasTime) {
        gameTime++;
        if (getGameRules().get(GameRules.ADVANCE_TIME)) dayTime++;
        runScheduledBlockTicks();
        tickRandomBlocks(getGameRules().get(GameRules.RANDOM_TICK_SPEED));
        if (getGameRules().get(GameRules.SPAWN_MOBS)) net.minecraft.world.level.NaturalSpawner.spawnForPlayers(this, random);
        for (Entity e : getAllEntities()) {
            // Passengers tick after their vehicle, which then puts them in place (as the host does).
            // A player's tick here is the level's part; its own tick (doTick) is driven by its connection.
            if (!e.isRemoved() && !e.isPassenger()) {
                tickEntity(e, e::tick);
                tickPassengers(e);
            }
        }
        entities.removeIf(Entity::isRemoved);
        tickBlockEntities();
    }

    private void tickPassengers(Entity vehicle) {
        for (Entity passenger : List.copyOf(vehicle.getPassengers())) {
            if (passenger.isRemoved() || passenger.getVehicle() != vehicle) continue;
            if (!(passenger instanceof net.minecraft.world.entity.player.Player)) tickEntity(passenger, passenger::rideTick);
            else tickEntity(passenger, () -> {
                passenger.tick();
                if (passenger.isPassenger()) vehicle.positionRider(passenger);
            });
            tickPassengers(passenger);
        }
    }

    /** NeoForge's entity tick events around the tick; cancelling the first skips the tick. */
    private static void tickEntity(Entity entity, Runnable tick) {
        if (NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(entity)).isCanceled()) return;
        tick.run();
        NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
    }

    /** Picks {@code speed} random positions in every non-empty section and random-ticks what stands there. */
    protected void tickRandomBlocks(int speed) {
        if (speed <= 0) return;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (LevelChunk chunk : new ArrayList<>(loadedChunks())) {
            ChunkPos cp = chunk.getPos();
            for (int sy = getMinSectionY(); sy <= getMaxSectionY(); sy++) {
                if (chunk.nonAirCount(sy) == 0) continue;
                for (int i = 0; i < speed; i++) {
                    cursor.set(cp.getMinBlockX() + random.nextInt(16), (sy << 4) + random.nextInt(16), cp.getMinBlockZ() + random.nextInt(16));
                    BlockState state = chunk.getBlockState(cursor);
                    // Only block states get random ticks in this stub, unlike the game, which also
                    // random-ticks the fluid state at each picked position.
                    if (state.isRandomlyTicking()) state.randomTick(this, cursor.immutable(), random);
                }
            }
        }
    }
}
