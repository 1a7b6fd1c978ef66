/*
 * Grows a cave as sets of block positions from a source chunk, a random source and a density
 * function, and stores them grouped by chunk for later placement. The static build wraps a fresh
 * network in a Builder. Its start picks a floor point, carves a room, and walks tunnels that
 * recurse into branches and end in dead ends, some dressed with features. Every carve goes through
 * gas, which filters by density and indexes the position, and every decoration goes through prop.
 * One budget, decremented per tunnel step, bounds the walk; the optional entrance passage and the
 * cluster pass run after it, and clusters read the finished gas set.
 */
package net.eltarix.upfall.content.quantum.cave;

import it.unimi.dsi.fastutil.longs.Long2DoubleOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.longs.LongList;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.ToDoubleFunction;

import net.eltarix.upfall.compat.mc.McChunks;
import net.eltarix.upfall.content.quantum.QuantumBlocks;
import net.eltarix.upfall.content.quantum.QuantumLoot;
import net.eltarix.upfall.content.quantum.cluster.FlickerShardClusterBlock;
import net.eltarix.upfall.registry.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.RailBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SkullBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.RailShape;
import net.minecraft.world.level.block.state.properties.RotationSegment;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * The carved air network of one gas cave, grown from a source chunk through a density field.
 *
 * <p>The network is a budgeted random walk: worm tunnels and dug drifts leave a start room,
 * branch, and end in dead ends that may hold a feature (camp, vein, cave-in, skeleton). An
 * optional shaft opens the network to the outside.
 *
 * <p>The result is the gas lattice, the entrance shaft blocks and its opening, the dead ends,
 * and block props (barrels and chests with loot, lanterns, decorations, timbers, clusters),
 * all grouped by chunk for later placement.
 */
public final class GasCaveNetwork {
        /** A discrete block placed in the cave after the carve pass ({@link #props}). */
        public record Prop(long pos, BlockState state, ResourceKey<LootTable> loot,
                        /** Props that need solid surroundings to be placed. */
                        boolean solidOnly) {
        }

        /** Knobs taken from the cave's config. */
        public record Settings(
                        double margin,
                        int minY,
                        int maxY,
                        int maxLength,
                        double branchChance,
                        double entranceChance,
                        double dugChance,
                        double deadEndFeatureChance,
                        double clusterChance) {
        }

        /** What a dead end holds ({@link #deadEnds}, parallel to it). */
        public enum DeadEnd {
                /**
                 * NONE must stay the first constant: deadEnd draws a feature from ordinal 1
                 * upward, so whatever sits at ordinal 0 is never drawn and is used only when no
                 * feature is chosen.
                 */
                NONE,
                /** Camp: barrels (loot), a spent lantern, a pickaxe; a rail run back along the tunnel. */
                CAMP,
                /** Quantum vein: clusters peering through small holes. */
                VEIN,
                /** Cave-in: rubble heap, a snapped ironbark beam with a fence, a chest (loot) past the fall. */
                CAVE_IN,
                /** Scattered skeleton: bone scatter, skull, cracked mask, a spent lantern. */
                SKELETON

        }

        /**
         * Shared result for caves that carved nothing; its accessors hand out the same live
         * collections as any network, so writing into them would change this one instance for
         * every caller.
         */
        public static final GasCaveNetwork EMPTY = new GasCaveNetwork();

        /**
         * Carved positions (BlockPos.asLong) grouped under the chunk key of the column they fall
         * in; filled only by gas, which appends each position once.
         */
        private final Long2ObjectMap<LongList> gas = new Long2ObjectOpenHashMap<>();
        /**
         * Every carved position, used to dedupe carving and by the cluster, camp and vein passes
         * to test whether a block is already open air.
         */
        private final LongSet gasSet = new LongOpenHashSet();
        /**
         * Positions newly carved while the entrance passage was dug; gas returns early for blocks
         * already open, so tunnel blocks the passage crosses are not here, and every entry is also
         * in gasSet.
         */
        private final LongSet entranceSet = new LongOpenHashSet();
        /**
         * Props grouped by chunk key, in the order they were recorded; nothing dedupes them, so
         * two props may name the same position.
         */
        private final Long2ObjectMap<List<Prop>> props = new Long2ObjectOpenHashMap<>();
        /**
         * Floor positions of dead ends in the order the depth-first walk reached them;
         * deadEndKinds holds the matching kind at the same index.
         */
        private final List<BlockPos> deadEnds = new ArrayList<>();
        /**
         * Appended together with deadEnds in deadEnd, which keeps both lists the same length.
         */
        private final List<DeadEnd> deadEndKinds = new ArrayList<>();

        /**
         * Left null unless the entrance dig reached a position whose density one block up is
         * negative.
         */
        private BlockPos entrance;
        /**
         * Set once at the end of start as maxLength minus the budget left over.
         */
        private int length;

        private GasCaveNetwork() {
        }

        /**
         * Emptiness is judged by carved gas alone; props recorded without any gas do not count,
         * and build then returns EMPTY instead of this network.
         */
        public boolean isEmpty() {
                return this.gasSet.isEmpty();
        }

        /**
         * McChunks.key(chunk) must produce the same key gas computes from block x and z shifted
         * right by 4; a chunk with no entry gives an immutable empty list, otherwise the live list
         * comes back.
         */
        public LongList gasIn(ChunkPos chunk) {
                LongList list = this.gas.get(McChunks.key(chunk));
                return list == null ? LongList.of() : list;
        }

        /**
         * Same keying as gasIn; chunks with no props get an immutable empty list.
         */
        public List<Prop> propsIn(ChunkPos chunk) {
                List<Prop> list = this.props.get(McChunks.key(chunk));
                return list == null ? List.of() : list;
        }

