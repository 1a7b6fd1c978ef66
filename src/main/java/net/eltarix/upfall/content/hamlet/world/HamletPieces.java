/*
 * Turns a hamlet plan into structure pieces and designs the blocks each one places. addPieces
 * makes one PlatformPiece per platform, each with a seed drawn in plan order, then one BridgePiece
 * per bridge and one ZiplinePiece per zipline, looking their end platforms up by index. Each piece
 * keeps only the fields it saves to NBT, and on first use rebuilds a Blueprint from them through
 * design; that blueprint gives the piece its bounding box and is what postProcess places. preview
 * runs the same path without a world, merging every piece's blueprint into one map and summing its
 * counts. Platform designs work in local coordinates that a Frame turns toward the platform's
 * front.
 */
package net.eltarix.upfall.content.hamlet.world;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.eltarix.upfall.compat.mc.McNbt;
import net.eltarix.upfall.content.hamlet.HamletBlocks;
import net.eltarix.upfall.content.hamlet.HamletLoot;
import net.eltarix.upfall.content.hamlet.HamletStructures;
import net.eltarix.upfall.content.hamlet.block.RopeAnchorBlock;
import net.eltarix.upfall.content.hamlet.block.RopeBlock;
import net.eltarix.upfall.content.hamlet.block.RopeBridgeBlock;
import net.eltarix.upfall.content.hamlet.block.ZiplineAnchorBlock;
import net.eltarix.upfall.registry.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.phys.Vec3;

/**
 * The pieces that place a hamlet's blocks: one per platform, one per bridge and one per
 * zipline.
 */
public final class HamletPieces {

    /**
     * Only static members and nested piece classes; never instantiated.
     */
    private HamletPieces() {}

    /** Expand a plan into pieces. The seed is drawn once per platform, in plan order. */
    public static void addPieces(StructurePiecesBuilder builder, HamletLayout.Plan plan, RandomSource random) {
        // Only the platform loop draws from random, so each platform's seed depends on its place
        // in the plan list; reordering platforms changes which design each one gets.
        for (HamletLayout.Platform platform : plan.platforms())
            builder.addPiece(new PlatformPiece(platform, random.nextLong()));

        // Bridge ends are indices into plan.platforms(); an index outside the list fails at
        // List.get before any piece is built.
        for (HamletLayout.Bridge bridge : plan.bridges())
            builder.addPiece(new BridgePiece(
                plan.platforms().get(bridge.from()), plan.platforms().get(bridge.to()), bridge.direction()));

        // A zipline keeps just its two anchors and each end platform's center Y, which becomes the
        // deck level its post starts from.
        for (HamletLayout.Zipline zipline : plan.ziplines())
            builder.addPiece(new ZiplinePiece(
                zipline.anchorFrom(), plan.platforms().get(zipline.from()).center.getY(),
                zipline.anchorTo(), plan.platforms().get(zipline.to()).center.getY()));
    }

    /** The composed blocks of a plan, with its inhabitant, cache and link counts. */
    public record Preview(Map<BlockPos, BlockState> blocks, int inhabitants, int caches, int links) {}

    /**
     * Builds the pieces with a fresh RandomSource from the seed, so the same plan and seed always
     * give the same preview. The cast below holds because addPieces only adds HamletPiece
     * subclasses.
     */
    public static Preview preview(HamletLayout.Plan plan, long seed) {
        StructurePiecesBuilder builder = new StructurePiecesBuilder();
        addPieces(builder, plan, RandomSource.create(seed));
        Map<BlockPos, BlockState> blocks = new HashMap<>();
        int inhabitants = 0, caches = 0, links = 0;
        // Where two blueprints share a position, putAll keeps the piece met later in this loop;
        // the counts are simply summed across all pieces.
        for (StructurePiece piece : builder.build().pieces()) {
            Blueprint bp = ((HamletPiece) piece).blueprint();
            blocks.putAll(bp.blocks());
            inhabitants += bp.inhabitantCount();
            caches += bp.cacheCount();
            links += bp.linkCount();
        }
        return new Preview(blocks, inhabitants, caches, links);
    }

    /** Shared plumbing: a piece is designed once into a blueprint from its saved fields, and
     *  takes its bounding box from that blueprint. */
    abstract static class HamletPiece extends StructurePiece {

        /**
         * Null until blueprint() is first called; it is never saved, so a loaded piece rebuilds it
         * from its saved fields.
         */
        private Blueprint blueprint;

        /**
         * Constructor for freshly planned pieces: depth 0 and a one-block placeholder box at the
         * origin, which computeBounds replaces once the subclass fields are set.
         */
        protected HamletPiece(StructurePieceType type) {
            super(type, 0, new BoundingBox(BlockPos.ZERO));
            // No orientation: designs place blocks in world coordinates.
            setOrientation(null);
        }

        /**
         * Constructor for loading: the superclass reads the saved bounding box from the tag, so
         * loaded pieces never call computeBounds; the blueprint is still built lazily on first
         * use.
         */
        protected HamletPiece(StructurePieceType type, CompoundTag tag) {
            super(type, tag);
        }

        /** Design the piece into the blueprint. Must be a pure function of the saved fields. */
        protected abstract void design(Blueprint bp);

        /**
         * Designs at most once per piece instance and then reuses the result for bounds, preview
         * and each chunk's postProcess call.
         */
        Blueprint blueprint() {
            if (blueprint == null) {
                blueprint = new Blueprint();
                design(blueprint);
            }
            return blueprint;
        }

        /**
         * Must run after every field design reads has been assigned, which is why each planning
         * constructor calls it as its last step; called earlier, design would see unset fields.
         */
        protected void computeBounds() {
            boundingBox = blueprint().bounds(0);
        }

