package net.eltarix.upfall.content.aerie.worldgen;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.eltarix.upfall.content.aerie.AerieBlocks;
import net.eltarix.upfall.content.aerie.AerieLoot;
import net.eltarix.upfall.content.grotto.GrottoBlocks;
import net.eltarix.upfall.content.hamlet.HamletBlocks;
import net.eltarix.upfall.content.mobs.MobEntities;
import net.eltarix.upfall.content.quantum.QuantumBlocks;
import net.eltarix.upfall.registry.ModBlocks;
import net.eltarix.upfall.registry.ModFluids;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.entity.DispenserBlockEntity;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * The deterministic design of one aerie piece, derived from the plan, the piece index and a
 * fixed seed.
 *
 * Everything here is built in absolute coordinates, and every random decision is either drawn
 * from a random source created from the seed or a pure function of seed and position, so the
 * same arguments always give the same blueprint.
 */
public final class AerieBlueprint {

    private final long seed;

    private record Cache(BlockPos pos, ResourceKey<LootTable> lootTable) {}

    private record Spawner(BlockPos pos, Supplier<? extends EntityType<?>> type) {}

    /**
     * Insertion-ordered, so later writes to a position replace earlier ones while keeping the
     * first slot. This makes the build order of steps decide which block wins, and keeps iteration
     * in place() deterministic.
     */
    private final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
    private final List<Cache> caches = new ArrayList<>();
    private final List<Spawner> spawners = new ArrayList<>();
    private final List<BlockPos> traps = new ArrayList<>();

    private AerieBlueprint(long seed) {
        this.seed = seed;
    }

    public Map<BlockPos, BlockState> blocks() {
        return blocks;
    }

    public int cacheCount() {
        return caches.size();
    }

    public int spawnerCount() {
        return spawners.size();
    }

    public int trapCount() {
        return traps.size();
    }

    public boolean hasCache(ResourceKey<LootTable> lootTable) {
        return caches.stream().anyMatch(c -> c.lootTable() == lootTable);
    }

    // ---- low-level ----

    private void set(int x, int y, int z, BlockState state) {
        blocks.put(new BlockPos(x, y, z), state);
    }

    private BlockState get(int x, int y, int z) {
        return blocks.get(new BlockPos(x, y, z));
    }

    /** A per-(seed, position) value in [0, 1). */
    private double noise(int x, int y, int z) {
        // Mixes the position hash with the seed so two seeds give different patterns at the same
        // cell. The multiply-xorshift rounds spread the bits so that nearby cells give unrelated
        // values.
        long h = Mth.getSeed(x, y, z) ^ seed * -7046029254386353131L;
        h = (h ^ h >>> 31) * -4658895280553007687L;
        h ^= h >>> 29;
        // Keeps the top 53 bits and scales them by 2^-53, so the result is a double in [0, 1) and
        // 1.0 is never reached.
        return (h >>> 11) * 0x1.0p-53;
    }

    /** Weathered pattern of the structural bricks. */
    private BlockState brick(int x, int y, int z) {
        double n = noise(x, y, z);
        if (n < 0.12) return ModBlocks.CRACKED_PEARLSTONE_BRICKS.get().defaultBlockState();
        if (n < 0.20) return ModBlocks.MOSSY_PEARLSTONE_BRICKS.get().defaultBlockState();
        return ModBlocks.PEARLSTONE_BRICKS.get().defaultBlockState();
    }

    /** Weathered pattern of the raw stone underneath. */
    private BlockState stone(int x, int y, int z) {
        double n = noise(x, y, z);
        if (n < 0.30) return ModBlocks.COBBLED_PEARLSTONE.get().defaultBlockState();
        return ModBlocks.PEARLSTONE.get().defaultBlockState();
    }

    private static BlockState wall() {
        return ModBlocks.PEARLSTONE_BRICK_VARIANTS.wall().get().defaultBlockState();
    }

    private static BlockState slab(SlabType type) {
        return ModBlocks.PEARLSTONE_BRICK_VARIANTS.slab().get().defaultBlockState()
                .setValue(SlabBlock.TYPE, type);
    }

    private static BlockState stairs(Direction facing, Half half) {
        return ModBlocks.PEARLSTONE_BRICK_VARIANTS.stairs().get().defaultBlockState()
                .setValue(StairBlock.FACING, facing)
                .setValue(StairBlock.HALF, half);
    }

    private static Direction nearest(double x, double y, double z) {
        return Direction.getApproximateNearest(x, y, z);
    }

    private static final BlockState AIR = Blocks.AIR.defaultBlockState();
    private static final int LANDING_RADIUS = 4;

    // ---- towers ----

    /** Build tower {@code index} of the given plan. */
    public static AerieBlueprint tower(AerieLayout.Plan plan, int index, long seed) {
        var blueprint = new AerieBlueprint(seed);
        blueprint.buildTower(plan, index, RandomSource.create(seed));
        return blueprint;
    }

    private record Door(AerieLayout.Span span, int y, boolean start) {}