        /** Whether the carve turned this block into gas. */
        public boolean isGas(BlockPos pos) {
                // Looked up with the same asLong packing gas stores, so any position with
                // identical coordinates matches.
                return this.gasSet.contains(pos.asLong());
        }

        /**
         * Counts distinct positions, since gasSet never holds a key twice.
         */
        public int gasCount() {
                return this.gasSet.size();
        }

        /**
         * The live set, not a copy.
         */
        public LongSet gasBlocks() {
                return this.gasSet;
        }

        /** The subset of {@link #gasBlocks} carved to open the cave to the outside. */
        public LongSet entranceBlocks() {
                // Live set; passage blocks that the tunnels had already opened are not in it.
                return this.entranceSet;
        }

        /**
         * Live list, index-aligned with deadEndKinds.
         */
        public List<BlockPos> deadEnds() {
                return this.deadEnds;
        }

        /** Parallel to {@link #deadEnds} ({@link DeadEnd#NONE} for plain bays). */
        public List<DeadEnd> deadEndKinds() {
                // Live list; every entry was appended in the same deadEnd call as its position.
                return this.deadEndKinds;
        }

        /** Where the entrance shaft broke out, or null when none did. */
        public BlockPos entrance() {
                // Set only by entrance after a break-out, so a dig that never broke out leaves its
                // carved blocks in entranceBlocks while this stays null.
                return this.entrance;
        }

        /** Tunnel blocks used out of the budget — a cheap size readout. */
        public int length() {
                // Worked example: with maxLength 300 and 120 budget left at the end of start, this
                // reads 180.
                return this.length;
        }

        /** Every chunk's props, keyed by chunk. */
        public Map<Long, List<Prop>> allProps() {
                // Returns the fastutil map itself through its boxed Map view, so callers see the
                // same lists propsIn returns.
                return this.props;
        }

        /** Builds the network grown from {@code source}; {@link #EMPTY} when nothing was carved. */
        public static GasCaveNetwork build(ChunkPos source, RandomSource random, ToDoubleFunction<BlockPos> density,
                        Settings settings) {
                // A fresh network per call; the Builder writes straight into its private fields.
                Builder builder = new Builder(new GasCaveNetwork(), source, random, density, settings);
                // start returns false only when neither attempt found a deep enough start height.
                if (!builder.start()) {
                        return EMPTY;
                }
                // A start can succeed yet carve nothing, because room and gas may reject every
                // block on density; that case also maps to EMPTY.
                return builder.network.isEmpty() ? EMPTY : builder.network;
        }

        /**
         * The budgeted random-walk: tunnels out of the start room, branching, sprouting dead ends,
         * then clusters salted along the tunnel path. One shared budget bounds the whole network.
         */
        private static final class Builder {
                /**
                 * Largest horizontal distance, in blocks, a tunnel centre or drift position may
                 * sit from the source chunk's middle block on x or z; only centres are checked, so
                 * carved walls can reach a few blocks past it.
                 */
                private static final int MAX_REACH = 100;
                /**
                 * Branching stops once a tunnel at this depth ends, so tunnels exist at depths 0
                 * through 4.
                 */
                private static final int MAX_DEPTH = 4;
                /**
                 * Straight steps sample density only on every third step (0, 3, 6, ...); bounds
                 * are checked on every step.
                 */
                private static final int CHECK_EVERY = 3;
                /**
                 * Added to settings.margin in the start, step and dead-end density tests; e.g.
                 * margin 3 makes the start threshold 5.
                 */
                private static final double SKIPPED_MARGIN = 2.0;

                final GasCaveNetwork network;
                final ChunkPos source;
                final RandomSource random;
                final ToDoubleFunction<BlockPos> density;
                final Settings settings;
                /** Tunnel path nodes, for salting clusters along. */
                final List<BlockPos> nodes = new ArrayList<>();
                /**
                 * Shared by every tunnel; each worm or drift step attempt takes one, whichever
                 * branch runs it.
                 */
                int budget;
                /**
                 * True only inside entrance; makes gas skip its density test and record into
                 * entranceSet.
                 */
                boolean carvingEntrance;

                Builder(GasCaveNetwork network, ChunkPos source, RandomSource random,
                                ToDoubleFunction<BlockPos> density, Settings settings) {
                        this.network = network;
                        this.source = source;
                        this.random = random;
                        // Tunnels sample the same blocks repeatedly — cache each density lookup.
                        this.density = memoize(density);
                        this.settings = settings;
                        // Starts at maxLength and only ever counts down.
                        this.budget = settings.maxLength();
                }

                /**
                 * Wraps the density function with an unbounded per-builder cache keyed by asLong.
                 */
                private static ToDoubleFunction<BlockPos> memoize(ToDoubleFunction<BlockPos> density) {
                        Long2DoubleOpenHashMap cache = new Long2DoubleOpenHashMap();
                        return pos -> {
                                long key = pos.asLong();
                                // containsKey is checked first because the map's get returns 0 for
                                // a missing key, which could not be told apart from a sampled
                                // density of 0.
                                if (cache.containsKey(key)) {
                                        return cache.get(key);
                                }
                                double value = density.applyAsDouble(pos);
                                cache.put(key, value);
                                return value;
                        };
                }