        @Override
        public void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
                                RandomSource random, BoundingBox box, ChunkPos chunkPos, BlockPos pivot) {
            // Called once per chunk the piece overlaps, with box limited to that chunk. The layout
            // comes from the piece's own seeded design, so the random passed in here cannot change
            // which blocks are chosen, only whatever the blueprint's placement does with it.
            blueprint().place(level, box, random);
        }
    }

    /**
     * Local piece coordinates → world coordinates, rotated so that local -Z points toward the
     * platform's front.
     */
    private record Frame(BlockPos origin, Rotation rotation) {

        /**
         * NORTH and any vertical direction map to NONE. With EAST the rotation is CLOCKWISE_90, so
         * local (0,0,-1) becomes origin +1 on X, which is east; SOUTH and WEST work the same way.
         */
        static Frame facing(BlockPos origin, Direction front) {
            return new Frame(origin, switch (front) {
                case EAST -> Rotation.CLOCKWISE_90;
                case SOUTH -> Rotation.CLOCKWISE_180;
                case WEST -> Rotation.COUNTERCLOCKWISE_90;
                default -> Rotation.NONE;
            });
        }

        /**
         * The same rotation Minecraft applies to structures: for CLOCKWISE_90, local (x,y,z) goes
         * to (-z,y,x), so local (2,0,1) lands at origin offset (-1,0,2). Y is never rotated.
         */
        BlockPos at(int x, int y, int z) {
            return switch (rotation) {
                case CLOCKWISE_90 -> origin.offset(-z, y, x);
                case CLOCKWISE_180 -> origin.offset(-x, y, -z);
                case COUNTERCLOCKWISE_90 -> origin.offset(z, y, -x);
                default -> origin.offset(x, y, z);
            };
        }

        /** Rotate a block state with the frame (stair facing, spool axis...). */
        BlockState turn(BlockState state) {
            // Uses the same Rotation as at(), so a state placed at f.at(...) and passed through
            // turn keeps its facing relative to the design; states placed by world offsets, as on
            // the market, are set without turning.
            return state.rotate(rotation);
        }
    }

    // ─── Shared vocabulary ───────────────────────────────────────────────────────────────────

    private static BlockState deck() {
        // Woven planks: the fill for deck cells, home walls and zipline footings.
        return HamletBlocks.WOVEN_PLANKS.get().defaultBlockState();
    }

    private static BlockState frame() {
        // Skyreach planks: used for the deck rim and the market ring.
        return ModBlocks.SKYREACH.planks().get().defaultBlockState();
    }

    private static BlockState log(Direction.Axis axis) {
        return ModBlocks.SKYREACH.log().get().defaultBlockState()
            .setValue(RotatedPillarBlock.AXIS, axis);
    }

    private static BlockState fence() {
        return ModBlocks.SKYREACH.fence().get().defaultBlockState();
    }

    private static BlockState lantern(boolean hanging) {
        return HamletBlocks.CLOUD_LANTERN.get().defaultBlockState()
            .setValue(LanternBlock.HANGING, hanging);
    }

    private static BlockState spool(Direction.Axis axis) {
        return HamletBlocks.ROPE_SPOOL.get().defaultBlockState()
            .setValue(RotatedPillarBlock.AXIS, axis);
    }

    private static BlockState stairs(BlockState base, Direction facing) {
        return base.setValue(StairBlock.FACING, facing);
    }

    private static BlockState slab(SlabBlock block, SlabType type) {
        return block.defaultBlockState().setValue(SlabBlock.TYPE, type);
    }

    private static HamletBlocks.CanopySet canopy(int color) {
        // floorMod keeps any int, including color + 1 or color + 2 past the end or a negative
        // value, inside the list; with a list of three sets, color 4 picks index 1.
        return HamletBlocks.CANOPIES.get(Math.floorMod(color, HamletBlocks.CANOPIES.size()));
    }

    private static BlockState peg(Direction facing) {
        // A rope anchor; balloons and bridges place these in pairs and link them.
        return HamletBlocks.ROPE_ANCHOR.get().defaultBlockState()
            .setValue(RopeAnchorBlock.FACING, facing);
    }

    // ─── Platform piece ──────────────────────────────────────────────────────────────────────

    public static class PlatformPiece extends HamletPiece {

        /**
         * Everything below is written to NBT and read back, so design sees the same inputs after a
         * reload.
         */
        private final HamletLayout.Kind kind;
        private final BlockPos center;
        private final int radius;
        private final Direction front;
        /**
         * World positions of the platform's openings; the geometry below compares only their X and
         * Z with the center.
         */
        private final List<BlockPos> openings;
        /**
         * Bits 0 to 3 of stallMask pick which of the four market diagonals get a stall.
         */
        private final int bridgeMask, stallMask;
        private final long seed;

        PlatformPiece(HamletLayout.Platform platform, long seed) {
            super(HamletStructures.PLATFORM.get());
            this.kind = platform.kind;
            this.center = platform.center;
            this.radius = platform.radius;
            this.front = platform.front;
            // Copied, so later changes to the plan's list cannot alter the design; List.copyOf
            // rejects null elements.
            this.openings = List.copyOf(platform.openings);
            this.bridgeMask = platform.bridgeMask;
            this.stallMask = platform.stallMask;
            this.seed = seed;
            computeBounds();
        }

        public PlatformPiece(CompoundTag tag) {
            super(HamletStructures.PLATFORM.get(), tag);
            // Reads back exactly the keys addAdditionalSaveData writes; Kind.valueOf throws for a
            // name that matches no constant, so renaming a constant breaks pieces already saved.
            this.kind = HamletLayout.Kind.valueOf(McNbt.getString(tag, "Kind"));
            this.center = BlockPos.of(McNbt.getLong(tag, "Center"));
            this.radius = McNbt.getInt(tag, "Radius");
            this.front = Direction.from2DDataValue(McNbt.getInt(tag, "Front"));
            List<BlockPos> list = new ArrayList<>();
            for (long packed : McNbt.getLongArray(tag, "Openings")) list.add(BlockPos.of(packed));
            this.openings = List.copyOf(list);
            this.bridgeMask = McNbt.getInt(tag, "BridgeMask");
            this.stallMask = McNbt.getInt(tag, "StallMask");
            this.seed = McNbt.getLong(tag, "Seed");
        }

        @Override
        protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
            // Key names and encodings must stay in step with the loading constructor above.
            tag.putString("Kind", kind.name());
            tag.putLong("Center", center.asLong());
            tag.putInt("Radius", radius);
            tag.putInt("Front", front.get2DDataValue());
            tag.putLongArray("Openings", openings.stream().mapToLong(BlockPos::asLong).toArray());
            tag.putInt("BridgeMask", bridgeMask);
            tag.putInt("StallMask", stallMask);
            tag.putLong("Seed", seed);
        }

        public HamletLayout.Kind kind() {
            return kind;
        }

        public BlockPos center() {
            return center;
        }

        // ── Geometry ──

        private boolean isOpening(int dx, int dz) {
            // dx and dz are offsets from the center; an opening's Y is ignored, so any opening in
            // that column counts.
            for (BlockPos opening : openings)
                if (opening.getX() == center.getX() + dx && opening.getZ() == center.getZ() + dz)
                    return true;
            return false;
        }

        // ── Design ──

        @Override
        protected void design(Blueprint bp) {
            // Every draw below happens in a fixed order, and the design repeats only while that
            // order holds; adding, removing or moving a draw shifts all later choices for every
            // saved piece.
            RandomSource random = RandomSource.create(seed);
            Frame f = Frame.facing(center, front);
            int roofColor = random.nextInt(3);
            int balloonA = random.nextInt(3);
            // balloonA plus 1 or 2, mod 3, never equals balloonA; with A = 2 and a draw of 1, B =
            // (2 + 2) % 3 = 1. The balloon later takes the remaining color of the three as its
            // top.
            int balloonB = (balloonA + 1 + random.nextInt(2)) % 3;

            // The deck: every cell inside the platform's disc.
            Set<Long> deck = new HashSet<>();
            // Deck cells are stored as packed (dx, dz) offsets from the center; the shape itself
            // is decided by HamletLayout.inDeck.
            for (int dx = -radius; dx <= radius; dx++)
                for (int dz = -radius; dz <= radius; dz++)
                    if (HamletLayout.inDeck(dx, dz, radius)) deck.add(key(dx, dz));

            // A home may get a balcony past the rim, on its local +Z side.
            if (kind == HamletLayout.Kind.HOME && random.nextBoolean())
                addBalcony(f, deck);

            // A rim cell is a deck cell missing at least one of its four neighbours; this runs
            // after the balcony so the balcony's outer edge is rim too.
            Set<Long> rim = new HashSet<>();
            for (long cell : deck) {
                int dx = keyX(cell), dz = keyZ(cell);
                boolean inner = deck.contains(key(dx + 1, dz)) && deck.contains(key(dx - 1, dz))
                    && deck.contains(key(dx, dz + 1)) && deck.contains(key(dx, dz - 1));
                if (!inner) rim.add(cell);
            }

            for (long cell : deck) {
                int dx = keyX(cell), dz = keyZ(cell);
                BlockPos pos = center.offset(dx, 0, dz);
                // On a market, a ring of frame planks at distance 3.
                boolean ring = kind == HamletLayout.Kind.MARKET && Math.round(Math.sqrt(dx * dx + dz * dz)) == 3;
                bp.set(pos, rim.contains(cell) || ring ? frame() : deck());

                // Beams under the deck: a cross around the column.
                if (dx == 0 && dz != 0) bp.set(center.offset(dx, -1, dz), log(Direction.Axis.Z));
                if (dz == 0 && dx != 0) bp.set(center.offset(dx, -1, dz), log(Direction.Axis.X));

                // These rim fences are what the balloon later looks for as rope footings; openings
                // are left unfenced.
                if (rim.contains(cell) && !isOpening(dx, dz))
                    bp.set(center.offset(dx, 1, dz), fence());
            }

            // Below: a keel (longer under a market), a fence post and a hanging lantern.
            int keel = kind == HamletLayout.Kind.MARKET ? 7 : 4 + random.nextInt(2);
            for (int i = 1; i <= keel; i++) bp.set(center.below(i), log(Direction.Axis.Y));
            bp.set(center.below(keel + 1), fence());
            bp.set(center.below(keel + 2), lantern(true));

            // Each builder draws in its turn and returns how far above the deck the balloon
            // starts: 12 for a market, 9 for a home, 8 for a workshop or lookout, 7 for a garden.
            // The switch has no default, so a new Kind must be added here or it will not compile.
            int balloonBottom = switch (kind) {
                case MARKET -> buildMarket(bp, random);
                case HOME -> buildHome(bp, f, random, roofColor);
                case WORKSHOP -> buildWorkshop(bp, f, random, balloonA, balloonB);
                case LOOKOUT -> buildLookout(bp, f, random, roofColor);
                case GARDEN -> buildGarden(bp, f, random);
            };

            // A home of radius 5 or more gets a balloon of horizontal radius 4, a smaller home
            // radius 3.
            int balloonRadius = switch (kind) {
                case MARKET -> 5;
                case HOME -> radius >= 5 ? 4 : 3;
                case WORKSHOP, GARDEN -> 4;
                case LOOKOUT -> 3;
            };
            // The balloon comes after the buildings so its rope checks see their blocks, and the
            // rope hole comes last so its free-space checks see the pegs as well; ry is 4 over a
            // market, 3 otherwise.
            balloon(bp, rim, balloonBottom, balloonRadius, kind == HamletLayout.Kind.MARKET ? 4 : 3,
                balloonA, balloonB, random);

            ropeHole(bp, deck, rim, random);
        }

        /**
         * Walks a three-wide, two-deep strip just past the rim on local +Z, converting each frame
         * position back to a center offset for the deck set. It returns at the first cell within
         * two blocks on X and Z of any opening, so cells already added stay and the balcony can
         * end up partial.
         */
        private void addBalcony(Frame f, Set<Long> deck) {
            for (int x = -1; x <= 1; x++)
                for (int z = radius + 1; z <= radius + 2; z++) {
                    BlockPos pos = f.at(x, 0, z);
                    int dx = pos.getX() - center.getX(), dz = pos.getZ() - center.getZ();
                    for (BlockPos opening : openings)
                        if (Math.abs(opening.getX() - pos.getX()) <= 2 && Math.abs(opening.getZ() - pos.getZ()) <= 2)
                            return; // don't wall an opening in
                    deck.add(key(dx, dz));
                }
        }

        // ── Builders (each returns the balloon's bottom height above the deck) ──

        private int buildMarket(Blueprint bp, RandomSource random) {
            // A mast up to the balloon, with stair steps around its foot.
            int bottom = 12;
            // The mast fills Y 1 to 11 and the balloon starts at 12, directly above its top. The
            // market uses no frame, so the four stairs are set in world directions, each facing
            // the mast.
            for (int i = 1; i < bottom; i++) bp.set(center.above(i), log(Direction.Axis.Y));
            bp.set(center.offset(1, 1, 0), stairs(HamletBlocks.WOVEN_STAIRS.get().defaultBlockState(), Direction.WEST));
            bp.set(center.offset(-1, 1, 0), stairs(HamletBlocks.WOVEN_STAIRS.get().defaultBlockState(), Direction.EAST));
            bp.set(center.offset(0, 1, 1), stairs(HamletBlocks.WOVEN_STAIRS.get().defaultBlockState(), Direction.NORTH));
            bp.set(center.offset(0, 1, -1), stairs(HamletBlocks.WOVEN_STAIRS.get().defaultBlockState(), Direction.SOUTH));

            // Four horizontal sides: a fence sticks out from the mast at Y 6 with a lantern
            // hanging under it at Y 5.
            for (Direction side : Direction.Plane.HORIZONTAL) {
                bp.set(center.above(6).relative(side), fence());
                bp.set(center.above(5).relative(side), lantern(true));
            }

            // Four lamp posts on the diagonals, at offsets (±2, ±2).
            for (int sx = -1; sx <= 1; sx += 2)
                for (int sz = -1; sz <= 1; sz += 2)
                    lampPost(bp, center.offset(2 * sx, 1, 2 * sz));

            // Slot i matches bit i of stallMask; a mask of 0b0101 selects slots 0 and 2, the
            // diagonals (1,-1) and (-1,1).
            int[][] diagonals = {{1, -1}, {1, 1}, {-1, 1}, {-1, -1}};
            int stalls = 0;
            for (int slot = 0; slot < 4; slot++) {
                if ((stallMask & (1 << slot)) == 0) continue;
                int sx = diagonals[slot][0], sz = diagonals[slot][1];
                // Stalls sit toward the rim, on the diagonals chosen by the stall mask.
                BlockPos c = center.offset(sx * (radius - 3), 1, sz * (radius - 3));
                stall(bp, c, sx, random.nextInt(3), stalls == 0, random);
                if (stalls < 2) bp.inhabitant(c.offset(-sx, 0, 0), random.nextInt(3));
                stalls++;
            }
            // A market with no stalls still gets one inhabitant, east of the mast.
            if (stalls == 0)
                bp.inhabitant(center.offset(2, 1, 0), random.nextInt(3));
            return bottom;
        }

        /**
         * Lays out three rows along Z (k = -1, 0, 1), each with a front cell at c and a back cell
         * one block further out on X; the middle row is the counter, the side rows are posts, and
         * all six cells get a canopy slab two blocks up.
         */
        private static void stall(Blueprint bp, BlockPos c, int sx, int color, boolean withCache, RandomSource random) {
            HamletBlocks.CanopySet canopy = HamletPieces.canopy(color);
            for (int k = -1; k <= 1; k++) {
                BlockPos front = c.offset(0, 0, k);
                BlockPos back = c.offset(sx, 0, k);
                if (k == 0) {
                    bp.set(front, slab(HamletBlocks.WOVEN_SLAB.get(), SlabType.TOP));
                    // Only the stall chosen to hold the cache gets one and registers it as a HOME
                    // loot cache; the others get an upright spool.
                    bp.set(back, withCache ? ModBlocks.SKY_CACHE.get().defaultBlockState() : spool(Direction.Axis.Y));
                    if (withCache) bp.cache(back, HamletLoot.HOME);
                    bp.set(front.above(), lantern(true));
                } else {
                    bp.set(front, fence());
                    bp.set(front.above(), fence());
                    // One draw per side row picks an upright or lying spool.
                    bp.set(back, random.nextBoolean() ? spool(Direction.Axis.Y) : spool(Direction.Axis.X));
                    bp.set(back.above(), fence());
                }
                bp.set(front.above(2), slab(canopy.slab().get(), SlabType.BOTTOM));
                bp.set(back.above(2), slab(canopy.slab().get(), SlabType.BOTTOM));
            }
        }

        /**
         * Takes three blocks from base upward: two fences and a standing lantern.
         */
        private static void lampPost(Blueprint bp, BlockPos base) {
            bp.set(base, fence());
            bp.set(base.above(), fence());
            bp.set(base.above(2), lantern(false));
        }

        private int buildHome(Blueprint bp, Frame f, RandomSource random, int color) {
            HamletBlocks.CanopySet canopy = HamletPieces.canopy(color);

            // The box: corner posts and planked walls.
            for (int x = -2; x <= 2; x++)
                for (int z = -2; z <= 2; z++) {
                    // Skips interior cells, so only the 5x5 perimeter at |x| = 2 or |z| = 2
                    // becomes wall, three blocks high.
                    if (Math.abs(x) != 2 && Math.abs(z) != 2) continue;
                    boolean corner = Math.abs(x) == 2 && Math.abs(z) == 2;
                    for (int h = 1; h <= 3; h++)
                        bp.set(f.at(x, h, z), corner ? log(Direction.Axis.Y) : deck());
                }

            // Door on local -Z, toward the front.
            BlockState door = f.turn(ModBlocks.SKYREACH.door().get().defaultBlockState()
                .setValue(DoorBlock.FACING, Direction.SOUTH));
            // A door is two blocks, so both halves are set explicitly; the FACING value is turned
            // with the frame so the door stays in the front wall.
            bp.set(f.at(0, 1, -2), door.setValue(DoorBlock.HALF, DoubleBlockHalf.LOWER));
            bp.set(f.at(0, 2, -2), door.setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER));

            // Windows in the other three walls.
            bp.set(f.at(-2, 2, 0), Blocks.AIR.defaultBlockState());
            bp.set(f.at(2, 2, 0), Blocks.AIR.defaultBlockState());
            bp.set(f.at(0, 2, 2), Blocks.AIR.defaultBlockState());

            // The gable roof: two stair slopes meeting at a canopy ridge capped with a slab.
            BlockState stair = canopy.stairs().get().defaultBlockState();
            // Runs one block past each gable wall (z from -3 to 3). Step 0 sets a stair at (±3, 3)
            // as the eave overhang and step 2 at (±1, 5), so the slopes meet the canopy ridge at
            // (0, 5), with a slab at 6.
            for (int z = -3; z <= 3; z++) {
                for (int step = 0; step < 3; step++) {
                    bp.set(f.at(-3 + step, 3 + step, z), f.turn(stairs(stair, Direction.EAST)));
                    bp.set(f.at(3 - step, 3 + step, z), f.turn(stairs(stair, Direction.WEST)));
                }
                bp.set(f.at(0, 5, z), canopy.block().get().defaultBlockState());
                bp.set(f.at(0, 6, z), slab(canopy.slab().get(), SlabType.BOTTOM));
            }

            // Gable ends filled in, and a lantern hung under the ridge.
            for (int z = -2; z <= 2; z += 4)
                for (int x = -1; x <= 1; x++)
                    bp.set(f.at(x, 4, z), deck());
            bp.set(f.at(0, 4, 0), lantern(true));

            // Hangs just outside the front wall, under the roof overhang by the door.
            bp.set(f.at(-2, 3, -3), lantern(true));

            // Furnishings: a spool, and a cache or a slab table.
            bp.set(f.at(-1, 1, 1), spool(Direction.Axis.Y));
            // nextInt(4) > 0 for three of its four values, so three homes in four get a cache.
            if (random.nextInt(4) > 0) {
                bp.set(f.at(1, 1, 1), ModBlocks.SKY_CACHE.get().defaultBlockState());
                bp.cache(f.at(1, 1, 1), HamletLoot.HOME);
            } else {
                bp.set(f.at(1, 1, 1), slab(HamletBlocks.WOVEN_SLAB.get(), SlabType.TOP));
            }

            bp.inhabitant(f.at(0, 1, 0), random.nextInt(3));
            // The ridge slab is at 6, leaving a gap of two before the balloon's lowest layer at 9.
            return 9;
        }

        private int buildWorkshop(Blueprint bp, Frame f, RandomSource random, int colorA, int colorB) {
            // A pergola: four posts, a ceiling in two colors.
            for (int x = -2; x <= 2; x += 4)
                for (int z = -2; z <= 2; z += 4)
                    for (int h = 1; h <= 3; h++)
                        bp.set(f.at(x, h, z), log(Direction.Axis.Y));
            // The 7x7 ceiling alternates colors by local x parity; (x & 1) also works for
            // negatives, so x = -2 takes colorA and x = -1 takes colorB.
            for (int x = -3; x <= 3; x++)
                for (int z = -3; z <= 3; z++)
                    bp.set(f.at(x, 4, z), slab(canopy((x & 1) == 0 ? colorA : colorB).slab().get(), SlabType.BOTTOM));

            // The bench: a slab table, a cache, stacked spools and a seat.
            bp.set(f.at(0, 1, 1), slab(HamletBlocks.WOVEN_SLAB.get(), SlabType.TOP));
            bp.set(f.at(-1, 1, 1), ModBlocks.SKY_CACHE.get().defaultBlockState());
            bp.cache(f.at(-1, 1, 1), HamletLoot.WORKSHOP);
            // Turned with the frame so the stacked spools lie along local X whatever the front is.
            bp.set(f.at(1, 1, 1), f.turn(spool(Direction.Axis.X)));
            bp.set(f.at(1, 2, 1), f.turn(spool(Direction.Axis.X)));
            bp.set(f.at(1, 1, -1), f.turn(stairs(HamletBlocks.WOVEN_STAIRS.get().defaultBlockState(), Direction.NORTH)));

            // Ropes hanging from the beams.
            hangingRope(bp, f.at(-2, 3, 0), 2);
            hangingRope(bp, f.at(2, 3, -1), 2);
            hangingRope(bp, f.at(2, 3, 1), 1);

            bp.set(f.at(0, 3, 0), lantern(true));
            bp.inhabitant(f.at(-1, 1, -1), random.nextInt(3));
            // The ceiling is at Y 4, so the balloon starts four blocks above it.
            return 8;
        }

        /**
         * Goes downward from top and flags only the lowest block with END; a length of 0 places
         * nothing.
         */
        private static void hangingRope(Blueprint bp, BlockPos top, int length) {
            for (int i = 0; i < length; i++)
                bp.set(top.below(i), HamletBlocks.ROPE.get().defaultBlockState()
                    .setValue(RopeBlock.END, i == length - 1));
        }

        private int buildLookout(Blueprint bp, Frame f, RandomSource random, int color) {
            // A post under a round canopy, striped in 60° sectors.
            for (int h = 1; h <= 3; h++) bp.set(f.at(0, h, 0), log(Direction.Axis.Y));

            // x² + z² ≤ 5 keeps the 5x5 square minus its four corners, 21 cells.
            for (int x = -2; x <= 2; x++)
                for (int z = -2; z <= 2; z++) {
                    int ring = x * x + z * z;
                    if (ring > 5) continue;
                    // atan2 + π lies in [0, 2π], so this gives sectors 0 to 5, or 6 only for cells
                    // on the negative X axis, which then count as even. For (1,1): (π/4 + π) /
                    // (π/3) = 3.75, sector 3, odd, so color + 1.
                    int sector = (int) Math.floor((Math.atan2(z, x) + Math.PI) / (Math.PI / 3));
                    bp.set(f.at(x, 4, z), slab(canopy(sector % 2 == 0 ? color : color + 1).slab().get(), SlabType.BOTTOM));
                }
            // Replaces the center slab with a full canopy block; canopy() wraps color + 1 and
            // color + 2 back into the list.
            bp.set(f.at(0, 4, 0), canopy(color).block().get().defaultBlockState());
            bp.set(f.at(0, 5, 0), slab(canopy(color + 2).slab().get(), SlabType.BOTTOM));

            bp.set(f.at(1, 3, 0), lantern(true));
            bp.set(f.at(-1, 3, 0), lantern(true));

            // Six of ten values pass, and the inhabitant's color is drawn only when they do.
            if (random.nextInt(10) < 6) bp.inhabitant(f.at(1, 1, 1), random.nextInt(3));
            return 8;
        }

        private int buildGarden(Blueprint bp, Frame f, RandomSource random) {
            // A nine-block bed of skygrass with plants around a lamp post.
            for (int x = -1; x <= 1; x++)
                for (int z = -1; z <= 1; z++) {
                    // The bed is set at deck level (Y 0); the eight outer cells get a flower
                    // above, the center holds the lamp post.
                    bp.set(f.at(x, 0, z), ModBlocks.SKYGRASS_BLOCK.get().defaultBlockState());
                    if (x != 0 || z != 0) bp.set(f.at(x, 1, z), flower(random));
                }
            lampPost(bp, f.at(0, 1, 0));

            // Planters on both sides, flanked by slabs.
            for (int x = -3; x <= 3; x += 6) {
                bp.set(f.at(x, 1, 0), ModBlocks.SKYGRASS_BLOCK.get().defaultBlockState());
                bp.set(f.at(x, 2, 0), flower(random));
                bp.set(f.at(x, 1, 1), slab(HamletBlocks.WOVEN_SLAB.get(), SlabType.BOTTOM));
                bp.set(f.at(x, 1, -1), slab(HamletBlocks.WOVEN_SLAB.get(), SlabType.BOTTOM));
            }

            // A step on local +Z, with a cache or a spool beside it.
            bp.set(f.at(0, 1, 3), f.turn(stairs(HamletBlocks.WOVEN_STAIRS.get().defaultBlockState(), Direction.SOUTH)));
            if (random.nextBoolean()) {
                bp.set(f.at(-1, 1, 3), ModBlocks.SKY_CACHE.get().defaultBlockState());
                bp.cache(f.at(-1, 1, 3), HamletLoot.HOME);
            } else {
                bp.set(f.at(-1, 1, 3), spool(Direction.Axis.Y));
            }

            bp.inhabitant(f.at(2, 1, -2), random.nextInt(3));
            // The lamp post tops out at Y 3, so the balloon starts four above it.
            return 7;
        }

        private static BlockState flower(RandomSource random) {
            // Two in five duskbloom, two in five cloud fern, one in five gilded tuft.
            return switch (random.nextInt(5)) {
                case 0, 1 -> ModBlocks.DUSKBLOOM.get().defaultBlockState();
                case 2, 3 -> ModBlocks.CLOUD_FERN.get().defaultBlockState();
                default -> ModBlocks.GILDED_TUFT.get().defaultBlockState();
            };
        }

        /**
         * The balloon: an ellipsoid striped in two canopy colors with the third on top, tied to
         * rim fence posts by up to four ropes between pegs.
         */
        private void balloon(Blueprint bp, Set<Long> rim, int bottomOffset, int rx, int ry, int colorA, int colorB,
                             RandomSource random) {
            // Centering ry above bottomOffset puts the lowest layer at bottomOffset; for a market,
            // 12 + 4 = 16 above the deck, with the lowest layer at 12, over the mast.
            BlockPos bc = center.above(bottomOffset + ry);
            // A and B differ and both lie in {0,1,2}, so this is the third value: A = 2, B = 1
            // gives 0.
            int colorTop = 3 - colorA - colorB;
            for (int dx = -rx; dx <= rx; dx++)
                for (int dy = -ry; dy <= ry; dy++)
                    for (int dz = -rx; dz <= rx; dz++) {
                        // The +0.5 on each radius fattens the ellipsoid; with rx = 4 the cell
                        // (4,0,0) scores 16 / 20.25 ≈ 0.79 and is kept.
                        double d = (dx * dx + dz * dz) / ((rx + 0.5) * (rx + 0.5))
                            + (dy * dy) / ((ry + 0.5) * (ry + 0.5));
                        if (d > 1) continue;
                        int color;
                        // The cap covers the top two layers over the 3x3 column around the axis.
                        if (dy >= ry - 1 && dx * dx + dz * dz <= 2) {
                            // The top: always the third color.
                            color = colorTop;
                        } else {
                            // Eight 45° sectors alternate A and B, giving vertical stripes;
                            // (1,0,1) gives (π/4 + π) / (π/4) = 5, odd, so B.
                            int sector = (int) Math.floor((Math.atan2(dz, dx) + Math.PI) / (Math.PI / 4));
                            color = sector % 2 == 0 ? colorA : colorB;
                        }
                        bp.set(bc.offset(dx, dy, dz), canopy(color).block().get().defaultBlockState());
                    }
            // A lantern under the balloon, except over a market.
            if (kind != HamletLayout.Kind.MARKET) {
                // Scans up the center column to the balloon's underside and hangs the lantern one
                // block below it.
                BlockPos low = lowestBalloonBlock(bp, bc, 0, 0, ry);
                bp.set(low.below(), lantern(true));
            }

            // A rim cell qualifies only when its fence is still a skyreach fence at Y 1 and Y 2
            // above it is free for the deck peg; the null check keeps .is from running on an empty
            // position.
            List<Long> candidates = new ArrayList<>();
            for (long cell : rim)
                if (bp.get(center.offset(keyX(cell), 1, keyZ(cell))) != null
                    && bp.get(center.offset(keyX(cell), 1, keyZ(cell))).is(ModBlocks.SKYREACH.fence().get())
                    && bp.isFree(center.offset(keyX(cell), 2, keyZ(cell))))
                    candidates.add(cell);

            // Sorting by angle measured from a random start makes the first rope tried begin at a
            // random bearing and continue around the platform.
            double start = random.nextDouble() * Math.PI * 2;
            candidates.sort(Comparator.comparingDouble(cell ->
                Mth.positiveModulo(Math.atan2(keyZ(cell), keyX(cell)) - start, Math.PI * 2)));

            List<Double> used = new ArrayList<>();
            for (long cell : candidates) {
                if (used.size() >= 4) break;
                double angle = Math.atan2(keyZ(cell), keyX(cell));
                // At least 70° between ropes.
                if (used.stream().anyMatch(a -> Math.abs(Mth.wrapDegrees((a - angle) * 57.2957763671875)) < 70))
                    continue;

                int dx = keyX(cell), dz = keyZ(cell);
                double distance = Math.sqrt(dx * dx + dz * dz);
                // Pulls the sky peg toward the axis to about 0.55 rx from it, never further out
                // than the rim cell. With rx = 4 and cell (6,2), distance ≈ 6.32 and k ≈ 0.348, so
                // q rounds to (2,1).
                double k = Math.min(1.0, rx * 0.55 / Math.max(1.0, distance));
                int qx = (int) Math.round(dx * k), qz = (int) Math.round(dz * k);
                // A candidate that rounds onto the axis is skipped; the center column belongs to
                // the lantern under the balloon.
                if (qx == 0 && qz == 0) continue;

                BlockPos deckPeg = center.offset(dx, 2, dz);
                // One below the balloon's lowest block in the chosen column, or below the
                // balloon's center height if that column has no balloon block.
                BlockPos skyPeg = lowestBalloonBlock(bp, bc, qx, qz, ry).below();
                if (!bp.isFree(skyPeg)) continue;
                // Check the rope's path, ignoring its own pegs.
                Vec3 from = Vec3.atCenterOf(deckPeg).add(0, 0.25, 0);
                Vec3 to = Vec3.atCenterOf(skyPeg).add(0, -0.25, 0);
                if (!bp.isLineClear(from, to, deckPeg, skyPeg)) continue;

                // The angle is recorded only once a rope is really placed, so a candidate rejected
                // for lack of room or line of sight does not block its neighbours.
                bp.set(deckPeg, peg(Direction.UP));
                bp.set(skyPeg, peg(Direction.DOWN));
                // Links in both directions, one per peg.
                bp.link(deckPeg, skyPeg);
                bp.link(skyPeg, deckPeg);
                used.add(angle);
            }
        }

        private static BlockPos lowestBalloonBlock(Blueprint bp, BlockPos balloonCenter, int dx, int dz, int ry) {
            // Scans upward from the balloon's lowest layer and returns the first occupied position
            // in that column.
            for (int dy = -ry; dy <= ry; dy++) {
                BlockPos pos = balloonCenter.offset(dx, dy, dz);
                if (!bp.isFree(pos)) return pos;
            }
            return balloonCenter.offset(dx, 0, dz); // fallback when the column is empty
        }

        /**
         * The rope hole: one free deck cell near the rim, off the axes and away from paths and
         * inhabitants, is opened and a rope dropped through it.
         */
        private void ropeHole(Blueprint bp, Set<Long> deck, Set<Long> rim, RandomSource random) {
            List<Long> candidates = new ArrayList<>();
            for (long cell : deck) {
                int dx = keyX(cell), dz = keyZ(cell);
                // Rim cells and the two axes are excluded; the beams and keel run along the axes
                // under the deck.
                if (rim.contains(cell) || dx == 0 || dz == 0) continue;
                // Compared squared: with radius 6 a cell needs dx² + dz² ≥ 16 to stay.
                if (dx * dx + dz * dz < (radius - 2) * (radius - 2)) continue;
                BlockPos above = center.offset(dx, 1, dz);
                // Needs two free blocks above to stand in, no inhabitant close by and deck on all
                // four sides, so the hole is enclosed by deck.
                boolean open = bp.isFree(above) && bp.isFree(above.above())
                    && !bp.isNearInhabitant(above)
                    && deck.contains(key(dx + 1, dz)) && deck.contains(key(dx - 1, dz))
                    && deck.contains(key(dx, dz + 1)) && deck.contains(key(dx, dz - 1));
                if (open && !nearPath(dx, dz)) candidates.add(cell);
            }
            // No qualifying cell means no rope hole and no random draw for it.
            if (candidates.isEmpty()) return;
            // HashSet iteration order is not defined, so sorting first makes the pick depend only
            // on the seed. Packed keys sort by dx, then by the low 32 bits of dz read unsigned, so
            // within a column negative dz sort after positive.
            candidates.sort(Comparator.naturalOrder());
            long cell = candidates.get(random.nextInt(candidates.size()));
            BlockPos top = center.offset(keyX(cell), 0, keyZ(cell));
            // Takes the deck block out at the hole, then hands that cell to ropeDrop.
            bp.remove(top);
            bp.ropeDrop(top, 48);
        }

        /**
         * Measures each cell's distance to the segment from the center to an opening, projecting
         * onto it with t clamped to [0,1]. For opening (6,0) and cell (3,1): t = 18 / 36 = 0.5,
         * the nearest point is (3,0), distance 1 ≤ 1.5, so the cell is on the path. An opening at
         * the center gives t = 0 and measures to the center.
         */
        private boolean nearPath(int dx, int dz) {
            for (BlockPos opening : openings) {
                double ox = opening.getX() - center.getX(), oz = opening.getZ() - center.getZ();
                double lengthSqr = ox * ox + oz * oz;
                double t = lengthSqr == 0 ? 0 : Mth.clamp((dx * ox + dz * oz) / lengthSqr, 0, 1);
                double px = ox * t - dx, pz = oz * t - dz;
                if (px * px + pz * pz <= 1.5 * 1.5) return true;
            }
            return false;
        }

        private static long key(int dx, int dz) {
            // dx fills the high 32 bits and dz the low 32; masking dz stops a negative dz from
            // sign-extending over dx, so key(-1, 2) is 0xFFFFFFFF00000002.
            return ((long) dx << 32) | (dz & 0xFFFFFFFFL);
        }

        private static int keyX(long key) {
            // Arithmetic shift recovers dx with its sign.
            return (int) (key >> 32);
        }

        private static int keyZ(long key) {
            // Narrowing keeps the low 32 bits, recovering dz with its sign.
            return (int) key;
        }
    }

    // ─── Bridge piece ────────────────────────────────────────────────────────────────────────

    /** One span of sagging rope bridge between two platform rims, with hand-line pegs at both ends. */
    public static class BridgePiece extends HamletPiece {

        /**
         * Only the two end centers, their radii and the direction of travel are saved; the rows
         * are recomputed from these.
         */
        private final BlockPos fromCenter, toCenter;
        private final int fromRadius, toRadius;
        private final Direction direction;

        BridgePiece(HamletLayout.Platform from, HamletLayout.Platform to, Direction direction) {
            super(HamletStructures.BRIDGE.get());
            this.fromCenter = from.center;
            this.fromRadius = from.radius;
            this.toCenter = to.center;
            this.toRadius = to.radius;
            this.direction = direction;
            computeBounds();
        }

        public BridgePiece(CompoundTag tag) {
            super(HamletStructures.BRIDGE.get(), tag);
            this.fromCenter = BlockPos.of(McNbt.getLong(tag, "From"));
            this.fromRadius = McNbt.getInt(tag, "FromRadius");
            this.toCenter = BlockPos.of(McNbt.getLong(tag, "To"));
            this.toRadius = McNbt.getInt(tag, "ToRadius");
            this.direction = Direction.from2DDataValue(McNbt.getInt(tag, "Direction"));
        }

        @Override
        protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
            tag.putLong("From", fromCenter.asLong());
            tag.putInt("FromRadius", fromRadius);
            tag.putLong("To", toCenter.asLong());
            tag.putInt("ToRadius", toRadius);
            tag.putInt("Direction", direction.get2DDataValue());
        }

        @Override
        protected void design(Blueprint bp) {
            // The end platforms are rebuilt from the saved centers and radii, with fixed kind and
            // front values, for the HamletLayout row and rim helpers.
            HamletLayout.Platform from = new HamletLayout.Platform(HamletLayout.Kind.MARKET, fromCenter, fromRadius, Direction.NORTH);
            HamletLayout.Platform to = new HamletLayout.Platform(HamletLayout.Kind.HOME, toCenter, toRadius, Direction.NORTH);

            // Row k is base + k on both ends: rimCell on the near platform in the direction of
            // travel and on the far one in the opposite direction, so each row's two rim cells
            // face each other.
            int base = HamletLayout.rowBase(from, direction);
            RopeBridgeBlock bridge = HamletBlocks.ROPE_BRIDGE.get();

            for (int row : HamletLayout.bridgeRows()) {
                BlockPos a = HamletLayout.rimCell(from, direction, base + row);
                BlockPos b = HamletLayout.rimCell(to, direction.getOpposite(), base + row);
                // The cells strictly between the two rim cells on the travel axis; rim cells at X
                // 10 and 16 leave 5 bridge cells.
                int cells = Math.abs(direction.getAxis() == Direction.Axis.X ? b.getX() - a.getX() : b.getZ() - a.getZ()) - 1;
                double startY = a.getY() + 1.0, endY = b.getY() + 1.0;
                // Sag grows 0.06 per block of span, capped at 0.9.
                double sag = Math.min(0.9, 0.06 * (cells + 1));
                for (int i = 1; i <= cells; i++) {
                    double s = (double) i / (cells + 1);
                    // A straight line from one deck top to the other, lowered by a parabola that
                    // is zero at both ends and reaches the full sag at the middle; with both ends
                    // at 65 and 5 cells, the middle cell (s = 0.5) sits at 64.64.
                    double surface = startY + (endY - startY) * s - sag * 4 * s * (1 - s);
                    int blockY = RopeBridgeBlock.blockYFor(surface);
                    BlockPos cell = a.relative(direction, i);
                    // RopeBridgeBlock chooses both the block row for the surface height and the
                    // state for that height and axis.
                    bp.set(new BlockPos(cell.getX(), blockY, cell.getZ()), bridge.deckAt(direction.getAxis(), surface, blockY));
                }
            }

            // Hand-line pegs at both ends, linked both ways.
            for (int rail : new int[]{-1, 2}) {
                // Pegs stand two blocks above the rim cells at row offsets -1 and 2, one on each
                // platform, and are linked both ways.
                BlockPos pa = HamletLayout.rimCell(from, direction, base + rail).above(2);
                BlockPos pb = HamletLayout.rimCell(to, direction.getOpposite(), base + rail).above(2);
                bp.set(pa, peg(Direction.UP));
                bp.set(pb, peg(Direction.UP));
                bp.link(pa, pb);
                bp.link(pb, pa);
                // A lamp post just behind the near peg.
                BlockPos lamp = pa.below().relative(direction.getOpposite());
                bp.set(lamp, fence());
                bp.set(lamp.above(), fence());
                bp.set(lamp.above(2), lantern(false));
            }
        }
    }

    // ─── Zipline piece ───────────────────────────────────────────────────────────────────────

    /** A zipline: a post with an anchor at each end, the anchors linked to each other. */
    public static class ZiplinePiece extends HamletPiece {

        private final BlockPos anchorA;
        /**
         * deckA and deckB are the end platforms' center Y, where each post's footing goes.
         */
        private final int deckA;
        private final BlockPos anchorB;
        private final int deckB;

        ZiplinePiece(BlockPos anchorA, int deckA, BlockPos anchorB, int deckB) {
            super(HamletStructures.ZIPLINE.get());
            this.anchorA = anchorA;
            this.deckA = deckA;
            this.anchorB = anchorB;
            this.deckB = deckB;
            computeBounds();
        }

        public ZiplinePiece(CompoundTag tag) {
            super(HamletStructures.ZIPLINE.get(), tag);
            this.anchorA = BlockPos.of(McNbt.getLong(tag, "A"));
            this.deckA = McNbt.getInt(tag, "DeckA");
            this.anchorB = BlockPos.of(McNbt.getLong(tag, "B"));
            this.deckB = McNbt.getInt(tag, "DeckB");
        }

        @Override
        protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
            tag.putLong("A", anchorA.asLong());
            tag.putInt("DeckA", deckA);
            tag.putLong("B", anchorB.asLong());
            tag.putInt("DeckB", deckB);
        }

        @Override
        protected void design(Blueprint bp) {
            // Each post links its own anchor to the other, so the two calls together link the pair
            // both ways.
            post(bp, anchorA, deckA, anchorB);
            post(bp, anchorB, deckB, anchorA);
        }

        /**
         * A deck block at deckY below the anchor, logs from deckY + 1 up to just under it (none if
         * the anchor is within one block of deckY), and the anchor on top facing the horizontal
         * direction nearest the other anchor, since the Y component passed is 0.
         */
        private static void post(Blueprint bp, BlockPos anchor, int deckY, BlockPos other) {
            // A deck block under the anchor, and a log post up to it.
            bp.set(new BlockPos(anchor.getX(), deckY, anchor.getZ()), deck());
            for (int y = deckY + 1; y < anchor.getY(); y++)
                bp.set(new BlockPos(anchor.getX(), y, anchor.getZ()), log(Direction.Axis.Y));
            Direction along = Direction.getApproximateNearest(
                other.getX() - anchor.getX(), 0.0F, other.getZ() - anchor.getZ());
            bp.set(anchor, HamletBlocks.ZIPLINE_ANCHOR.get()
                .defaultBlockState().setValue(ZiplineAnchorBlock.FACING, along));
            bp.link(anchor, other);
        }
    }
}