    /**
     * Step order matters because every step overwrites what an earlier one set at the same
     * position. The shell comes first, then openings are carved, then the ladder, roof, balcony
     * and shaft, and the furnishing comes last. The furnishing helpers read the map to find air
     * and floor.
     */
    private void buildTower(AerieLayout.Plan plan, int index, RandomSource random) {
        var tower = plan.towers().get(index);
        int cx = tower.base().getX(), cz = tower.base().getZ(), y0 = tower.base().getY();
        int r = tower.radius();

        // The doors this tower needs, whichever end of each bridge attaches here.
        var doors = new ArrayList<Door>();
        for (var bridge : plan.bridges()) {
            if (bridge.from() == index) doors.add(new Door(AerieLayout.Span.of(plan, bridge), bridge.fromY(), true));
            if (bridge.to() == index) doors.add(new Door(AerieLayout.Span.of(plan, bridge), bridge.toY(), false));
        }

        // The underside goes in before the shell, so the base deck placed at y0 is never covered
        // by stone, which only goes below y0.
        underside(tower);

        // Footprint, shell and floors.
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                if (!AerieLayout.inDisc(dx, dz, r)) continue;
                boolean ring = AerieLayout.onRing(dx, dz, r);
                int x = cx + dx, z = cz + dz;

                // Deck of the base floor.
                set(x, y0, z, ring ? brick(x, y0, z)
                        : dx == 0 && dz == 0 ? ModBlocks.CHISELED_PEARLSTONE_BRICKS.get().defaultBlockState()
                        : ModBlocks.POLISHED_PEARLSTONE.get().defaultBlockState());

                // Each floor gets a polished deck, except floor 0, which reuses the base deck set
                // above. Above the deck are four cells of air inside and brick on the ring, so the
                // floor height is fixed at level + 1 through level + 4.
                for (int floor = 0; floor < tower.floors(); floor++) {
                    int level = tower.level(floor);
                    if (floor > 0) {
                        set(x, level, z, ring ? brick(x, level, z)
                                : ModBlocks.POLISHED_PEARLSTONE.get().defaultBlockState());
                    }
                    for (int y = level + 1; y < level + AerieLayout.FLOOR_HEIGHT; y++) {
                        set(x, y, z, ring ? brick(x, y, z) : AIR);
                    }
                }

                // Roof cap.
                int roof = tower.roofY();
                set(x, roof, z, ring ? brick(x, roof, z)
                        : ModBlocks.POLISHED_PEARLSTONE.get().defaultBlockState());
            }
        }

        // Window openings, floor bands and door passages, carved after the shell.
        for (int floor = 0; floor < tower.floors(); floor++) {
            windows(tower, tower.level(floor));
            if (floor > 0 && tower.kind() != AerieLayout.Kind.SMALL) {
                ledge(tower, tower.level(floor));
            }
        }
        ledge(tower, tower.roofY());

        for (var door : doors) {
            carveDoor(tower, door);
        }

        // The ladder side is picked after the doors are carved, so it can face away from every
        // bridge.
        var ladder = ladderSide(tower, doors);
        ladder(tower, ladder);
        if (tower.terrace()) {
            terrace(tower, ladder);
        } else {
            cone(tower);
        }
        balcony(tower, doors, ladder, random);

        if (tower.kind() == AerieLayout.Kind.KEEP) {
            // The shaft is built after the ledges and floors, so its mist replaces the deck cell
            // at the centre of every upper floor.
            updraftShaft(tower);
        }

        // Furnishing last, so lanterns, lecterns and spawners never get bricked over.
        furnish(tower, ladder, doors, random);
        themes(tower, ladder, random);
        lights(tower, random);
        cobwebs(tower, random);
    }

    /** A hanging, cragged bottom that curves up into the floor at the rim. */
    private void underside(AerieLayout.Tower tower) {
        int r = tower.radius();
        int cx = tower.base().getX(), cz = tower.base().getZ(), y0 = tower.base().getY();
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                if (!AerieLayout.inDisc(dx, dz, r)) continue;
                double dist = Math.sqrt(dx * dx + dz * dz);
                // Depth falls off from the centre towards the rim. At dist = 0 the shape factor is
                // 1, and at dist = r it is (1/(r+1))^0.7, so it never reaches zero inside the
                // disc.
                double shape = Math.pow(Math.max(0.0, 1.0 - dist / (r + 1.0)), 0.7);
                // The noise factor scales the depth by 0.75 to 1.25. For example, underDepth 8 at
                // the centre with noise 0.5 gives 8.
                int depth = (int) Math.round(tower.underDepth() * shape
                        * (0.75 + 0.5 * noise(cx + dx, 0, cz + dz)));
                // At least one layer of stone goes under every deck cell, even where the computed
                // depth rounds to 0.
                for (int d = 1; d <= Math.max(1, depth); d++) {
                    int x = cx + dx, z = cz + dz;
                    set(x, y0 - d, z, stone(x, y0 - d, z));
                }
            }
        }
    }

    /** 2-tall window slits carved into the rim. */
    private void windows(AerieLayout.Tower tower, int level) {
        int r = tower.radius();
        int count = tower.kind() == AerieLayout.Kind.SMALL ? 4 : 8;
        // The random offset is within [0, PI), so the first slit's position varies per floor but
        // stays deterministic from the seed and level.
        double offset = noise(tower.base().getX(), level, tower.base().getZ()) * Math.PI;
        for (int i = 0; i < count; i++) {
            double angle = offset + 2 * Math.PI * i / count;
            int x = tower.base().getX() + (int) Math.round(Math.cos(angle) * r);
            int z = tower.base().getZ() + (int) Math.round(Math.sin(angle) * r);
            // Rounding cos and sin can land a cell just off the ring at some angles, so those
            // slits are skipped instead of cutting into the interior.
            if (!AerieLayout.onRing(x - tower.base().getX(), z - tower.base().getZ(), r)) continue;
            set(x, level + 2, z, AIR);
            set(x, level + 3, z, AIR);
        }
    }

    /** The overhanging band above a floor, with the odd slab missing. */
    private void ledge(AerieLayout.Tower tower, int level) {
        int r = tower.radius() + 1;
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                if (!AerieLayout.onRing(dx, dz, r)) continue;
                int x = tower.base().getX() + dx, z = tower.base().getZ() + dz;
                // Uses y = level + 7 so this roll is independent of the brick noise at the ledge
                // cell itself. About 8% of ring cells are left without a slab.
                if (noise(x, level + 7, z) > 0.08) {
                    set(x, level, z, slab(SlabType.BOTTOM));
                }
            }
        }
    }

    /** Cuts the doorway through the shell for one bridge. */
    private void carveDoor(AerieLayout.Tower tower, Door door) {
        int r = tower.radius();
        // Reach a block past the rim so the opening is guaranteed to break the shell.
        for (int dx = -r - 1; dx <= r + 1; dx++) {
            for (int dz = -r - 1; dz <= r + 1; dz++) {
                // This keeps only the band from r - 1 to r + 1, so the doorway cuts the shell and
                // one cell either side without hollowing the interior.
                if (!AerieLayout.inDisc(dx, dz, r + 1) || AerieLayout.inDisc(dx, dz, r - 1)) continue;
                int x = tower.base().getX() + dx, z = tower.base().getZ() + dz;
                double along = door.span().along(x, z);
                // The start end of a span attaches to the tower at along ≈ start(), and the end at
                // along ≈ end(). The opening extends 2.5 blocks from that end and 1.5 either side
                // across, so it is three cells wide.
                boolean near = door.start()
                        ? along < door.span().start() + 2.5
                        : along > door.span().end() - 2.5;
                if (!near) continue;
                // Only the half of the band facing the bridge, so the back wall stays whole.
                if ((door.start() ? 1 : -1) * (dx * door.span().ux() + dz * door.span().uz()) <= 0) continue;
                if (Math.abs(door.span().across(x, z)) > 1.5) continue;
                set(x, door.y(), z, brick(x, door.y(), z));
                for (int y = door.y() + 1; y <= door.y() + 3; y++) {
                    set(x, y, z, AIR);
                }
            }
        }
    }

    /** The horizontal side whose angle to the nearest doorway is largest. */
    private static Direction ladderSide(AerieLayout.Tower tower, List<Door> doors) {
        Direction best = Direction.NORTH;
        // Starts below any possible score, so the first direction always wins when there are no
        // doors. Each score is then PI.
        double bestScore = -1;
        for (var dir : Direction.Plane.HORIZONTAL) {
            double score = Math.PI;
            for (var door : doors) {
                // This flips the span direction for the end that attaches here, so (ux, uz) always
                // points from this tower outward along the bridge.
                double ux = door.start() ? door.span().ux() : -door.span().ux();
                double uz = door.start() ? door.span().uz() : -door.span().uz();
                double cos = ux * dir.getStepX() + uz * dir.getStepZ();
                // The clamp guards acos against a dot product that rounding pushes just past ±1. A
                // direction scores its smallest angle to any door.
                score = Math.min(score, Math.acos(Mth.clamp(cos, -1, 1)));
            }
            if (score > bestScore) {
                bestScore = score;
                best = dir;
            }
        }
        return best;
    }

    /** Vanilla ladder from the base up to the top floor, or to the roof on terraced towers. */
    private void ladder(AerieLayout.Tower tower, Direction side) {
        int r = tower.radius();
        // The ladder column sits one block inside the rim, on the axis of the chosen side.
        int x = tower.base().getX() + side.getStepX() * (r - 1);
        int z = tower.base().getZ() + side.getStepZ() * (r - 1);
        // Terraced towers run the ladder up to roofY so it exits onto the terrace. Other towers
        // stop at the top floor.
        int top = tower.terrace() ? tower.roofY() : tower.level(tower.floors() - 1);

        BlockState ladder = Blocks.LADDER.defaultBlockState()
                .setValue(LadderBlock.FACING, side.getOpposite());
        for (int y = tower.base().getY() + 1; y <= top; y++) {
            set(x, y, z, ladder);
        }

        // A brick column behind it for the ladder to hang on.
        int wx = x + side.getStepX(), wz = z + side.getStepZ();
        // Runs one cell above the ladder so the top rung still has a block behind it.
        for (int y = tower.base().getY() + 1; y <= top + 1; y++) {
            set(wx, y, wz, brick(wx, y, wz));
        }
    }

    /** Crenellated parapet on the rim, open where the ladder tops out, and the keep's beacon. */
    private void terrace(AerieLayout.Tower tower, Direction ladder) {
        int r = tower.radius();
        int roof = tower.roofY();
        int cx = tower.base().getX(), cz = tower.base().getZ();
        // This is the rim cell directly outward from the ladder top. It is kept open so the
        // parapet does not block the climb out.
        int lx = cx + ladder.getStepX() * r, lz = cz + ladder.getStepZ() * r;

        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                if (!AerieLayout.onRing(dx, dz, r)) continue;
                int x = cx + dx, z = cz + dz;
                if (x == lx && z == lz) continue; // nothing may cover where the ladder tops out

                // Alternates merlons and walls around the ring. The scaled angle approximates arc
                // length, so for r = 6 a change of about 1/6 rad flips the parity.
                boolean merlon = Math.floorMod(Math.round(Math.atan2(dz, dx) * r), 2) == 0;
                set(x, roof + 1, z, merlon ? brick(x, roof + 1, z) : wall());

                // A lantern or a slab on top of some merlons.
                if (merlon && noise(x, roof + 3, z) > 0.88) {
                    set(x, roof + 2, z, lantern(x, roof + 2, z, false));
                } else if (merlon && noise(x, roof + 2, z) > 0.25) {
                    set(x, roof + 2, z, slab(SlabType.BOTTOM));
                }
            }
        }

        if (tower.kind() != AerieLayout.Kind.KEEP) return;

        // The beacon: four wall posts, a platform on them, a finial and a hanging lantern.
        for (int sx = -1; sx <= 1; sx += 2) {
            for (int sz = -1; sz <= 1; sz += 2) {
                for (int y = roof + 1; y <= roof + 3; y++) {
                    set(cx + sx * 2, y, cz + sz * 2, wall());
                }
            }
        }
        for (int dx = -3; dx <= 3; dx++) {
            for (int dz = -3; dz <= 3; dz++) {
                boolean edge = Math.abs(dx) == 3 || Math.abs(dz) == 3;
                set(cx + dx, roof + 4, cz + dz, edge
                        ? slab(SlabType.BOTTOM) : brick(cx + dx, roof + 4, cz + dz));
            }
        }
        set(cx, roof + 5, cz, ModBlocks.CHISELED_PEARLSTONE_BRICKS.get().defaultBlockState());
        set(cx, roof + 6, cz, wall());
        set(cx, roof + 3, cz, hanging(GrottoBlocks.MISTGLOW_LANTERN.get().defaultBlockState()));
    }

    /** A stepped cone of stairs rising to a finial. */
    private void cone(AerieLayout.Tower tower) {
        int r = tower.radius();
        int cx = tower.base().getX(), cz = tower.base().getZ();
        int roof = tower.roofY();
        for (int i = 1; i <= r + 2; i++) {
            int ring = r + 2 - i;
            int y = roof + i;
            // With ring = r + 2 - i, the rings shrink by one per layer until ring is 0, where the
            // finial sits. For r = 5 that gives rings 6 down to 1, then the finial at roof + 7.
            if (ring <= 0) {
                set(cx, y, cz, ModBlocks.CHISELED_PEARLSTONE_BRICKS.get().defaultBlockState());
                set(cx, y + 1, cz, wall());
                set(cx, y + 2, cz, wall());
                break;
            }
            for (int dx = -ring; dx <= ring; dx++) {
                for (int dz = -ring; dz <= ring; dz++) {
                    if (!AerieLayout.onRing(dx, dz, ring)) continue;
                    int x = cx + dx, z = cz + dz;
                    // Leave the odd stair out.
                    if (noise(x, y, z) < 0.07) continue;
                    set(x, y, z, stairs(nearest(-dx, 0, -dz), Half.BOTTOM));
                }
            }
        }
    }

    /** An overhanging balcony on one side, with a door opening onto it at the right level. */
    private void balcony(AerieLayout.Tower tower, List<Door> doors, Direction ladder, RandomSource random) {
        if (tower.kind() == AerieLayout.Kind.SMALL) return;
        if (tower.floors() < 2) return;

        // Chooses a floor from 1 to floors - 1, so the balcony is never on the entry floor.
        int floor = 1 + random.nextInt(tower.floors() - 1);
        int level = tower.level(floor);
        double angle = random.nextDouble() * Math.PI * 2;
        double ux = Math.cos(angle), uz = Math.sin(angle);

        // Never on the ladder's side, and never over a bridge doorway.
        if (ux * ladder.getStepX() + uz * ladder.getStepZ() > 0.5) return;
        for (var door : doors) {
            double dx = door.start() ? door.span().ux() : -door.span().ux();
            double dz = door.start() ? door.span().uz() : -door.span().uz();
            if (dx * ux + dz * uz > 0.6) return;
        }

        int r = tower.radius();
        int cx = tower.base().getX(), cz = tower.base().getZ();
        int reach = r + 3;
        for (int dx = -reach; dx <= reach; dx++) {
            for (int dz = -reach; dz <= reach; dz++) {
                if (!AerieLayout.inDisc(dx, dz, reach) || AerieLayout.inDisc(dx, dz, r)) continue;
                double side = -dx * uz + dz * ux;
                double forward = dx * ux + dz * uz;
                // Keeps only the 5-wide strip in front of the tower along the chosen direction,
                // between the shell and reach.
                if (forward <= 0 || Math.abs(side) > 2.5) continue;

                int x = cx + dx, z = cz + dz;
                set(x, level, z, brick(x, level, z));
                set(x, level - 1, z, slab(SlabType.TOP));

                // Rails along the two sides and the far end.
                boolean rim = Math.abs(side) > 1.5 || !AerieLayout.inDisc(dx, dz, reach - 1);
                set(x, level + 1, z, rim ? wall() : AIR);
                if (rim && noise(x, level + 2, z) > 0.80) {
                    set(x, level + 2, z, lantern(x, level + 2, z, false));
                }
            }
        }
        // One wall door opens onto it, carved through whichever brick it crosses.
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                if (!AerieLayout.onRing(dx, dz, r)) continue;
                if (dx * ux + dz * uz <= 0) continue;
                // The door is the ring cells within 0.9 of the balcony axis, so usually one or two
                // cells. It is two high, above the floor.
                if (Math.abs(-dx * uz + dz * ux) > 0.9) continue;
                set(cx + dx, level + 1, cz + dz, AIR);
                set(cx + dx, level + 2, cz + dz, AIR);
            }
        }
    }

    // ---- furnishing ----

    /** A spot just inside the wall at the given angle, one block above the floor. */
    private BlockPos wallSpot(AerieLayout.Tower tower, int level, double angle) {
        int r = tower.radius() - 1;
        // Subtracting 0.4 biases rounding inward, so fewer spots fall outside and need pulling in.
        int dx = (int) Math.round(Math.cos(angle) * (r - 0.4));
        int dz = (int) Math.round(Math.sin(angle) * (r - 0.4));
        // Pull in until the spot lies inside the inner disc.
        while (!AerieLayout.inDisc(dx, dz, r)) {
            dx -= Integer.signum(dx);
            dz -= Integer.signum(dz);
        }
        return new BlockPos(tower.base().getX() + dx, level + 1, tower.base().getZ() + dz);
    }

    /** Whether the spot is empty and stands on something other than air or a ladder. */
    private boolean freeFloorSpot(BlockPos pos) {
        BlockState here = get(pos.getX(), pos.getY(), pos.getZ());
        BlockState below = get(pos.getX(), pos.getY() - 1, pos.getZ());
        // A null entry means the blueprint sets nothing there. It counts as empty for the spot
        // itself, but not as support below.
        return (here == null || here.isAir())
                && below != null && !below.isAir() && !below.is(Blocks.LADDER);
    }

    private BlockPos chest(AerieLayout.Tower tower, int level, RandomSource random, ResourceKey<LootTable> lootTable) {
        // Gives up after eight random wall spots and returns null. Callers have to handle that;
        // treasure() falls back to the centre.
        for (int attempt = 0; attempt < 8; attempt++) {
            var pos = wallSpot(tower, level, random.nextDouble() * Math.PI * 2);
            if (!freeFloorSpot(pos)) continue;
            // Keep chests from blocking doors, window slits and the ladder.
            if (!clearOfOpenings(tower, pos)) continue;
            set(pos.getX(), pos.getY(), pos.getZ(), ModBlocks.SKY_CACHE.get().defaultBlockState());
            caches.add(new Cache(pos, lootTable));
            return pos;
        }
        return null;
    }

    /** No ladder cell and no opening in the ring may sit beside the spot. */
    private boolean clearOfOpenings(AerieLayout.Tower tower, BlockPos pos) {
        for (var dir : Direction.Plane.HORIZONTAL) {
            var side = pos.relative(dir);
            var state = get(side.getX(), side.getY(), side.getZ());
            if (state != null && state.is(Blocks.LADDER)) return false;
            // A neighbour that is air and still on the outer ring is a window slit or a door.
            int dx = side.getX() - tower.base().getX();
            int dz = side.getZ() - tower.base().getZ();
            // Only ring cells are checked for air, so ordinary interior air beside the spot does
            // not count as an opening.
            if (AerieLayout.onRing(dx, dz, tower.radius())
                    && (state == null || state.isAir())) return false;
        }
        return true;
    }

    /** What each floor of each kind rolls for. */
    private void furnish(AerieLayout.Tower tower, Direction ladder, List<Door> doors, RandomSource random) {
        int top = tower.floors() - 1;
        switch (tower.kind()) {
            case SMALL -> {
                if (random.nextFloat() < 0.6F) {
                    chest(tower, tower.level(top), random, AerieLoot.TOWER);
                }
            }
            case MEDIUM -> {
                // A chance of 0.4 that one random floor becomes the armory. -1 never matches any
                // floor.
                int armory = random.nextFloat() < 0.4F ? random.nextInt(tower.floors()) : -1;
                for (int floor = 0; floor < tower.floors(); floor++) {
                    if (floor == armory) {
                        chest(tower, tower.level(floor), random, AerieLoot.ARMORY);
                    } else if (random.nextBoolean()) {
                        chest(tower, tower.level(floor), random, AerieLoot.TOWER);
                    }
                }
                if (random.nextBoolean()) {
                    spawner(tower, tower.level(top), MobEntities.DUSKWING, null);
                }
            }
            case KEEP -> {
                // A cragmaw spawner guards the entry floor.
                spawner(tower, tower.level(0), MobEntities.CRAGMAW, ladder.getClockWise());
                chest(tower, tower.level(0), random, AerieLoot.TOWER);
                chest(tower, tower.level(1), random, AerieLoot.ARMORY);
                chest(tower, tower.level(1), random, AerieLoot.ARMORY);
                // Floors 0, 1 and top are handled separately. This loop covers 2 to top - 1, so
                // the duskwing spawner goes on the floor just under the treasure.
                for (int floor = 2; floor < top; floor++) {
                    if (random.nextBoolean()) {
                        chest(tower, tower.level(floor), random, AerieLoot.TOWER);
                    }
                    if (random.nextFloat() < 0.6F) {
                        weatheredPatch(tower, tower.level(floor), random);
                    }
                    if (floor == top - 1) {
                        spawner(tower, tower.level(floor), MobEntities.DUSKWING, ladder.getClockWise());
                    }
                }
                treasure(tower, tower.level(top), random);
            }
        }
    }

    /** A spawner at the centre, or two blocks towards {@code offset}; its mob is set on placement. */
    private void spawner(AerieLayout.Tower tower, int level, Supplier<? extends EntityType<?>> type, Direction offset) {
        // A null offset puts the spawner at the centre.
        int x = tower.base().getX() + (offset == null ? 0 : offset.getStepX() * 2);
        int z = tower.base().getZ() + (offset == null ? 0 : offset.getStepZ() * 2);
        set(x, level + 1, z, Blocks.SPAWNER.defaultBlockState());
        spawners.add(new Spawner(new BlockPos(x, level + 1, z), type));
    }

    /** A 2x2 patch of weathered bricks in the floor. */
    private void weatheredPatch(AerieLayout.Tower tower, int level, RandomSource random) {
        // Keeps the patch origin within r - 3 of the centre on each axis. The extra cell of the
        // 2x2 patch then stays inside the floor, for a radius of at least 3.
        int r = tower.radius() - 3;
        // The range is [-r, r], because nextInt(2r + 1) gives 0 to 2r.
        int px = tower.base().getX() + random.nextInt(2 * r + 1) - r;
        int pz = tower.base().getZ() + random.nextInt(2 * r + 1) - r;
        for (int dx = 0; dx <= 1; dx++) {
            for (int dz = 0; dz <= 1; dz++) {
                int x = px + dx, z = pz + dz;
                BlockState floor = get(x, level, z);
                BlockState above = get(x, level + 1, z);
                // Only polished floor cells with air above are weathered, so ladders, the shaft
                // ring and furniture are left alone.
                if (floor == null || !floor.is(ModBlocks.POLISHED_PEARLSTONE.get())) continue;
                if (above == null || !above.isAir()) continue;
                set(x, level, z, AerieBlocks.WEATHERED_PEARLSTONE_BRICKS.get().defaultBlockState());
            }
        }
    }

    /**
     * The keep's treasure on the top floor, with pressure plates over upward-facing dispensers
     * in front of it.
     */
    private void treasure(AerieLayout.Tower tower, int level, RandomSource random) {
        var pos = chest(tower, level, random, AerieLoot.KEEP);
        if (pos == null) {
            // No wall spot found: put the cache next to the centre instead.
            int x = tower.base().getX() + 1, z = tower.base().getZ();
            set(x, level + 1, z, ModBlocks.SKY_CACHE.get().defaultBlockState());
            caches.add(new Cache(new BlockPos(x, level + 1, z), AerieLoot.KEEP));
            pos = new BlockPos(x, level + 1, z);
        }

        // The plates go on the cell in front of the cache, on the centre side, and on its two
        // neighbours across, making up to three.
        Direction facing = nearest(tower.base().getX() - pos.getX(), 0, tower.base().getZ() - pos.getZ());
        BlockPos front = pos.relative(facing);
        for (var plate : List.of(front, front.relative(facing.getClockWise()),
                front.relative(facing.getCounterClockWise()))) {
            BlockState here = get(plate.getX(), plate.getY(), plate.getZ());
            BlockState below = get(plate.getX(), plate.getY() - 1, plate.getZ());
            if (here == null || !here.isAir()) continue;
            // A plate only goes where the floor is polished pearlstone, because that cell is
            // replaced by the dispenser. The trap position is the dispenser below the plate.
            if (below == null || !below.is(ModBlocks.POLISHED_PEARLSTONE.get())) continue;
            set(plate.getX(), plate.getY(), plate.getZ(), Blocks.POLISHED_BLACKSTONE_PRESSURE_PLATE.defaultBlockState());
            set(plate.getX(), plate.getY() - 1, plate.getZ(), Blocks.DISPENSER.defaultBlockState()
                    .setValue(DispenserBlock.FACING, Direction.UP));
            traps.add(plate.below());
        }
    }

    // ---- lights ----

    /** One of three lantern kinds, picked by position. */
    private BlockState lantern(int x, int y, int z, boolean hanging) {
        // Sampled at y + 11 so the lantern kind does not correlate with other noise at the same
        // cell. The split is about 45%, 30% and 25%.
        double n = noise(x, y + 11, z);
        var state = n < 0.45 ? HamletBlocks.CLOUD_LANTERN.get().defaultBlockState()
                : n < 0.75 ? GrottoBlocks.MISTGLOW_LANTERN.get().defaultBlockState()
                : QuantumBlocks.SPENT_LANTERN.get().defaultBlockState();
        return state.setValue(LanternBlock.HANGING, hanging);
    }

    private static BlockState hanging(BlockState lantern) {
        return lantern.setValue(LanternBlock.HANGING, true);
    }

    private void setIfAir(int x, int y, int z, BlockState state) {
        BlockState current = get(x, y, z);
        // A null entry counts as occupied here, unlike freeFloorSpot. Only cells the blueprint
        // already marked as air can be filled.
        if (current != null && current.isAir()) {
            set(x, y, z, state);
        }
    }

    /**
     * The keep's updraught: a vent on the base floor, the mist rising through every floor to
     * the roof.
     */
    private void updraftShaft(AerieLayout.Tower tower) {
        int cx = tower.base().getX(), cz = tower.base().getZ(), y0 = tower.base().getY();
        set(cx, y0, cz, ModBlocks.UPDRAFT_VENT.get().defaultBlockState());
        // Mist from above the vent up to just under the roof, through every floor.
        for (int y = y0 + 1; y < tower.roofY(); y++) {
            set(cx, y, cz, ModBlocks.UPDRAFT_MIST.get().defaultBlockState());
        }
        // A chiseled ring around the shaft on every upper floor.
        for (int floor = 1; floor < tower.floors(); floor++) {
            int level = tower.level(floor);
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    if (dx != 0 || dz != 0) {
                        set(cx + dx, level, cz + dz,
                                ModBlocks.CHISELED_PEARLSTONE_BRICKS.get().defaultBlockState());
                    }
                }
            }
        }
    }

    // ---- floor themes ----

    /** One theme a floor can carry. NONE leaves the floor bare. */
    private enum Theme { NONE, LIBRARY, GARDEN }

    /**
     * Every floor rolls for a theme by tower kind; a floor that would repeat the theme of the
     * floor below switches to the other theme, or to none in small towers.
     */
    private void themes(AerieLayout.Tower tower, Direction ladder, RandomSource random) {
        Theme previous = Theme.NONE;
        for (int floor = 0; floor < tower.floors(); floor++) {
            float roll = random.nextFloat();
            Theme theme = switch (tower.kind()) {
                case SMALL -> roll < 0.3F ? Theme.GARDEN : Theme.NONE;
                case MEDIUM -> roll < 0.3F ? Theme.LIBRARY : roll < 0.55F ? Theme.GARDEN : Theme.NONE;
                // Neither the entry floor nor the top floor of a keep gets a theme.
                case KEEP -> floor == 0 || floor == tower.floors() - 1
                        ? Theme.NONE
                        : roll < 0.4F ? Theme.LIBRARY : roll < 0.7F ? Theme.GARDEN : Theme.NONE;
            };
            // Only NONE may repeat. A repeated theme flips to the other one, or becomes NONE in
            // small towers.
            if (theme != Theme.NONE && theme == previous) {
                theme = tower.kind() == AerieLayout.Kind.SMALL ? Theme.NONE
                        : theme == Theme.LIBRARY ? Theme.GARDEN : Theme.LIBRARY;
            }
            switch (theme) {
                case LIBRARY -> library(tower, tower.level(floor), ladder, random);
                case GARDEN -> garden(tower, tower.level(floor), random);
                case NONE -> {}
            }
            previous = theme;
        }
    }

    /** Whether a horizontal neighbour of the cell is a ladder or an opening in the ring. */
    private boolean besideOpening(AerieLayout.Tower tower, int x, int y, int z) {
        for (var dir : Direction.Plane.HORIZONTAL) {
            int nx = x + dir.getStepX(), nz = z + dir.getStepZ();
            BlockState state = get(nx, y, nz);
            if (state != null && state.is(Blocks.LADDER)) return true;
            if (AerieLayout.onRing(nx - tower.base().getX(), nz - tower.base().getZ(), tower.radius())
                    && (state == null || state.isAir())) return true;
        }
        return false;
    }

    /**
     * Bookshelves along the inside of the wall, two high in places and kept away from openings,
     * with a lectern and sometimes candles.
     */
    private void library(AerieLayout.Tower tower, int level, Direction ladder, RandomSource random) {
        // The shelf ring is one inside the shell, against the wall.
        int r = tower.radius() - 1;
        int cx = tower.base().getX(), cz = tower.base().getZ();
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                if (!AerieLayout.onRing(dx, dz, r)) continue;
                int x = cx + dx, z = cz + dz;
                // Skips shelves next to a ladder, slit or door on either of the two shelf rows, so
                // openings stay reachable.
                if (besideOpening(tower, x, level + 1, z) || besideOpening(tower, x, level + 2, z)) continue;
                double n = noise(x, level + 1, z);
                if (n < 0.20) continue; // gaps in the course
                BlockState shelf = n > 0.93 ? Blocks.CHISELED_BOOKSHELF.defaultBlockState()
                        : Blocks.BOOKSHELF.defaultBlockState();
                setIfAir(x, level + 1, z, shelf);
                if (noise(x, level + 2, z) > 0.30) {
                    setIfAir(x, level + 2, z, Blocks.BOOKSHELF.defaultBlockState());
                }
            }
        }
        // Lectern two blocks from the centre, a quarter turn from the ladder; candles opposite.
        Direction side = ladder.getCounterClockWise();
        setIfAir(cx + side.getStepX() * 2, level + 1, cz + side.getStepZ() * 2,
                Blocks.LECTERN.defaultBlockState().setValue(LecternBlock.FACING, side.getOpposite()));
        if (random.nextBoolean()) {
            setIfAir(cx - side.getStepX() * 2, level + 1, cz - side.getStepZ() * 2,
                    Blocks.CANDLE.defaultBlockState().setValue(CandleBlock.CANDLES, 1 + random.nextInt(4)));
        }
    }

    /**
     * A ring of skysoil with flowers and ferns, persistent leaves along the wall, and glowvine
     * hanging from the ceiling.
     */
    private void garden(AerieLayout.Tower tower, int level, RandomSource random) {
        int r = tower.radius();
        int cx = tower.base().getX(), cz = tower.base().getZ();
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                int x = cx + dx, z = cz + dz;
                // The soil ring lies between radius r - 3 and r - 2, leaving a walkway inside the
                // wall.
                if (AerieLayout.inDisc(dx, dz, r - 2) && !AerieLayout.inDisc(dx, dz, r - 3)) {
                    BlockState floor = get(x, level, z);
                    BlockState above = get(x, level + 1, z);
                    if (floor == null || !floor.is(ModBlocks.POLISHED_PEARLSTONE.get())) continue;
                    if (above == null || !above.isAir()) continue;
                    set(x, level, z, ModBlocks.SKYSOIL.get().defaultBlockState());
                    double n = noise(x, level + 1, z);
                    if (n < 0.25) {
                        set(x, level + 1, z, ModBlocks.DUSKBLOOM.get().defaultBlockState());
                    } else if (n < 0.60) {
                        set(x, level + 1, z, ModBlocks.CLOUD_FERN.get().defaultBlockState());
                    }
                }
                // Persistent leaves, so they never decay.
                if (AerieLayout.onRing(dx, dz, r)) {
                    // Leaves go into the two cells above the floor row, on the shell ring, and
                    // only where the ring is air, so they end up filling window slits.
                    for (int y = level + 2; y <= level + 3; y++) {
                        if (noise(x, y, z) > 0.35) {
                            setIfAir(x, y, z, ModBlocks.SKYREACH.leaves().get().defaultBlockState()
                                    .setValue(LeavesBlock.PERSISTENT, true));
                        }
                    }
                }
            }
        }
        // Drapes hanging from the ceiling, 1-2 blocks to a hang.
        int vines = 2 + random.nextInt(3);
        for (int i = 0; i < vines; i++) {
            // Picks x and z in [-(r-1), r-1]. The inDisc check below drops the corners outside the
            // round interior.
            int x = cx + random.nextInt(2 * r - 1) - (r - 1);
            int z = cz + random.nextInt(2 * r - 1) - (r - 1);
            // level + 4 is the top air cell of the floor, and level + 5 is the next deck or the
            // roof.
            int top = level + AerieLayout.FLOOR_HEIGHT - 1; // just under the ceiling cell
            // Only where the ceiling is solid and the hang stays inside the wall.
            BlockState ceiling = get(x, top + 1, z);
            if (ceiling == null || ceiling.isAir()) continue;
            if (!AerieLayout.inDisc(x - cx, z - cz, r - 1)) continue;
            hangGlowvine(x, top, z, 1 + random.nextInt(2));
        }
    }

    /**
     * A glowvine drape: a body of plant blocks with the head at the bottom; skipped entirely
     * when any of its cells is already taken.
     */
    private void hangGlowvine(int x, int top, int z, int length) {
        for (int i = 0; i < length; i++) {
            BlockState current = get(x, top - i, z);
            // A null entry counts as free here, so drapes under bridges and landings can hang into
            // open space.
            if (current != null && !current.isAir()) return;
        }
        // The length - 1 body cells go on top and the head at the lowest cell. For length 1 only
        // the head is placed.
        for (int i = 0; i < length - 1; i++) {
            set(x, top - i, z, ModBlocks.GLOWVINE_PLANT.get().defaultBlockState());
        }
        set(x, top - length + 1, z, ModBlocks.GLOWVINE.get().defaultBlockState());
    }

    /** Hanging lanterns just under the ceiling of every floor. */
    private void lights(AerieLayout.Tower tower, RandomSource random) {
        int r = tower.radius();
        // One lantern per three blocks of radius, with at least one. For example, r = 7 gives 2.
        int count = Math.max(1, r / 3);
        for (int floor = 0; floor < tower.floors(); floor++) {
            int y = tower.level(floor) + AerieLayout.FLOOR_HEIGHT - 1;
            double offset = random.nextDouble() * Math.PI * 2;
            for (int i = 0; i < count; i++) {
                double angle = offset + 2 * Math.PI * i / count;
                // A single lantern hangs at the centre, several sit halfway to the wall.
                double distance = count == 1 ? 0 : (r - 1) / 2.0;
                int x = tower.base().getX() + (int) Math.round(Math.cos(angle) * distance);
                int z = tower.base().getZ() + (int) Math.round(Math.sin(angle) * distance);
                BlockState here = get(x, y, z);
                BlockState above = get(x, y + 1, z);
                if (here == null || !here.isAir()) continue;
                // Requires a solid block above, so a hanging lantern always has something to
                // attach to.
                if (above == null || above.isAir() || above.is(Blocks.LADDER)) continue;
                set(x, y, z, lantern(x, y, z, true));
            }
        }
    }

    /** A few cobwebs under the ceiling near the wall of each floor. */
    private void cobwebs(AerieLayout.Tower tower, RandomSource random) {
        int r = tower.radius() - 1;
        for (int floor = 0; floor < tower.floors(); floor++) {
            int y = tower.level(floor) + AerieLayout.FLOOR_HEIGHT - 1;
            // Makes r attempts per floor at the inner ring. Each lands only where the cell is
            // still air.
            for (int i = 0; i < r; i++) {
                double angle = random.nextDouble() * Math.PI * 2;
                int x = tower.base().getX() + (int) Math.round(Math.cos(angle) * r);
                int z = tower.base().getZ() + (int) Math.round(Math.sin(angle) * r);
                BlockState state = get(x, y, z);
                if (state != null && state.isAir()) {
                    set(x, y, z, Blocks.COBWEB.defaultBlockState());
                }
            }
        }
    }

    // ---- bridges ----

    /** Build one bridge of the given plan. */
    public static AerieBlueprint bridge(AerieLayout.Plan plan, int index, long seed) {
        var blueprint = new AerieBlueprint(seed);
        blueprint.buildBridge(plan, plan.bridges().get(index), RandomSource.create(seed));
        return blueprint;
    }

    /** Deck, rails and underside of one bridge, with a landing on long level spans. */
    private void buildBridge(AerieLayout.Plan plan, AerieLayout.Bridge bridge, RandomSource random) {
        var a = plan.towers().get(bridge.from());
        var b = plan.towers().get(bridge.to());
        var span = AerieLayout.Span.of(plan, bridge);

        // Broken bridges get a gap in the middle; some intact ones a crumbling stretch.
        double gapHalf = bridge.broken() ? (3 + random.nextInt(4)) / 2.0 : -1;
        // The crumbling centre is kept at least 3 blocks from each end. NaN means none, and every
        // comparison with NaN fails.
        double trap = !bridge.broken() && random.nextFloat() < 0.4F
                ? span.start() + 3.0 + random.nextDouble() * Math.max(0, span.end() - span.start() - 6.0)
                : Double.NaN;

        BlockPos landing = landingSpot(plan, bridge, span);
        // Checked before building so the deck loop never lays crumbling bricks next to the
        // landing. NaN makes this test false.
        if (landing != null && Math.abs(trap - span.middle()) < 6) {
            // Never put the crumbling stretch near the landing.
            trap = Double.NaN;
        }

        // The loop box covers both tower centres plus 4, which is enough for the 2.5-wide deck and
        // rails between them.
        int minX = (int) Math.floor(Math.min(a.cx(), b.cx())) - 4;
        int maxX = (int) Math.ceil(Math.max(a.cx(), b.cx())) + 4;
        int minZ = (int) Math.floor(Math.min(a.cz(), b.cz())) - 4;
        int maxZ = (int) Math.ceil(Math.max(a.cz(), b.cz())) + 4;
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                double along = span.along(x, z);
                double across = Math.abs(span.across(x, z));
                if (along < span.start() - 0.5 || along > span.end() + 0.5) continue;
                if (across > 2.5) continue;

                boolean insideA = AerieLayout.inDisc(x - a.base().getX(), z - a.base().getZ(), a.radius());
                boolean insideB = AerieLayout.inDisc(x - b.base().getX(), z - b.base().getZ(), b.radius());
                double fromMiddle = Math.abs(along - span.middle());
                if (fromMiddle < gapHalf) continue; // the gap
                // The landing's disc is left out here and built by landing() afterwards, so the
                // two never overwrite each other.
                if (landing != null && AerieLayout.inDisc(x - landing.getX(), z - landing.getZ(), LANDING_RADIUS)) continue;

                double height = span.height(along);
                int y = (int) Math.floor(height);
                // Heights with a fraction of .5 or more get a bottom slab on top, which smooths
                // slopes into half steps.
                boolean half = height - y >= 0.5;

                if (across <= 1.5) {
                    // Deck, left to the tower inside its shell.
                    if (insideA && AerieLayout.inDisc(x - a.base().getX(), z - a.base().getZ(), a.radius() - 1)) continue;
                    if (insideB && AerieLayout.inDisc(x - b.base().getX(), z - b.base().getZ(), b.radius() - 1)) continue;

                    boolean crumbling = !Double.isNaN(trap) && Math.abs(along - trap) < 1.5
                            && !insideA && !insideB;
                    boolean frayed = gapHalf > 0 && fromMiddle < gapHalf + 1.5;
                    BlockState deck = crumbling
                            ? AerieBlocks.WEATHERED_PEARLSTONE_BRICKS.get().defaultBlockState()
                            : frayed
                            ? ModBlocks.CRACKED_PEARLSTONE_BRICKS.get().defaultBlockState()
                            : brick(x, y, z);
                    set(x, y, z, deck);
                    if (half && !crumbling) {
                        set(x, y + 1, z, slab(SlabType.BOTTOM));
                    }

                    boolean edge = across > 0.5 && !crumbling && !insideA && !insideB;
                    if (edge && noise(x, y - 5, z) > 0.86) {
                        // Glowvine under some edge cells.
                        hangGlowvine(x, y - 1, z, noise(x, y - 6, z) > 0.5 ? 3 : 2);
                    } else if (edge && !half && noise(x, y + 1, z) > 0.90) {
                        // Moss on the deck, kept off the slab-topped cells.
                        set(x, y + 1, z, Blocks.MOSS_CARPET.defaultBlockState());
                    }

                    // Raw stone under the middle of the deck, outside the towers.
                    if (across <= 0.5 && !crumbling && !insideA && !insideB) {
                        set(x, y - 1, z, stone(x, y - 1, z));
                        // A wall hanger every seven blocks where the deck is whole, some with a lantern.
                        if (Math.floorMod((int) Math.floor(along), 7) == 3 && !frayed) {
                            set(x, y - 2, z, wall());
                            if (noise(x, y - 3, z) > 0.5) {
                                set(x, y - 3, z, hanging(
                                        GrottoBlocks.MISTGLOW_LANTERN.get().defaultBlockState()));
                            }
                        }
                    }
                } else {
                    // Rail, outside the towers.
                    if (insideA || insideB) continue;
                    set(x, y, z, brick(x, y, z));
                    // Near the gap the wall on the rail is patchy.
                    boolean intact = gapHalf < 0 || fromMiddle > gapHalf + 1.5;
                    if (intact || noise(x, y, z) > 0.5) {
                        set(x, y + 1, z, wall());
                    }

                    // Now and then a vine hangs off the outside of the rail.
                    if (noise(x, y - 7, z) > 0.80) {
                        // Points away from the deck centreline on whichever side this rail cell
                        // lies.
                        drapeVine(a, b, x, y, z, nearest(-span.uz() * Math.signum(span.across(x, z)),
                                0, span.ux() * Math.signum(span.across(x, z))));
                    }

                    // A lantern post every eight blocks, alternating sides.
                    int post = (int) Math.floor(along);
                    // Posts come every 8 blocks at along ≡ 4 (mod 8). The side flips on each post
                    // group, so they alternate left and right.
                    if (intact && Math.floorMod(post, 8) == 4
                            && (Math.floorMod(post / 8, 2) == 0) == (span.across(x, z) > 0)) {
                        set(x, y + 2, z, wall());
                        set(x, y + 3, z, lantern(x, y + 3, z, false));
                    }
                }
            }
        }

        if (landing != null) {
            landing(span, landing, random);
        }
    }

    // ---- landing ----

    /**
     * The span's midpoint, if the bridge is intact, at least 16 blocks long, nearly level and
     * far enough from every tower; otherwise null.
     */
    private static BlockPos landingSpot(AerieLayout.Plan plan, AerieLayout.Bridge bridge, AerieLayout.Span span) {
        // A landing needs an intact span of at least 16 blocks whose ends differ in height by at
        // most 1.
        if (bridge.broken() || span.end() - span.start() < 16 || Math.abs(span.endY() - span.startY()) > 1) return null;
        double middle = span.middle();
        int x = Mth.floor(span.ax() + span.ux() * middle);
        int z = Mth.floor(span.az() + span.uz() * middle);
        for (var tower : plan.towers()) {
            // Keeps the landing disc and a 3-block margin clear of every tower's shell.
            if (Math.hypot(x - tower.base().getX(), z - tower.base().getZ())
                    < tower.radius() + LANDING_RADIUS + 3) return null;
        }
        return new BlockPos(x, Mth.floor(span.height(middle)), z);
    }

    /**
     * A round platform with a stone underside, a rail around the rim except where the path
     * crosses, and either a pool or a lantern pillar in the middle.
     */
    private void landing(AerieLayout.Span span, BlockPos center, RandomSource random) {
        int cx = center.getX(), cy = center.getY(), cz = center.getZ();
        int r = LANDING_RADIUS;

        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                if (!AerieLayout.inDisc(dx, dz, r)) continue;
                int x = cx + dx, z = cz + dz;
                set(x, cy, z, brick(x, cy, z));

                // Stone underside, deepest at the centre.
                double dist = Math.sqrt(dx * dx + dz * dz);
                // Depth runs from 1 at the rim to about 5 at the centre, with noise scaling the
                // falloff by 0.7 to 1.3.
                int depth = 1 + (int) Math.round(4 * Math.pow(Math.max(0.0, 1.0 - dist / (r + 1.0)), 0.7)
                        * (0.7 + 0.6 * noise(x, cy - 1, z)));
                for (int d = 1; d <= depth; d++) {
                    set(x, cy - d, z, stone(x, cy - d, z));
                }

                // Rail on the rim, open where the path crosses.
                boolean onPath = Math.abs(span.across(x, z)) <= 1.5;
                if (AerieLayout.onRing(dx, dz, r)) {
                    if (!onPath) {
                        set(x, cy + 1, z, wall());
                        if (noise(x, cy + 2, z) > 0.86) {
                            set(x, cy + 2, z, wall());
                            set(x, cy + 3, z, lantern(x, cy + 3, z, false));
                        }
                    }
                    // Glowvine under parts of the rim.
                    if (noise(x, cy - 9, z) > 0.70) {
                        // Hung just below this column's stone, so the drape starts under the
                        // underside instead of inside it.
                        hangGlowvine(x, cy - depth - 1, z, 1 + random.nextInt(3));
                    }
                }
            }
        }

        // Either a shallow pool with a slab curb or a lantern pillar on a slab ring.
        if (random.nextBoolean()) {
            for (int dx = -2; dx <= 2; dx++) {
                for (int dz = -2; dz <= 2; dz++) {
                    // The outer ring of the 5x5 is a slab curb. The inner 3x3 holds the fluid over
                    // a polished bed.
                    boolean rim = Math.max(Math.abs(dx), Math.abs(dz)) == 2;
                    set(cx + dx, cy + 1, cz + dz, rim
                            ? ModBlocks.POLISHED_PEARLSTONE_VARIANTS.slab().get().defaultBlockState()
                            : ModFluids.SKYWATER_BLOCK.get().defaultBlockState());
                    if (!rim) set(cx + dx, cy, cz + dz, ModBlocks.POLISHED_PEARLSTONE.get().defaultBlockState());
                }
            }
        } else {
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    if (dx == 0 && dz == 0) continue;
                    set(cx + dx, cy + 1, cz + dz, ModBlocks.POLISHED_PEARLSTONE_VARIANTS.slab().get().defaultBlockState());
                }
            }
            for (int y = cy + 1; y <= cy + 3; y++) {
                set(cx, y, cz, ModBlocks.POLISHED_PEARLSTONE.get().defaultBlockState());
            }
            set(cx, cy + 4, cz, ModBlocks.CHISELED_PEARLSTONE_BRICKS.get().defaultBlockState());
            set(cx, cy + 5, cz, wall());
            set(cx, cy + 6, cz, HamletBlocks.CLOUD_LANTERN.get().defaultBlockState());
        }
    }

    /** A vine dangling over the edge at (x, y, z), pointing {@code outward}. */
    private void drapeVine(AerieLayout.Tower a, AerieLayout.Tower b, int x, int y, int z, Direction outward) {
        // Only outside both towers' footprints.
        int vx = x + outward.getStepX(), vz = z + outward.getStepZ();
        if (AerieLayout.inDisc(vx - a.base().getX(), vz - a.base().getZ(), a.radius() + 1)
                || AerieLayout.inDisc(vx - b.base().getX(), vz - b.base().getZ(), b.radius() + 1)) return;

        var vine = Blocks.VINE.defaultBlockState()
                .setValue(VineBlock.getPropertyForFace(outward.getOpposite()), true);
        // Length is 1 to 3 from noise in [0, 1).
        int length = 1 + (int) Math.floor(noise(vx, y, vz) * 3);
        for (int i = 0; i < length; i++) {
            // Stops at any cell the blueprint already uses, including air, so the vine never
            // replaces a set block.
            if (get(vx, y - i, vz) != null) return;
            set(vx, y - i, vz, vine);
        }
    }

    // ---- placement ----

    /** Bounds of all blocks in the blueprint. */
    public BoundingBox bounds() {
        // An empty blueprint reports a single-cell box at the origin instead of failing.
        if (blocks.isEmpty()) return new BoundingBox(BlockPos.ZERO);
        return BoundingBox.encapsulatingPositions(blocks.keySet()).orElseThrow();
    }

    /**
     * Writes the part of the blueprint inside {@code box} into the level, then fills the caches,
     * spawners and trap dispensers there. Walls and stairs are marked for postprocessing so
     * their connections get updated.
     */
    public void place(WorldGenLevel level, BoundingBox box, RandomSource random) {
        // Only cells inside box are written. Each part of the structure can be placed chunk by
        // chunk, and every piece is written exactly once across calls whose boxes tile it.
        blocks.forEach((pos, state) -> {
            if (!box.isInside(pos)) return;
            // UPDATE_CLIENTS alone skips neighbour updates during generation. That is why walls
            // and stairs are marked for postprocessing, so their shapes are fixed later.
            level.setBlock(pos, state, Block.UPDATE_CLIENTS);
            if (state.getBlock() instanceof WallBlock || state.getBlock() instanceof StairBlock) {
                level.getChunk(pos).markPosForPostprocessing(pos);
            }
        });
        for (var cache : caches) {
            if (box.isInside(cache.pos())) {
                // Loot tables are set only for caches inside this box. Block entities outside it
                // may not exist yet.
                RandomizableContainer.setBlockEntityLootTable(level, random, cache.pos(), cache.lootTable());
            }
        }
        for (var spawner : spawners) {
            if (!box.isInside(spawner.pos())) continue;
            // The block entity check skips positions where a later write replaced the spawner.
            if (level.getBlockEntity(spawner.pos()) instanceof SpawnerBlockEntity be) {
                be.setEntityId(spawner.type().get(), random);
            }
        }
        for (var trap : traps) {
            if (!box.isInside(trap)) continue;
            if (level.getBlockEntity(trap) instanceof DispenserBlockEntity dispenser) {
                // Two stacks of arrows.
                dispenser.setItem(0, new ItemStack(Items.ARROW, 8 + random.nextInt(9)));
                dispenser.setItem(1, new ItemStack(Items.ARROW, 8 + random.nextInt(9)));
            }
        }
    }
}