                /**
                 * Returns false only when no start was found; otherwise it always fills length and
                 * returns true, even if nothing ended up carved.
                 */
                boolean start() {
                        // Try up to two random columns of the source chunk, picking a random
                        // sampled height deep enough inside the density field.
                        BlockPos start = null;
                        for (int attempt = 0; attempt < 2 && start == null; attempt++) {
                                // Columns lie on a 4-block grid inside the chunk: with minimum
                                // block x 32, x is 32, 36, 40 or 44.
                                int x = this.source.getMinBlockX() + this.random.nextInt(4) * 4;
                                int z = this.source.getMinBlockZ() + this.random.nextInt(4) * 4;
                                List<Integer> slots = new ArrayList<>();
                                // Scans downward in steps of 8 from maxY rounded down to a
                                // multiple of 8; floorDiv rounds negatives downward too, so maxY
                                // -5 starts at -8 and maxY 100 at 96.
                                for (int y = Math.floorDiv(this.settings.maxY(), 8) * 8; y >= this.settings.minY();
                                                y -= 8) {
                                        if (this.density.applyAsDouble(new BlockPos(x, y, z))
                                                        >= this.settings.margin() + SKIPPED_MARGIN) {
                                                slots.add(y - 1); // step onto the floor of the room
                                        }
                                }
                                // A second attempt runs only when the first column found no slot.
                                if (!slots.isEmpty()) {
                                        start = new BlockPos(x, slots.get(this.random.nextInt(slots.size())), z);
                                }
                        }
                        if (start == null) {
                                return false;
                        }

                        // Radius 2 or 3; room returns without carving when the point is not deep
                        // enough, and the arms still start from here.
                        room(start, 2 + this.random.nextInt(2));

                        // Copied into an ArrayList because the stream's list cannot be modified
                        // and shuffle swaps in place.
                        List<Direction> dirs = new ArrayList<>(Direction.Plane.HORIZONTAL.stream().toList());
                        shuffle(dirs);
                        // Two or three arms, each in a distinct horizontal direction, since the
                        // shuffled list holds all four once.
                        int arms = 2 + this.random.nextInt(2);
                        // Later arms are skipped once earlier arms have spent the budget.
                        for (int i = 0; i < arms && this.budget > 0; i++) {
                                tunnel(start, dirs.get(i), 0);
                        }

                        // The entrance starts from a random tunnel node; with no nodes there is
                        // nowhere to start from, so it is skipped.
                        if (!this.nodes.isEmpty() && this.random.nextDouble() < this.settings.entranceChance()) {
                                entrance(this.nodes.get(this.random.nextInt(this.nodes.size())));
                        }
                        // Runs last because it looks for open mouths and walls in gasSet, which is
                        // complete only after the tunnels and the entrance.
                        clusters();

                        this.network.length = this.settings.maxLength() - this.budget;
                        return true;
                }

                /** Continues from a node with a dug drift (never at depth 0) or a worm tunnel. */
                void tunnel(BlockPos origin, Direction out, int depth) {
                        // Depth 0 never takes this branch, so tunnels leaving the start room are
                        // worms.
                        if (depth > 0 && this.random.nextDouble() < this.settings.dugChance()) {
                                dugTunnel(origin, out, depth);
                                return;
                        }
                        // Converts the direction's yaw to the walk's heading, where x moves by cos
                        // and z by sin: SOUTH has yaw 0, giving pi/2 and a step toward +z; EAST
                        // has 270 degrees, giving 2 pi and a step toward +x. The jitter adds up to
                        // 0.4 radians either way.
                        wormTunnel(origin,
                                        out.toYRot() * Mth.DEG_TO_RAD + Mth.HALF_PI
                                                        + (this.random.nextFloat() - 0.5F) * 0.8F,
                                        depth);
                }

                /**
                 * A winding worm tunnel: a drifting heading with momentum that tries small turns
                 * when blocked, carving an ellipsoid at each step.
                 */
                void wormTunnel(BlockPos origin, float yaw, int depth) {
                        // Horizontal radius 1.6 to 2.5 and vertical half-height 1.35 to 1.85,
                        // fixed for the whole tunnel; length is 18 to 43 steps before budget or
                        // blockage cut it short.
                        float radius = 1.6F + this.random.nextFloat() * 0.9F;
                        float vertical = 1.35F + this.random.nextFloat() * 0.5F;
                        int length = 18 + this.random.nextInt(26);
                        double x = origin.getX() + 0.5;
                        // Raising the centre by 0.7 of the vertical half-height puts the first
                        // ellipsoid's flat floor, 0.7 of it below the centre, level with the
                        // origin.
                        double y = origin.getY() + vertical * 0.7;
                        double z = origin.getZ() + 0.5;
                        // If no step advances, the tip stays at the origin and the dead end or
                        // branch point is placed there.
                        BlockPos tip = origin;
                        // Heading is smoothed continuous state: yaw and pitch drift with momentum,
                        // and pitch is hard-bounded.
                        float pitch = 0;
                        float yawVelocity = 0;
                        float pitchVelocity = 0;
                        // The budget is tested before it is decremented, so the test that ends the
                        // loop also takes one, and a step that then fails to advance still costs
                        // one.
                        for (int step = 0; step < length && this.budget-- > 0; step++) {
                                // Each velocity decays and gets a kick from the difference of two
                                // uniform draws, which lies in -1 to 1 and favours small values,
                                // so heading changes build up smoothly instead of jumping.
                                yawVelocity = yawVelocity * 0.8F + (this.random.nextFloat() - this.random.nextFloat()) * 0.35F;
                                pitchVelocity = pitchVelocity * 0.7F + (this.random.nextFloat() - this.random.nextFloat()) * 0.12F;
                                yaw += yawVelocity * 0.45F;
                                // Pitch is clamped to plus or minus 0.45 radians, so one step
                                // rises or falls at most about 0.43 blocks.
                                pitch = Mth.clamp(pitch * 0.85F + pitchVelocity, -0.45F, 0.45F);
                                // Try straight first, then gentle and wider turns.
                                boolean advanced = false;
                                // Each candidate moves the centre by a unit vector. Offsets are
                                // tried in this order, each with a random sign, so straight ahead
                                // comes first, then 0.5 and 1.0 radian turns.
                                for (float offset : new float[] { 0, 0.5F, -0.5F, 1.0F, -1.0F }) {
                                        float candidateYaw = yaw + (this.random.nextBoolean() ? offset : -offset);
                                        double nx = x + Mth.cos(candidateYaw) * Mth.cos(pitch);
                                        double ny = y + Mth.sin(pitch);
                                        double nz = z + Mth.sin(candidateYaw) * Mth.cos(pitch);
                                        // Turning candidates always sample density; straight ones
                                        // sample only every CHECK_EVERY steps.
                                        if (!validCenter(nx, ny, nz, vertical, step % CHECK_EVERY == 0 || offset != 0)) {
                                                continue;
                                        }
                                        // An accepted turn becomes the new heading, so later steps
                                        // continue from it.
                                        yaw = candidateYaw;
                                        x = nx; y = ny; z = nz;
                                        advanced = true;
                                        break;
                                }
                                if (!advanced) {
                                        break; // boxed in within this turn range — end here
                                }
                                // The radius wobbles by up to 0.15 per step; the returned floor
                                // block under the centre becomes the tip and a path node.
                                tip = ellipsoid(x, y, z, radius + (this.random.nextFloat() - 0.5F) * 0.3F, vertical);
                                this.nodes.add(tip);
                        }

                        // The final heading snapped to the closest horizontal direction gives the
                        // dead end's facing, so features extend the way the tunnel was going.
                        Direction heading = Direction.getApproximateNearest(Mth.cos(yaw), 0, Mth.sin(yaw));
                        // Ends here when the depth limit is reached, the budget is spent or the
                        // branch roll fails; e.g. branchChance 0.3 means a 70% dead end.
                        if (depth >= MAX_DEPTH || this.budget <= 0 || this.random.nextDouble() >= this.settings.branchChance()) {
                                deadEnd(tip, heading);
                                return;
                        }
                        // A junction room at the tip before branching; room may skip it on
                        // density.
                        room(tip, 2 + this.random.nextInt(2));
                        // One branch, or two with 45% chance.
                        int branches = 1 + (this.random.nextFloat() < 0.45F ? 1 : 0);
                        float[] offsets = { 0, 1.1F, -1.1F };
                        // Branches take consecutive entries from a random starting index, so two
                        // branches never share an offset: start 2 gives -1.1 then 0 radians.
                        int start = this.random.nextInt(offsets.length);
                        for (int i = 0; i < branches && this.budget > 0; i++) {
                                float offset = offsets[(start + i) % offsets.length];
                                // Each branch gets up to plus or minus 0.25 radians of extra
                                // jitter and one more depth.
                                wormTunnel(tip, yaw + offset + (this.random.nextFloat() - 0.5F) * 0.5F, depth + 1);
                        }
                }

                /** Centre validation: bounds always, plus density depth when sampled. */
                boolean validCenter(double x, double y, double z, float vertical, boolean deep) {
                        // BlockPos.containing floors each coordinate, so a centre at x -0.3 tests
                        // block -1.
                        BlockPos block = BlockPos.containing(x, y, z);
                        // Example with margin 3 and vertical 1.5: a sampled centre needs density
                        // of at least 6.5.
                        return block.getY() >= this.settings.minY()
                                        && block.getY() <= this.settings.maxY()
                                        && Math.abs(block.getX() - this.source.getMiddleBlockX()) <= MAX_REACH
                                        && Math.abs(block.getZ() - this.source.getMiddleBlockZ()) <= MAX_REACH
                                        && (!deep || this.density.applyAsDouble(block)
                                                        >= this.settings.margin() + vertical + SKIPPED_MARGIN);
                }

                /** An ellipsoid cut flat at its floor; returns the floor block under its centre. */
                BlockPos ellipsoid(double x, double y, double z, float radius, float vertical) {
                        // Blocks below the floor row are skipped, flattening the underside; the
                        // floor sits 0.7 of the half-height under the centre.
                        int floor = Mth.floor(y - vertical * 0.7);
                        // Bounds are rounded up, so radius 2.1 scans 7 blocks across on x and z.
                        int rx = Mth.ceil(radius);
                        int ry = Mth.ceil(vertical);
                        for (int dx = -rx; dx <= rx; dx++) {
                                for (int dz = -rx; dz <= rx; dz++) {
                                        for (int dy = -ry; dy <= ry; dy++) {
                                                int bx = Mth.floor(x) + dx;
                                                int by = Mth.floor(y) + dy;
                                                int bz = Mth.floor(z) + dz;
                                                if (by < floor) {
                                                        continue; // flat floor
                                                }
                                                // Distances use block centres scaled per axis, so
                                                // the test is the unit-ellipsoid inequality.
                                                double ex = (bx + 0.5 - x) / radius;
                                                double ey = (by + 0.5 - y) / vertical;
                                                double ez = (bz + 0.5 - z) / radius;
                                                if (ex * ex + ey * ey + ez * ez <= 1) {
                                                        // gas may still refuse the block on density, so the
                                                        // shape can come out partial.
                                                        gas(new BlockPos(bx, by, bz));
                                                }
                                        }
                                }
                        }
                        // Returned whether or not any block was carved.
                        return new BlockPos(Mth.floor(x), floor, Mth.floor(z));
                }

                /** A straight flat-floored drift with timber supports, possibly branching at its end. */
                void dugTunnel(BlockPos origin, Direction out, int depth) {
                        // Fixed 3 by 3 cross-section; length is 10 to 21 steps.
                        final int width = 3;
                        final int height = 3;
                        int length = 10 + this.random.nextInt(12);
                        BlockPos at = origin;
                        for (int step = 0; step < length; step++) {
                                // Checked and decremented per step; running out ends the drift as
                                // a dead end at the last reached position.
                                if (this.budget-- <= 0) {
                                        deadEnd(at, out);
                                        return;
                                }
                                BlockPos forward = at.relative(out);
                                // The next position must lie within bounds and, on every third
                                // step, be deep enough at its mid height.
                                if (!valid(forward, height, step % CHECK_EVERY == 0)) {
                                        deadEnd(at, out);
                                        return;
                                }
                                // Shifting one block counterclockwise centres the 3-wide
                                // cross-section on the drift line: carveColumn then covers the
                                // counterclockwise side, the centre and the clockwise side.
                                BlockPos column = forward.relative(out.getClockWise(), -(width / 2));
                                carveColumn(column, out, width, height);
                                // Supports stand on steps 2, 6, 10 and so on, one every four
                                // blocks.
                                if (step % 4 == 2) {
                                        supports(column, out, width, height);
                                }
                                at = forward;
                                // Each drift position becomes a path node for clusters and a
                                // possible entrance start.
                                this.nodes.add(at);
                        }
                        if (depth >= MAX_DEPTH || this.budget <= 0
                                        || this.random.nextDouble() >= this.settings.branchChance()) {
                                deadEnd(at, out);
                                return;
                        }
                        // A radius-2 junction room at the end, before the exits are chosen.
                        room(at, 2);
                        // Forward, right and left are shuffled, so up to two branches leave in
                        // distinct directions; backwards is never among them.
                        List<Direction> exits = new ArrayList<>(List.of(out, out.getClockWise(), out.getCounterClockWise()));
                        shuffle(exits);
                        int branches = 1 + (this.random.nextFloat() < 0.45F ? 1 : 0);
                        for (int i = 0; i < branches && this.budget > 0; i++) {
                                // Goes through tunnel, so each branch again rolls between a drift
                                // and a worm.
                                tunnel(at, exits.get(i), depth + 1);
                        }
                }

                /** Validation: within height bounds and reach of the source chunk, deep enough when sampled. */
                boolean valid(BlockPos pos, int height, boolean deep) {
                        // Density is read height / 2 above the position, the middle of the
                        // cross-section: one block up for height 3.
                        return pos.getY() >= this.settings.minY()
                                        && pos.getY() <= this.settings.maxY()
                                        && Math.abs(pos.getX() - this.source.getMiddleBlockX()) <= MAX_REACH
                                        && Math.abs(pos.getZ() - this.source.getMiddleBlockZ()) <= MAX_REACH
                                        && (!deep || this.density.applyAsDouble(pos.above(height / 2))
                                                        >= this.settings.margin() + SKIPPED_MARGIN);
                }

                /**
                 * Carves width by height blocks, starting at column and stepping clockwise and
                 * upward.
                 */
                void carveColumn(BlockPos column, Direction out, int width, int height) {
                        Direction side = out.getClockWise();
                        for (int w = 0; w < width; w++) {
                                for (int h = 0; h < height; h++) {
                                        gas(column.relative(side, w).above(h));
                                }
                        }
                }

                /** A round room, one block lower at its rim. */
                void room(BlockPos centre, int radius) {
                        // Requires density above the centre of at least margin plus radius: margin
                        // 3 and radius 2 need 5.
                        if (this.density.applyAsDouble(centre.above()) < this.settings.margin() + radius) {
                                return; // not deep enough to hold the room
                        }
                        // Height is 3 or 4 blocks, shared by the whole room.
                        int height = 3 + this.random.nextInt(2);
                        for (int dx = -radius; dx <= radius; dx++) {
                                for (int dz = -radius; dz <= radius; dz++) {
                                        // Example for radius 2: offset (2,0) has distance 2, past
                                        // 1.5, so it is rim and one block shorter; (2,1) at about
                                        // 2.24 is rim; (2,2) at about 2.83 exceeds 2.5 and stays
                                        // solid; (1,1) at about 1.41 gets full height.
                                        double distance = Math.sqrt((double) dx * dx + (double) dz * dz);
                                        if (distance > radius + 0.5) {
                                                continue;
                                        }
                                        int rim = distance > radius - 0.5 ? height - 1 : height;
                                        for (int dy = 0; dy < rim; dy++) {
                                                gas(centre.offset(dx, dy, dz));
                                        }
                                }
                        }
                }

                /** Ironbark log posts on both sides of the drift with a crossbeam over the top. */
                void supports(BlockPos column, Direction out, int width, int height) {
                        Direction side = out.getClockWise();
                        // The beam is the same log turned to lie along the cross axis, unlike the
                        // upright posts.
                        BlockState post = ModBlocks.IRONBARK.log().get().defaultBlockState();
                        BlockState beam = post.setValue(RotatedPillarBlock.AXIS, side.getAxis());
                        // Posts stand one block outside the carved cross-section on each side, at
                        // -1 and at width, since carving covers 0 to width - 1.
                        BlockPos left = column.relative(side, -1);
                        BlockPos right = column.relative(side, width);
                        for (int h = 0; h < height; h++) {
                                // solidOnly marks the timbers as needing solid surroundings when
                                // placed.
                                prop(left.above(h), post, null, true);
                                prop(right.above(h), post, null, true);
                        }
                        // The beam spans post to post, width + 2 blocks, on the row just above the
                        // carved height.
                        for (int w = -1; w <= width; w++) {
                                prop(column.relative(side, w).above(height), beam, null, true);
                        }
                }

                /** Clusters along the tunnel path, each grown against the wall it faces. */
                void clusters() {
                        // Horizontal faces appear twice and UP and DOWN once each, so a draw is
                        // horizontal 80% of the time and vertical 10% each.
                        Direction[] faces = {
                                        Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST, Direction.UP,
                                        Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST, Direction.DOWN
                        };
                        for (BlockPos node : this.nodes) {
                                // Per-node roll at four times clusterChance: 0.05 gives 0.2.
                                if (this.random.nextDouble() >= this.settings.clusterChance() * 4) {
                                        continue;
                                }
                                Direction face = faces[this.random.nextInt(faces.length)];
                                // Vertical faces start one block above the node; horizontal ones
                                // start at the node or one above.
                                BlockPos mouth = node.above(face.getAxis() == Direction.Axis.Y ? 1 : this.random.nextInt(2));
                                if (!this.network.gasSet.contains(mouth.asLong())) {
                                        continue; // only open-air mouths grow clusters
                                }
                                int depth = 0;
                                // Walks toward the face through open air for at most six blocks,
                                // ending on the last open block before rock.
                                while (depth < 6 && this.network.gasSet.contains(mouth.relative(face).asLong())) {
                                        mouth = mouth.relative(face);
                                        depth++;
                                }
                                // A cluster needs a wall to grow on.
                                if (this.network.gasSet.contains(mouth.relative(face).asLong())) {
                                        // Six steps that still did not reach rock leave this node
                                        // without a cluster.
                                        continue;
                                }
                                // FACING is set opposite to the walked face, so the cluster points
                                // back into the open space from the wall it touches; nothing stops
                                // two nodes from placing at the same spot.
                                prop(mouth, QuantumBlocks.FLICKER_SHARD_CLUSTER.get()
                                                .defaultBlockState().setValue(FlickerShardClusterBlock.FACING, face.getOpposite()),
                                                null, false);
                        }
                }

                /** Carves a passage toward the lowest density; registers the entrance where it breaks out. */
                void entrance(BlockPos from) {
                        BlockPos at = from;
                        Direction drift = towardsEdge(at);
                        boolean reached = false;
                        // Setting the flag before carving makes gas skip its density test, so the
                        // passage cuts through rock of any density.
                        this.carvingEntrance = true;
                        // Stops after 90 steps or as soon as one step breaks out.
                        for (int step = 0; step < 90 && !reached; step++) {
                                if (step % 6 == 5) {
                                        drift = towardsEdge(at); // re-aim every few steps
                                }
                                // towardsEdge returns a horizontal direction, so each step moves
                                // one block sideways at a constant height.
                                BlockPos next = at.relative(drift);
                                if (next.getY() < this.settings.minY() - 8) {
                                        break;
                                }
                                // Radius 1.5, half-height 1.4 and a centre 1.2 up put the flat
                                // floor at floor(y + 0.22), the step's own y, so the passage floor
                                // stays level with the start node.
                                ellipsoid(next.getX() + 0.5, next.getY() + 1.2, next.getZ() + 0.5, 1.5F, 1.4F);
                                // Break-out is judged one block above the step; a negative density
                                // there ends the dig.
                                if (this.density.applyAsDouble(next.above()) < 0) {
                                        reached = true;
                                }
                                at = next;
                        }
                        // Cleared before anything else can call gas, so only passage blocks bypass
                        // the density test.
                        this.carvingEntrance = false;
                        // When the dig never breaks out, the carved passage stays in gas and
                        // entranceBlocks but no entrance is recorded.
                        if (reached) {
                                this.network.entrance = at; // the first step that broke out
                        }
                }

                /**
                 * Samples density 12 blocks away in each horizontal direction, one block up, and
                 * picks the lowest; the strict comparison keeps the first of equal samples in the
                 * plane's order.
                 */
                Direction towardsEdge(BlockPos pos) {
                        Direction best = Direction.NORTH;
                        double bestDensity = Double.MAX_VALUE;
                        for (Direction direction : Direction.Plane.HORIZONTAL) {
                                double sampled = this.density.applyAsDouble(pos.relative(direction, 12).above());
                                if (sampled < bestDensity) {
                                        bestDensity = sampled;
                                        best = direction;
                                }
                        }
                        return best;
                }

                /**
                 * The facing is the direction the tunnel was going; features are built ahead of or
                 * behind the end along it.
                 */
                void deadEnd(BlockPos at, Direction facing) {
                        DeadEnd kind = DeadEnd.NONE;
                        // A feature needs the feature roll and solid rock ahead: density of at
                        // least margin + 2 two blocks on and margin + 1 five blocks on, the reach
                        // of the cave-in's chest.
                        if (this.random.nextDouble() < this.settings.deadEndFeatureChance()
                                        && this.density.applyAsDouble(at.relative(facing, 2).above())
                                                        >= this.settings.margin() + SKIPPED_MARGIN
                                        && this.density.applyAsDouble(at.relative(facing, 5).above())
                                                        >= this.settings.margin() + 1) {
                                DeadEnd[] kinds = DeadEnd.values();
                                // Skips ordinal 0 (NONE) and picks uniformly among the four
                                // features.
                                kind = kinds[1 + this.random.nextInt(kinds.length - 1)];
                        }
                        // Recorded before the feature is built, whatever the feature later carves.
                        this.network.deadEnds.add(at);
                        this.network.deadEndKinds.add(kind);
                        switch (kind) {
                                case NONE -> {
                                }
                                case CAMP -> camp(at, facing);
                                case VEIN -> vein(at, facing);
                                case CAVE_IN -> caveIn(at, facing);
                                case SKELETON -> skeleton(at, facing);
                        }
                }

                /** The miner's camp: a small room, barrels and a spent lantern at the end wall, a rail run. */
                void camp(BlockPos at, Direction facing) {
                        // side is the clockwise neighbour of facing, so w = -1 is the
                        // counterclockwise side.
                        Direction side = facing.getClockWise();
                        // A small room at the end of the tunnel, so props have floor to sit on.
                        for (int f = 0; f <= 2; f++) {
                                for (int w = -1; w <= 1; w++) {
                                        for (int h = 0; h < 3; h++) {
                                                gas(at.relative(facing, f).relative(side, w).above(h));
                                        }
                                }
                        }
                        // The end-wall row is two forward of the dead end, the last carved row of
                        // the room.
                        BlockPos wall = at.relative(facing, 2);
                        // Corner barrel with loot, opening upward; the optional barrel above it
                        // has no loot.
                        prop(wall.relative(side, -1), Blocks.BARREL.defaultBlockState()
                                        .setValue(BarrelBlock.FACING, Direction.UP), QuantumLoot.GAS_CAVE_SUPPLY, false);
                        if (this.random.nextBoolean()) {
                                prop(wall.relative(side, -1).above(), Blocks.BARREL.defaultBlockState()
                                                .setValue(BarrelBlock.FACING, facing.getOpposite()), null, false);
                        }
                        // Lantern in the other corner of the end row.
                        prop(wall.relative(side, 1), QuantumBlocks.SPENT_LANTERN.get().defaultBlockState(),
                                        null, false);
                        prop(wall, Blocks.BARREL.defaultBlockState()
                                        .setValue(BarrelBlock.FACING, facing.getOpposite()), QuantumLoot.GAS_CAVE_SUPPLY, false);
                        // Pickaxe one block into the room, turned to a random horizontal
                        // direction.
                        prop(at.relative(facing), QuantumBlocks.ABANDONED_PICKAXE.get()
                                        .defaultBlockState()
                                        .setValue(HorizontalDirectionalBlock.FACING,
                                                        Direction.Plane.HORIZONTAL.getRandomDirection(this.random)),
                                        null, false);
                        // A broken rail run back along the tunnel.
                        RailShape shape = facing.getAxis() == Direction.Axis.X ? RailShape.EAST_WEST : RailShape.NORTH_SOUTH;
                        // Two to five positions straight back from the dead end along the tunnel.
                        int rails = 2 + this.random.nextInt(4);
                        for (int r = 1; r <= rails; r++) {
                                BlockPos rail = at.relative(facing, -r);
                                // A rail goes only where the tunnel is already open, and each is
                                // kept with 85% chance, leaving gaps.
                                if (this.network.gasSet.contains(rail.asLong()) && this.random.nextFloat() < 0.85F) {
                                        prop(rail, Blocks.RAIL.defaultBlockState().setValue(RailBlock.SHAPE, shape), null, false);
                                }
                        }
                }

                /** A quantum vein: clusters in small holes through the closed end's walls. */
                void vein(BlockPos at, Direction facing) {
                        // side is clockwise of facing; each hole picks it, its opposite or the end
                        // wall with equal odds.
                        Direction side = facing.getClockWise();
                        // Holes open up to 2 blocks back from the end, into either side or the end wall.
                        for (int i = 0, holes = 4 + this.random.nextInt(4); i < holes; i++) {
                                Direction wall = switch (this.random.nextInt(3)) {
                                        case 0 -> side;
                                        case 1 -> side.getOpposite();
                                        default -> facing;
                                };
                                // A hole is 0 to 2 blocks back from the end, one block into the
                                // chosen wall, at floor level or one up.
                                BlockPos hole = at.relative(facing, -this.random.nextInt(3))
                                                .relative(wall).above(this.random.nextInt(2));
                                gas(hole);
                                if (this.random.nextFloat() < 0.5F) {
                                        // Half the time the hole is deepened by one more block
                                        // into the same wall.
                                        gas(hole.relative(wall));
                                }
                                // Clusters grow in the holes, facing back into the tunnel.
                                if (this.random.nextFloat() < 0.45F) {
                                        // The cluster sits in the deeper block only when that
                                        // block was carved and a coin flip picks it; otherwise it
                                        // sits in the first hole block.
                                        BlockPos mouth = this.random.nextFloat() < 0.5F
                                                        && this.network.gasSet.contains(hole.relative(wall).asLong())
                                                        ? hole.relative(wall) : hole;
                                        prop(mouth, QuantumBlocks.FLICKER_SHARD_CLUSTER.get()
                                                        .defaultBlockState()
                                                        .setValue(FlickerShardClusterBlock.FACING, wall.getOpposite()),
                                                        null, false);
                                }
                        }
                        // Pickaxe at the dead end, 40% of the time, facing the clockwise side.
                        if (this.random.nextFloat() < 0.4F) {
                                prop(at, QuantumBlocks.ABANDONED_PICKAXE.get()
                                                .defaultBlockState()
                                                .setValue(HorizontalDirectionalBlock.FACING, side),
                                                null, false);
                        }
                }

                /** A cave-in: rubble heap, snapped beam, a fence, a log post, loot past the fall. */
                void caveIn(BlockPos at, Direction facing) {
                        // side is clockwise of facing; the log post goes on the counterclockwise
                        // side.
                        Direction side = facing.getClockWise();
                        // Gas for the rubble to stand in.
                        for (int f = 1; f <= 5; f++) {
                                for (int h = 0; h < 2; h++) {
                                        gas(at.relative(facing, f).above(h));
                                }
                        }
                        // Heap blocks pick uniformly from all four kinds; the raised block in
                        // front of the heap draws only from the first two.
                        BlockState[] rubble = {
                                        ModBlocks.COBBLED_PEARLSTONE.get().defaultBlockState(),
                                        ModBlocks.COBBLED_DUSKSLATE.get().defaultBlockState(),
                                        Blocks.GRAVEL.defaultBlockState(),
                                        ModBlocks.PEARLSTONE.get().defaultBlockState()
                        };
                        // The heap fills rows 2 and 3 ahead, two high, plugging the carved run
                        // between the dead end and the chest spot at 5.
                        for (int f = 2; f <= 3; f++) {
                                for (int h = 0; h < 2; h++) {
                                        prop(at.relative(facing, f).above(h), rubble[this.random.nextInt(rubble.length)],
                                                        null, false);
                                }
                        }
                        // One more rubble block raised in front of the heap.
                        prop(at.relative(facing).above(), rubble[this.random.nextInt(2)], null, false);
                        // Stripped log lying along the tunnel axis at the dead end, as the snapped
                        // beam.
                        BlockState snapped = ModBlocks.IRONBARK.strippedLog().get()
                                        .defaultBlockState().setValue(RotatedPillarBlock.AXIS, facing.getAxis());
                        prop(at, snapped, null, false);
                        // Fence two blocks up, one block back toward the tunnel.
                        prop(at.relative(facing, -1).above(2), ModBlocks.IRONBARK.fence().get()
                                        .defaultBlockState().setValue(FenceBlock.WATERLOGGED, false), null, false);
                        // A two-high log post to one side.
                        prop(at.relative(side, -1), ModBlocks.IRONBARK.log().get().defaultBlockState(),
                                        null, true);
                        // Upper half of the two-high post beside the dead end; both halves are
                        // solidOnly.
                        prop(at.relative(side, -1).above(), ModBlocks.IRONBARK.log().get().defaultBlockState(),
                                        null, true);
                        // Chest with loot 55% of the time, five ahead past the heap, facing back
                        // toward it.
                        if (this.random.nextFloat() < 0.55F) {
                                prop(at.relative(facing, 5), Blocks.CHEST.defaultBlockState()
                                                .setValue(ChestBlock.FACING, facing.getOpposite()), QuantumLoot.GAS_CAVE_SUPPLY, false);
                        }
                }

                /** The lost miner: bones on the floor, skull, cracked mask, a spent lantern. */
                void skeleton(BlockPos at, Direction facing) {
                        // Carves nothing; the bones lie at the dead end and the other pieces go
                        // back along the already open tunnel.
                        prop(at, QuantumBlocks.SCATTERED_BONES.get()
                                        .defaultBlockState().setValue(HorizontalDirectionalBlock.FACING, facing),
                                        null, false);
                        BlockPos skull = at.relative(facing, -1);
                        // RotationSegment turns a random angle in degrees into one of the skull's
                        // rotation segments.
                        prop(skull, Blocks.SKELETON_SKULL.defaultBlockState()
                                        .setValue(SkullBlock.ROTATION,
                                                        RotationSegment.convertToSegment(this.random.nextFloat() * 360)),
                                        null, false);
                        // Mask two blocks back, facing back up the tunnel.
                        prop(at.relative(facing, -2), QuantumBlocks.CRACKED_VEIL_MASK.get()
                                        .defaultBlockState()
                                        .setValue(HorizontalDirectionalBlock.FACING, facing.getOpposite()), null, false);
                        if (this.random.nextFloat() < 0.5F) {
                                // Lantern three back half the time, set standing rather than
                                // hanging.
                                prop(at.relative(facing, -3), QuantumBlocks.SPENT_LANTERN.get()
                                                .defaultBlockState().setValue(LanternBlock.HANGING, false), null, false);
                        }
                }

                /**
                 * The only place carving happens; keeps gasSet, the per-chunk lists and
                 * entranceSet in step.
                 */
                void gas(BlockPos pos) {
                        long key = pos.asLong();
                        // Already carved blocks return before the entrance bookkeeping, so a block
                        // is counted once and never moves into entranceSet later.
                        if (this.network.gasSet.contains(key)) {
                                return;
                        }
                        // Outside the entrance shaft, only carve where the block itself and the
                        // rock above and below it are deep enough inside the density field.
                        if (!this.carvingEntrance && !(this.density.applyAsDouble(pos) > 1
                                        && this.density.applyAsDouble(pos.above(3)) > 0.5
                                        && this.density.applyAsDouble(pos.below(2)) > 0.5)) {
                                // Thresholds are fixed rather than tied to settings.margin:
                                // density 1.2 at the block, 0.6 three above and 0.4 two below is
                                // rejected by the last test.
                                return;
                        }
                        if (this.carvingEntrance) {
                                // Track the entrance shaft's blocks separately.
                                this.network.entranceSet.add(key);
                        }
                        // Always true here after the contains check; the chunk key uses x and z
                        // shifted right by 4, which floors negatives, so block x -1 lands in chunk
                        // -1, not 0.
                        if (this.network.gasSet.add(key)) {
                                this.network.gas.computeIfAbsent(McChunks.key(pos.getX() >> 4, pos.getZ() >> 4),
                                                k -> new LongArrayList()).add(key);
                        }
                }

                /**
                 * Records with no density or duplicate check; loot and solidOnly are carried
                 * through unchanged to placement.
                 */
                void prop(BlockPos pos, BlockState state, ResourceKey<LootTable> loot, boolean solidOnly) {
                        this.network.props
                                        .computeIfAbsent(McChunks.key(pos.getX() >> 4, pos.getZ() >> 4),
                                                        k -> new ArrayList<>())
                                        .add(new Prop(pos.asLong(), state, loot, solidOnly));
                }

                <T> void shuffle(List<T> list) {
                        // Fisher–Yates: swaps each slot, from the end down, with a random slot at
                        // or before it, drawing from the builder's random so the order is part of
                        // the same sequence as the rest of the walk.
                        for (int i = list.size() - 1; i > 0; i--) {
                                int j = this.random.nextInt(i + 1);
                                T t = list.get(i);
                                list.set(i, list.get(j));
                                list.set(j, t);
                        }
                }
        }
}
