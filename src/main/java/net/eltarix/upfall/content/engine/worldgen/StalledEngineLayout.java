package net.eltarix.upfall.content.engine.worldgen;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.eltarix.upfall.block.SkyCacheBlock;
import net.eltarix.upfall.content.engine.EngineBlocks;
import net.eltarix.upfall.content.engine.EngineBooks;
import net.eltarix.upfall.content.engine.block.DrainRegulatorBlock;
import net.eltarix.upfall.content.engine.block.DrainValveBlock;
import net.eltarix.upfall.content.engine.block.StagnantMistBlock;
import net.eltarix.upfall.content.rustworks.RustworksBlocks;
import net.eltarix.upfall.content.rustworks.block.LeakingPipeBlock;
import net.eltarix.upfall.content.rustworks.block.PipeValveBlock;
import net.eltarix.upfall.content.rustworks.block.RustyCogBlock;
import net.eltarix.upfall.content.rustworks.block.RustyPipeBlock;
import net.eltarix.upfall.registry.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChainBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.levelgen.XoroshiroRandomSource;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/**
 * The stalled engine, described as pure data: a set of world positions to set,
 * the filler columns that must reach down to the ground, and the typed anchors
 * (caches, lecterns, valves, the vault chest, the regulator, the Heartgear)
 * other code cross-references.
 *
 * <p>The hall is built in <em>local</em> space, centred on the origin.
 * {@link #at} rotates every local coordinate into world space by
 * {@link Rotation}, and {@link #set} rotates each block state to match.</p>
 *
 * <p>The layout is a pure function of its inputs: the same origin, rotation,
 * seed and outflow/spire parameters place the same blocks.</p>
 */
public final class StalledEngineLayout {

    // ----- geometry, in blocks ------------------------------------------------

    /** Half the x extent: the hall is {@code 2 * HX + 1} wide. */
    public static final int HX = 12;
    /** Half the z extent: the hall is {@code 2 * HZ + 1} long. */
    public static final int HZ = 9;

    /** Wall height above the floor. */
    public static final int WALL_H = 9;
    /** Girder level: the base of the roof, {@code WALL_H + 1}. */
    public static final int ROOF_Y = WALL_H + 1;
    /** Local y the outflow pipe runs at. */
    public static final int PIPE_Y = 3;
    /** Local y the spire main runs at. */
    public static final int SPIRE_Y = 4;
    /** How far (blocks) the spire main's ray is traced out from the origin. */
    public static final int SPIRE_LENGTH = 38;

    /** How far below its top a foundation column reaches. */
    public static final int FOUNDATION_DEPTH = 12;
    /** How far below its top a support column reaches. */
    public static final int SUPPORT_DEPTH = 24;

    /** What a {@link Column} stands on. */
    public enum ColumnKind { FOUNDATION, SUPPORT, OUTFLOW }

    /**
     * One filler column. Its bottom is {@link #bottomOf derived} from the kind
     * rather than stored.
     */
    public record Column(int x, int z, int topY, ColumnKind kind) {}

    // ----- inputs -------------------------------------------------------------

    private final BlockPos origin;
    private final int rotation;
    private final long seed;
    private final int outflowDir;
    private final int outflowLength;
    private final float spireAngle;
    private final Rotation rot;
    private final RandomSource random;

    // ----- outputs ------------------------------------------------------------

    private final Long2ObjectOpenHashMap<BlockState> blocks = new Long2ObjectOpenHashMap<>();
    private final List<Column> columns = new ArrayList<>();
    private final List<BlockPos> caches = new ArrayList<>();
    private final Map<BlockPos, EngineBooks.Book> lecterns = new LinkedHashMap<>();
    private final List<BlockPos> valves = new ArrayList<>();
    private final List<BoundingBox> flood = new ArrayList<>();
    private final List<BlockPos> spirePipe = new ArrayList<>();

    /** The vault's chest. */
    private BlockPos vaultChest;
    /** The drain regulator. */
    private BlockPos regulator;
    /** The Heartgear at the machine's hub. */
    private BlockPos heartgear;
    /** The box enclosing every placed block and every column's full depth. */
    private final BoundingBox bounds;

    public StalledEngineLayout(BlockPos origin, int rotation, long seed,
                               int outflowDir, int outflowLength, float spireAngle) {
        this.origin = origin;
        this.rotation = rotation;
        this.seed = seed;
        this.outflowDir = outflowDir;
        this.outflowLength = outflowLength;
        this.spireAngle = spireAngle;
        // floorMod keeps any int in 0..3, so a negative rotation still picks a valid value: -1
        // becomes 3, COUNTERCLOCKWISE_90, and 5 becomes 1, CLOCKWISE_90.
        this.rot = Rotation.values()[Math.floorMod(rotation, 4)];
        this.random = new XoroshiroRandomSource(seed);

        // build() must run before computeBounds(), which reads the finished blocks map and columns
        // list.
        build();
        bounds = computeBounds();
    }

    // ----- accessors ----------------------------------------------------------

    public BlockPos origin() { return origin; }
    public int rotation() { return rotation; }
    public long seed() { return seed; }
    public int outflowDir() { return outflowDir; }
    public int outflowLength() { return outflowLength; }
    public float spireAngle() { return spireAngle; }

    public Long2ObjectMap<BlockState> blocks() { return blocks; }
    public List<Column> columns() { return columns; }
    public List<BlockPos> caches() { return caches; }
    public Map<BlockPos, EngineBooks.Book> lecterns() { return lecterns; }
    public List<BlockPos> valves() { return valves; }
    public List<BoundingBox> flood() { return flood; }
    public List<BlockPos> spirePipe() { return spirePipe; }

    public BlockPos vaultChest() { return vaultChest; }
    public BlockPos regulator() { return regulator; }
    public BlockPos heartgear() { return heartgear; }
    public BoundingBox bounds() { return bounds; }

    /** What this layout puts at {@code pos}, or {@code null} for a block it never touches. */
    public BlockState stateAt(BlockPos pos) {
        return blocks.get(pos.asLong());
    }

    // ----- coordinate space ---------------------------------------------------

    /** Local -> world through the shared rotation. */
    private BlockPos at(int lx, int ly, int lz) {
        // Each case turns the local x/z offset by a quarter turn. Under CLOCKWISE_90, local (1, 0,
        // 0) lands at origin + (0, 0, 1), and local (0, 0, 1) lands at origin + (-1, 0, 0). y is
        // never rotated.
        return switch (rot) {
            case CLOCKWISE_90 -> origin.offset(-lz, ly, lx);
            case CLOCKWISE_180 -> origin.offset(-lx, ly, -lz);
            case COUNTERCLOCKWISE_90 -> origin.offset(lz, ly, -lx);
            default -> origin.offset(lx, ly, lz);
        };
    }

    /** Places a block by local coordinate. Its state is rotated so it faces right after {@link #at}. */
    private void set(int lx, int ly, int lz, BlockState state) {
        // Keys are world positions, so a later set at the same local coordinate replaces the
        // earlier state. The state is rotated by the same Rotation that at() applies to the
        // position.
        blocks.put(at(lx, ly, lz).asLong(), state.rotate(rot));
    }

    private BlockState get(int lx, int ly, int lz) {
        return blocks.get(at(lx, ly, lz).asLong());
    }

    /** Whether the layout has actually placed something at a local coordinate. */
    private boolean present(int lx, int ly, int lz) {
        BlockState state = get(lx, ly, lz);
        // Air written by clearInterior or a passage counts as absent, so present() is true only
        // for real blocks. An untouched position returns null.
        return state != null && !state.isAir();
    }

    // ----- palette ------------------------------------------------------------

    private static BlockState air() { return Blocks.AIR.defaultBlockState(); }

    /** The structural body of the place. */
    private static BlockState plating() {
        return RustworksBlocks.RUSTY_PLATING.get().defaultBlockState();
    }

    private static BlockState pipe(Direction.Axis axis) {
        return RustworksBlocks.RUSTY_PIPE.get().defaultBlockState().setValue(RotatedPillarBlock.AXIS, axis);
    }

    private static BlockState leaking(Direction.Axis axis) {
        return RustworksBlocks.LEAKING_PIPE.get().defaultBlockState().setValue(RotatedPillarBlock.AXIS, axis);
    }

    private static BlockState cogPlating() {
        return RustworksBlocks.COG_PLATING.get().defaultBlockState();
    }

    private static BlockState cog(Direction.Axis axis) {
        return RustworksBlocks.RUSTY_COG.get().defaultBlockState().setValue(RotatedPillarBlock.AXIS, axis);
    }

    /**
     * Iron bars connected along one wall.
     *
     * @param alongX true for a slit in a north/south wall, false for one in east/west
     */
    private static BlockState bars(boolean alongX) {
        return Blocks.IRON_BARS.defaultBlockState()
                .setValue(alongX ? IronBarsBlock.EAST : IronBarsBlock.NORTH, true)
                .setValue(alongX ? IronBarsBlock.WEST : IronBarsBlock.SOUTH, true);
    }

    /** A top-half iron trapdoor, used as catwalk grating. */
    private static BlockState grating() {
        return Blocks.IRON_TRAPDOOR.defaultBlockState().setValue(TrapDoorBlock.HALF, Half.TOP);
    }

    private static BlockState facing(BlockState state, Direction direction) {
        return state.setValue(HorizontalDirectionalBlock.FACING, direction);
    }

    /**
     * Where a local column sits on the collapse gradient, from 0 to 1. It rises
     * towards +x and towards -z.
     */
    private static double collapse(int lx, int lz) {
        double along = lx / (double) HX;   // -1 .. 1
        double across = lz / (double) HZ;  // -1 .. 1
        // Worked values: the +x/-z corner (12, -9) gives (1 + 1) / 2 = 1, the centre gives 0, and
        // anything with along <= across, such as the whole -x half at lz = 0, clamps to 0.
        return Mth.clamp((along - across) / 2.0, 0.0, 1.0);
    }

    // ----- build --------------------------------------------------------------

    private void build() {
        // The order of these steps matters twice. Later steps overwrite earlier ones at the same
        // position, and several steps read what earlier ones placed (roof and catwalks call
        // present(); vault fills gaps in the walls; foundations scans the floor; outflow and spire
        // skip occupied cells). Every step also draws from the one seeded random, so reordering or
        // adding draws changes every later block for the same seed.
        clearInterior();
        floor();
        walls();
        roof();
        rubble();
        catwalks();
        office();
        heartgearMachine();
        tanks();
        vault();
        wallPipes();
        foundations();
        outflow();
        spireMain();
    }

    /** Clears the hall's interior to air before anything else builds. */
    private void clearInterior() {
        for (int lx = -HX + 1; lx <= HX - 1; lx++) {
            for (int lz = -HZ + 1; lz <= HZ - 1; lz++) {
                for (int ly = 1; ly <= ROOF_Y + 2; ly++) {
                    set(lx, ly, lz, air());
                }
            }
        }
    }

    /**
     * The floor: plating along the two centre lines, mixed rustslate elsewhere,
     * with loose slabs towards the collapsed end.
     */
    private void floor() {
        for (int lx = -HX; lx <= HX; lx++) {
            for (int lz = -HZ; lz <= HZ; lz++) {
                boolean mainPipe = lx == 0 || lz == 0;
                BlockState state;
                // r is drawn for every cell, plating ones included, so the random stream advances
                // once per floor cell whatever the outcome.
                float r = random.nextFloat();
                if (mainPipe) {
                    state = plating();
                } else if (collapse(lx, lz) > 0.35 && r < 0.12) {
                    state = RustworksBlocks.COBBLED_RUSTSLATE_VARIANTS.slab().get().defaultBlockState();
                } else if (r < 0.70) {
                    state = RustworksBlocks.POLISHED_RUSTSLATE.get().defaultBlockState();
                } else if (r < 0.92) {
                    state = RustworksBlocks.COBBLED_RUSTSLATE.get().defaultBlockState();
                } else {
                    state = RustworksBlocks.RUSTSLATE_BRICKS.get().defaultBlockState();
                }
                set(lx, 0, lz, state);
            }
        }
    }

    /**
     * The shell, its pilasters and barred slits. The walls crumble lower along
     * the collapse gradient; the stretch around the south doorway stays whole.
     */
    private void walls() {
        for (int lx = -HX; lx <= HX; lx++) {
            for (int lz = -HZ; lz <= HZ; lz++) {
                boolean northSouth = Math.abs(lz) == HZ;
                boolean eastWest = Math.abs(lx) == HX;
                if (!northSouth && !eastWest) continue;

                boolean doorway = lz == HZ && Math.abs(lx) <= 5;
                double c = collapse(lx, lz);
                // The doorway draws nothing here. Elsewhere, at c = 1 with the maximum float,
                // round(7 + 2.2 - 0.6) = 9, which the clamp raises to height 2. At c = 0 with 0.0,
                // round(-0.6) = -1, which would make height 10 and is clamped to WALL_H.
                int crumble = doorway ? 0 : (int) Math.round(c * 7.0 + random.nextFloat() * 2.2 - 0.6);
                int height = doorway ? WALL_H : Mth.clamp(WALL_H - crumble, 2, WALL_H);

                boolean pilaster = northSouth && Math.floorMod(lx, 4) == 0
                        || eastWest && Math.floorMod(lz, 3) == 0;
                boolean window = northSouth && Math.floorMod(lx, 4) == 2
                        || eastWest && Math.floorMod(lz, 3) == 1;

                for (int ly = 1; ly <= height; ly++) {
                    BlockState state;
                    float r = random.nextFloat();
                    // The eastWest && northSouth test makes the four corners always plating.
                    if (pilaster || eastWest && Math.abs(lx) == HX && northSouth) {
                        state = plating();
                    } else if (ly == 1 || ly == 5) {
                        // Two courses of polished rustslate band the wall.
                        state = RustworksBlocks.POLISHED_RUSTSLATE.get().defaultBlockState();
                    } else if (window && !doorway && (ly == WALL_H - 2 || ly == WALL_H - 3)) {
                        // Barred window slits.
                        state = bars(northSouth);
                    } else if (!doorway && ly >= 3 && r < 0.04) {
                        // The odd hole knocked in the masonry.
                        state = air();
                    } else {
                        // The same r decides the hole chance above and this fill, so a hole needs
                        // r < 0.04 and cobble needs r < 0.20.
                        state = r < 0.20
                                ? RustworksBlocks.COBBLED_RUSTSLATE.get().defaultBlockState()
                                : RustworksBlocks.RUSTSLATE_BRICKS.get().defaultBlockState();
                    }
                    set(lx, ly, lz, state);
                }
                // The rubble above a knocked-down stretch of wall.
                if (height < WALL_H && random.nextFloat() < 0.40f) {
                    set(lx, height + 1, lz, RustworksBlocks.COBBLED_RUSTSLATE_VARIANTS.slab().get().defaultBlockState());
                }
            }
        }
    }

    /**
     * The roof: plate girders every fourth column with scattered top slabs
     * between them, thinning out along the collapse gradient.
     */
    private void roof() {
        for (int lx = -HX + 1; lx <= HX - 1; lx++) {
            boolean girder = Math.floorMod(lx, 4) == 0 && Math.abs(lx) <= HX - 4;
            for (int lz = -HZ; lz <= HZ; lz++) {
                double c = collapse(lx, lz);
                if (girder) {
                    // Over an end wall a girder only rests where the wall still
                    // reaches full height.
                    if (Math.abs(lz) == HZ && !present(lx, WALL_H, lz)) continue;
                    // The girder chance falls with collapse: at c = 0 a block is kept when the
                    // float is above 0.08 (about 92%). At c >= 0.84 the threshold reaches 1, so
                    // none is kept.
                    if (random.nextFloat() > c * 1.1 + 0.08) {
                        set(lx, ROOF_Y, lz, plating());
                    }
                } else if (Math.abs(lz) < HZ && random.nextFloat() > 0.5 + c * 0.6) {
                    set(lx, ROOF_Y, lz, RustworksBlocks.POLISHED_RUSTSLATE_VARIANTS.slab().get()
                            .defaultBlockState().setValue(SlabBlock.TYPE, SlabType.TOP));
                }
            }
        }
    }

    /** Loose rubble on the floor, denser along the collapse gradient. */
    private void rubble() {
        BlockState[] loose = {
                RustworksBlocks.COBBLED_RUSTSLATE.get().defaultBlockState(),
                RustworksBlocks.COBBLED_RUSTSLATE_VARIANTS.slab().get().defaultBlockState(),
                RustworksBlocks.RUSTSLATE_BRICKS.get().defaultBlockState(),
                plating(),
        };
        for (int lx = -HX + 1; lx <= HX - 1; lx++) {
            for (int lz = -HZ + 1; lz <= HZ - 1; lz++) {
                double c = collapse(lx, lz);
                // Cells with collapse below 0.25 never get rubble. At c = 1 the chance is 28%.
                if (c < 0.25 || random.nextFloat() > c * 0.28) continue;
                if (random.nextInt(4) == 0) {
                    set(lx, 1, lz, facing(RustworksBlocks.COBBLED_RUSTSLATE_VARIANTS.stairs().get()
                            .defaultBlockState(), Direction.Plane.HORIZONTAL.getRandomDirection(random)));
                } else {
                    BlockState state = loose[random.nextInt(loose.length)];
                    set(lx, 1, lz, state);
                    // Sometimes a slab rests on top of the piece.
                    if (random.nextFloat() < c * 0.30) {
                        set(lx, 2, lz, RustworksBlocks.COBBLED_RUSTSLATE_VARIANTS.slab().get()
                                .defaultBlockState());
                    }
                }
            }
        }
    }

    /**
     * Two grated catwalk galleries with iron-bar rails, wall posts and ladders,
     * partly missing towards the collapsed end, plus a cache and a drain valve.
     */
    private void catwalks() {
        // North gallery, along the -z wall.
        for (int lx = -HX + 1; lx <= HX - 1; lx++) {
            // Fades out towards the collapsed end.
            boolean solid = (lx >= -6 && lx <= 0) || lx <= -9
                    || random.nextFloat() > collapse(lx, -7) * 1.3 - 0.1;
            if (!solid) continue;
            for (int lz = -HZ + 1; lz <= -6; lz++) {
                set(lx, WALL_H - 4, lz, grating());
            }
            // The rail on the catwalk's inner edge.
            if (lx > -HX + 2) set(lx, WALL_H - 3, -HZ + 3, bars(true));
            // Wall posts under the walkway.
            if (Math.floorMod(lx, 4) == 1 && lx > -HX + 2) {
                for (int ly = 1; ly <= WALL_H - 5; ly++) {
                    set(lx, ly, -HZ + 3, RustworksBlocks.POLISHED_RUSTSLATE_VARIANTS.wall().get().defaultBlockState());
                }
            }
            // Chains hang from the girders, only where a beam is still up there.
            if (Math.floorMod(lx, 4) == 0 && Math.abs(lx) <= HX - 4 && present(lx, ROOF_Y, -HZ + 3)) {
                for (int ly = WALL_H - 2; ly < ROOF_Y; ly++) {
                    set(lx, ly, -HZ + 3, Blocks.IRON_CHAIN.defaultBlockState().setValue(ChainBlock.AXIS, Direction.Axis.Y));
                }
            }
        }
        // A ladder up to the north gallery.
        for (int ly = 1; ly <= WALL_H - 3; ly++) {
            set(-HX, ly, -HZ + 4, RustworksBlocks.RUSTSLATE_BRICKS.get().defaultBlockState());
            set(-HX + 1, ly, -HZ + 4, facing(Blocks.LADDER.defaultBlockState(), Direction.EAST));
        }

        // East gallery, along the +x wall.
        for (int lz = -HZ + 4; lz <= HZ - 2; lz++) {
            boolean solid = lz >= 2 || random.nextFloat() > collapse(HX - 2, lz) * 1.3 - 0.1;
            if (!solid) continue;
            for (int lx = HX - 3; lx <= HX - 1; lx++) {
                set(lx, WALL_H - 4, lz, grating());
            }
            set(HX - 3, WALL_H - 3, lz, bars(false));
            if (Math.floorMod(lz, 4) == 1) {
                for (int ly = 1; ly <= WALL_H - 5; ly++) {
                    set(HX - 3, ly, lz, RustworksBlocks.POLISHED_RUSTSLATE_VARIANTS.wall().get().defaultBlockState());
                }
            }
        }
        // A ladder up to the east gallery.
        for (int ly = 1; ly <= WALL_H - 3; ly++) {
            set(HX - 1, ly, HZ - 1, facing(Blocks.LADDER.defaultBlockState(), Direction.NORTH));
            set(HX - 1, ly, HZ, RustworksBlocks.RUSTSLATE_BRICKS.get().defaultBlockState());
        }

        // A cache on the east gallery.
        set(HX - 1, WALL_H - 3, 4, ModBlocks.SKY_CACHE.get().defaultBlockState());
        // The anchor is stored in world space through at(), matching where set() put it. The same
        // holds for every anchor list below.
        caches.add(at(HX - 1, WALL_H - 3, 4));
        set(HX, WALL_H - 3, 4, plating());
        set(HX, WALL_H - 2, 4, plating());

        // A drain valve high on the north wall.
        set(-3, WALL_H - 2, -HZ, RustworksBlocks.POLISHED_RUSTSLATE.get().defaultBlockState());
        set(-3, WALL_H - 2, -HZ + 1, valve(Direction.SOUTH));
        valves.add(at(-3, WALL_H - 2, -HZ + 1));
    }

    private static BlockState valve(Direction facing) {
        return EngineBlocks.DRAIN_VALVE.get().defaultBlockState().setValue(DrainValveBlock.FACING, facing);
    }

    /** The foreman's office in the hall's -x/+z corner. */
    private void office() {
        BlockState wall = RustworksBlocks.POLISHED_RUSTSLATE.get().defaultBlockState();
        for (int ly = 1; ly <= 4; ly++) {
            for (int lz = 2; lz <= 8; lz++) {
                set(-6, ly, lz, random(wall, RustworksBlocks.COBBLED_RUSTSLATE.get().defaultBlockState(), 0.12f));
            }
            for (int lx = -11; lx <= -7; lx++) {
                set(lx, ly, 2, random(wall, RustworksBlocks.COBBLED_RUSTSLATE.get().defaultBlockState(), 0.12f));
            }
        }
        // A slab ceiling over it.
        for (int lx = -11; lx <= -6; lx++) {
            for (int lz = 2; lz <= 8; lz++) {
                set(lx, 5, lz, RustworksBlocks.POLISHED_RUSTSLATE_VARIANTS.slab().get().defaultBlockState());
            }
        }
        set(-9, 1, 2, air());
        set(-9, 2, 2, air()); // the doorway
        // The foreman's log.
        set(-10, 1, 7, lectern(Direction.NORTH));
        lecterns.put(at(-10, 1, 7), EngineBooks.FOREMAN_LOG);
        // A cache with a loose cog beside it.
        set(-8, 1, 8, ModBlocks.SKY_CACHE.get().defaultBlockState());
        caches.add(at(-8, 1, 8));
        set(-7, 1, 8, RustworksBlocks.RUSTY_COG.get().defaultBlockState());
        // A drain valve on the outer wall.
        set(-HX, 2, 5, wall);
        set(-HX + 1, 2, 5, valve(Direction.EAST));
        valves.add(at(-HX + 1, 2, 5));
        set(-HX, 3, 7, EngineBlocks.ENGRAVED_RUSTSLATE.get().defaultBlockState());
    }

    private static BlockState lectern(Direction direction) {
        return Blocks.LECTERN.defaultBlockState().setValue(LecternBlock.FACING, direction).setValue(LecternBlock.HAS_BOOK, true);
    }

    /** {@code sample} with the given chance, otherwise {@code base}. */
    private BlockState random(BlockState base, BlockState sample, float chance) {
        return random.nextFloat() < chance ? sample : base;
    }

    /**
     * The stalled machine at the centre of the hall: a plinth, a standing ring of
     * cog plating with an arc broken out of it, feed pipes into the Heartgear hub
     * (one of them leaking), the missing teeth scattered on the floor as cogs, and
     * the engineer's lectern.
     */
    private void heartgearMachine() {
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                // This is true only for the four points (±2, 0) and (0, ±2), the middle of each
                // plinth edge.
                boolean rim = (dx == 0) != (dz == 0) && (Math.abs(dx) == 2 || Math.abs(dz) == 2);
                set(dx, 1, dz, rim ? EngineBlocks.ENGRAVED_RUSTSLATE.get().defaultBlockState()
                        : RustworksBlocks.POLISHED_RUSTSLATE.get().defaultBlockState());
                // A low housing on the plinth.
                if (Math.abs(dx) <= 1 && Math.abs(dz) <= 1) {
                    set(dx, 2, dz, plating());
                }
            }
        }

        // The ring of teeth around the hub at y 5, standing in the x/y plane.
        // Teeth within 50 degrees of a random angle are missing.
        double gapAngle = random.nextDouble() * Math.PI * 2.0;
        List<int[]> missing = new ArrayList<>();
        for (int tx = -4; tx <= 4; tx++) {
            for (int ty = 1; ty <= 9; ty++) {
                // The ring is centred at local (0, 5) in the x/y plane at z = 0. Cells with
                // distance in (2.5, 3.5] form the teeth.
                double r = Math.hypot(tx, ty - 5);
                if (r > 2.5 && r <= 3.5) {
                    double angle = Math.atan2(ty - 5, tx);
                    // gapAngle is in radians. The difference is converted to degrees and wrapped
                    // into -180..180, so gap is the shortest angular distance. Teeth within 50
                    // degrees either side, about 100 of 360, are missing.
                    double gap = Math.abs(Mth.wrapDegrees(Math.toDegrees(angle - gapAngle)));
                    if (gap < 50.0) {
                        missing.add(new int[]{tx, ty}); // this tooth is not here
                    } else {
                        set(tx, ty, 0, cogPlating());
                    }
                }
            }
        }

        // The feeds into the hub. One of them leaks.
        int[][] feeds = {{1, 5}, {2, 5}, {-1, 5}, {-2, 5}, {0, 3}, {0, 4}, {0, 6}, {0, 7}};
        // Exactly one of the eight feeds leaks, chosen by index.
        int leak = random.nextInt(feeds.length);
        for (int i = 0; i < feeds.length; i++) {
            // Feeds on the hub's row y = 5 run along x; those above and below the hub run along y.
            Direction.Axis axis = feeds[i][1] == 5 ? Direction.Axis.X : Direction.Axis.Y;
            BlockState state = i == leak ? leaking(axis) : pipe(axis);
            set(feeds[i][0], feeds[i][1], 0, state);
        }
        set(0, 9, 0, pipe(Direction.Axis.Y));
        set(0, 5, 0, RustworksBlocks.HEARTGEAR.get().defaultBlockState());
        heartgear = at(0, 5, 0);

        // One cog on the floor around the machine for each missing tooth.
        for (int i = 0; i < missing.size(); i++) {
            double angle = random.nextDouble() * Math.PI * 2.0;
            double r = 3.2 + random.nextDouble() * 2.5;
            int tx = (int) Math.round(Math.cos(angle) * r);
            int tz = (int) Math.round(Math.sin(angle) * r);
            // Skipped draws place nothing, so there can be fewer floor cogs than missing teeth.
            // The random draws for angle and radius still happen for each.
            if (Math.abs(tx) <= 1 && tz >= 3) continue; // not in front of the lectern
            if (Math.abs(tx) <= 2 && Math.abs(tz) <= 2) continue; // clear of the plinth
            // A floor cog gets a random axis, possibly X, Y or Z.
            Direction.Axis axis = Direction.Axis.values()[random.nextInt(3)];
            set(tx, 1, tz, cog(axis));
        }

        set(0, 1, 4, lectern(Direction.SOUTH));
        lecterns.put(at(0, 1, 4), EngineBooks.ENGINEER_NOTES);
    }

    /**
     * Two tanks beyond the north wall, one intact and one ruined, with a passage
     * cut to each, their pipework, a drain valve and a cache.
     */
    private void tanks() {
        // The tanks are centred at local z = -14, beyond the north wall at -HZ = -9.
        int cz = -14;
        tank(-6, cz, false);
        tank(6, cz, true);

        // Passages through to the tanks.
        for (int ly = 1; ly <= 2; ly++) {
            for (int lz = -11; lz <= -9; lz++) {
                set(-6, ly, lz, air());
            }
            set(9, ly, cz, air());
            set(10, ly, cz, air());
        }
        set(-6, 0, -10, plating());
        set(10, 0, cz, RustworksBlocks.COBBLED_RUSTSLATE.get().defaultBlockState());

        // The intact tank's central riser and its drain valve.
        for (int ly = 1; ly <= WALL_H - 1; ly++) {
            set(-6, ly, cz, pipe(Direction.Axis.Y));
        }
        set(-6, 2, cz + 1, valve(Direction.SOUTH));
        valves.add(at(-6, 2, cz + 1));

        // The ruined tank keeps some pipework, and a cache.
        set(6, 1, cz, pipe(Direction.Axis.Y));
        set(6, 2, cz, leaking(Direction.Axis.Y));
        set(5, 1, cz, ModBlocks.SKY_CACHE.get().defaultBlockState());
        caches.add(at(5, 1, cz));

        // Pipe stubs between the hall and the tanks.
        set(-6, 3, -10, pipe(Direction.Axis.Z));
        set(6, 3, -10, pipe(Direction.Axis.Z));
        set(6, 4, -10, RustworksBlocks.PIPE_VALVE.get().defaultBlockState().setValue(PipeValveBlock.FACING, Direction.UP));
    }

    private void tank(int cx, int cz, boolean ruined) {
        for (int dx = -4; dx <= 4; dx++) {
            for (int dz = -4; dz <= 4; dz++) {
                double d = Math.hypot(dx, dz);
                // A cell is inside the tank if its distance from the centre is within 3.61, a disc
                // 7 cells across. Cells with distance above 2.5 form the shell.
                if (d > 3.61) continue;
                int lx = cx + dx;
                int lz = cz + dz;
                set(lx, 0, lz, plating());
                boolean shell = d > 2.5;
                // Full-height walls, or a broken stub of random height when ruined.
                int rim = ruined ? 3 + random.nextInt(3) : WALL_H - 1;
                // Interior cells up to WALL_H - 1 are set to air, clearing anything placed there
                // earlier, such as wall pipes, when they overlap.
                for (int ly = 1; ly <= WALL_H; ly++) {
                    if (shell && ly <= rim) {
                        set(lx, ly, lz, ly == 4 && !ruined
                                ? RustworksBlocks.POLISHED_RUSTSLATE.get().defaultBlockState() : plating());
                    } else if (!shell && ly <= WALL_H - 1) {
                        set(lx, ly, lz, air());
                    }
                }
                if (!ruined) {
                    // A plated rim and a partly grated top on an intact tank.
                    if (shell) {
                        set(lx, WALL_H, lz, plating());
                    } else if (random.nextFloat() < 0.6f) {
                        set(lx, WALL_H, lz, grating());
                    }
                } else if (!shell && random.nextFloat() < 0.15f) {
                    // Debris on the ruined tank's floor.
                    set(lx, 1, lz, random.nextBoolean() ? plating()
                            : RustworksBlocks.COBBLED_RUSTSLATE_VARIANTS.slab().get().defaultBlockState());
                }
            }
        }
    }

    /**
     * The sealed vault beyond the south wall: a plated box full of stagnant mist,
     * with the drain regulator beside its doorway and a chest, a lectern and a cog
     * at the far end.
     */
    private void vault() {
        int zBase = HZ; // the hall's south wall row
        int depth = 7;
        int halfW = 4;
        BlockState mist = EngineBlocks.STAGNANT_MIST.get().defaultBlockState();

        for (int lx = -halfW; lx <= halfW; lx++) {
            for (int lz = zBase; lz <= zBase + depth; lz++) {
                // The vault's first row is the hall's south wall row, so its floor is left as the
                // hall placed it.
                if (lz > zBase) {
                    set(lx, 0, lz, plating());
                }
                // Plate ceiling.
                set(lx, WALL_H - 3, lz, plating());
                for (int ly = 1; ly <= WALL_H - 4; ly++) {
                    boolean edge = Math.abs(lx) == halfW || lz == zBase + depth;
                    if (lz == zBase) {
                        // The hall's wall row: fill any gaps the walls left.
                        if (!present(lx, ly, lz)) {
                            set(lx, ly, lz, RustworksBlocks.RUSTSLATE_BRICKS.get().defaultBlockState());
                        }
                        continue;
                    }
                    if (edge) {
                        set(lx, ly, lz, Math.abs(lx) == halfW && lz == zBase + depth
                                ? RustworksBlocks.POLISHED_RUSTSLATE.get().defaultBlockState() : plating());
                    } else {
                        set(lx, ly, lz, mist);
                    }
                }
            }
        }
        // The doorway in the wall row, filled with mist.
        for (int lx = -1; lx <= 1; lx++) {
            for (int ly = 1; ly <= 3; ly++) {
                set(lx, ly, zBase, mist);
            }
        }
        set(0, 4, zBase, EngineBlocks.ENGRAVED_RUSTSLATE.get().defaultBlockState());

        set(-3, 2, zBase, EngineBlocks.ENGRAVED_RUSTSLATE.get().defaultBlockState());
        // The drain regulator beside the doorway.
        set(3, 2, zBase, EngineBlocks.DRAIN_REGULATOR.get().defaultBlockState().setValue(DrainRegulatorBlock.FACING, Direction.NORTH));
        regulator = at(3, 2, zBase);

        // At the far end: chest, lectern and a cog.
        set(0, 1, zBase + depth - 1, ModBlocks.SKY_CACHE.get().defaultBlockState());
        vaultChest = at(0, 1, zBase + depth - 1);
        set(-2, 1, zBase + depth - 1, lectern(Direction.NORTH));
        lecterns.put(at(-2, 1, zBase + depth - 1), EngineBooks.VAULT_LETTER);
        set(2, 1, zBase + depth - 1, cog(Direction.Axis.Y));

        // A leaking pipe in the back corner.
        set(3, 1, zBase + depth - 1, pipe(Direction.Axis.Y));
        set(3, 2, zBase + depth - 1, leaking(Direction.Axis.Y));

        // The flooded volumes: the vault's interior, and its doorway.
        flood.add(BoundingBox.fromCorners(at(-halfW + 1, 1, zBase + 1), at(halfW - 1, WALL_H - 4, zBase + depth - 1)));
        flood.add(BoundingBox.fromCorners(at(-1, 1, zBase), at(1, 3, zBase)));
    }

    /** Pipe runs along the upper walls, with two pipe valves. */
    private void wallPipes() {
        for (int lz = -HZ + 4; lz <= HZ - 1; lz++) {
            if (random.nextFloat() < 0.08f) continue;
            BlockState run = random.nextFloat() < 0.12f ? leaking(Direction.Axis.Z) : pipe(Direction.Axis.Z);
            set(-HX + 1, WALL_H - 2, lz, run);
        }
        set(-HX + 2, WALL_H - 2, -2, RustworksBlocks.PIPE_VALVE.get().defaultBlockState().setValue(PipeValveBlock.FACING, Direction.EAST));
        set(-HX + 2, WALL_H - 2, 5, RustworksBlocks.PIPE_VALVE.get().defaultBlockState().setValue(PipeValveBlock.FACING, Direction.EAST));
        for (int lx = -HX + 1; lx <= HX - 1; lx++) {
            if (random.nextFloat() < collapse(lx, -HZ + 1) * 1.2) continue;
            set(lx, WALL_H - 1, -HZ + 1, random.nextFloat() < 0.10f ? leaking(Direction.Axis.X) : pipe(Direction.Axis.X));
        }
    }

    /** A foundation column under every non-air block placed at floor level. */
    private void foundations() {
        int floorY = origin.getY();
        for (Long2ObjectMap.Entry<BlockState> entry : blocks.long2ObjectEntrySet()) {
            long key = entry.getLongKey();
            // The floor is local y 0, which at() maps to origin y whatever the rotation. Air
            // entries at that level get no foundation.
            if (BlockPos.getY(key) != floorY || entry.getValue().isAir()) continue;
            columns.add(new Column(BlockPos.getX(key), BlockPos.getZ(key),
                    floorY - 1, ColumnKind.FOUNDATION));
        }
    }

    /**
     * Two outflow pipes. Without an outflow direction they stub out of the hall's
     * +x end and turn down; otherwise they run {@code outflowLength} blocks out
     * along that direction on supports and turn down at the mouth.
     */
    private void outflow() {
        // A negative outflowDir means no direction. The stubs then leave the hall's local +x end
        // and are placed through set(), so they rotate with the hall.
        if (outflowDir < 0) {
            for (int lz : new int[]{-2, 2}) {
                for (int lx = HX + 1; lx <= HX + 2; lx++) {
                    set(lx, PIPE_Y, lz, pipe(Direction.Axis.X));
                }
                // Turn the corner down.
                set(HX + 3, PIPE_Y, lz, pipe(Direction.Axis.Y));
                BlockPos mouth = at(HX + 3, PIPE_Y - 1, lz);
                columns.add(new Column(mouth.getX(), mouth.getZ(), mouth.getY(), ColumnKind.OUTFLOW));
            }
            return;
        }

        // In this branch positions come straight from origin.relative() in world space and are
        // written with blocks.put. Neither the path nor the pipe states pass through the hall's
        // rotation.
        Direction dir = Direction.from2DDataValue(outflowDir);
        Direction side = dir.getClockWise();
        int y = origin.getY() + PIPE_Y;

        int mouthAt = outflowLength + 2;
        for (int lane : new int[]{-2, 2}) {
            // The +2 lane runs one block further than the -2 lane, so its mouth is at mouthAt + 1.
            // For outflowLength 10, the lanes end at i = 12 and i = 13.
            for (int i = 0; i <= mouthAt + (lane > 0 ? 1 : 0); i++) {
                BlockPos pos = origin.relative(dir, i).relative(side, lane).atY(y);
                // Never overwrite what the hall already placed.
                if (blocks.containsKey(pos.asLong())) continue;
                // A bend at the mouth turns the pipe down.
                blocks.put(pos.asLong(), i == mouthAt + (lane > 0 ? 1 : 0) ? pipe(Direction.Axis.Y) : pipe(dir.getAxis()));
                // Supports go at i = 0, 5, 10, … while i < outflowLength - 1. With outflowLength
                // 10 that is i = 0 and 5, or i = 0 only if the first cell was skipped as occupied.
                if (i % 5 == 0 && i < outflowLength - 1) {
                    columns.add(new Column(pos.getX(), pos.getZ(), y - 1, ColumnKind.SUPPORT));
                }
            }
            BlockPos mouth = origin.relative(dir, mouthAt + (lane > 0 ? 1 : 0)).relative(side, lane);
            // The mouth column is recorded even when the mouth cell itself was skipped as
            // occupied.
            columns.add(new Column(mouth.getX(), mouth.getZ(), y - 1, ColumnKind.OUTFLOW));
        }
    }

    /**
     * The spire main: a straight horizontal pipe at {@link #SPIRE_Y} along
     * {@code spireAngle} (random when NaN), starting just outside what the hall
     * occupies and breaking off 31 blocks out, with a few fallen pieces beyond.
     */
    private void spireMain() {
        // NaN selects a random direction, and only then is a random draw taken. A given angle is
        // used in radians.
        double angle = Float.isNaN(spireAngle) ? random.nextDouble() * Math.PI * 2.0 : spireAngle;

        double dx = Math.cos(angle);
        double dz = Math.sin(angle);
        int y = origin.getY() + SPIRE_Y;

        // Every block of the ray, in order from the origin out, with the axis it
        // was stepped along (0 = x, 1 = z).
        List<int[]> ray = new ArrayList<>();
        int cx = 0;
        int cz = 0;
        // The origin cell's axis follows the dominant direction component.
        ray.add(new int[]{cx, cz, Math.abs(dx) >= Math.abs(dz) ? 0 : 1});
        // This is a grid walk: tx and tz are the ray distances to the next x and z cell
        // boundaries, starting at 0.5 because the ray leaves the centre of cell (0, 0). sx and sz
        // are the distances between successive boundaries. For angle 0, dz = 0 gives tz =
        // MAX_VALUE, so every step is along x.
        double tx = dx == 0 ? Double.MAX_VALUE : 0.5 / Math.abs(dx);
        double tz = dz == 0 ? Double.MAX_VALUE : 0.5 / Math.abs(dz);
        double sx = dx == 0 ? Double.MAX_VALUE : 1.0 / Math.abs(dx);
        double sz = dz == 0 ? Double.MAX_VALUE : 1.0 / Math.abs(dz);
        // The walk stops at the first cell more than SPIRE_LENGTH out, so that cell is also in the
        // ray.
        while (Math.hypot(cx, cz) <= SPIRE_LENGTH) {
            if (tx < tz) {
                cx += dx > 0 ? 1 : -1;
                tx += sx;
                ray.add(new int[]{cx, cz, 0});
            } else {
                cz += dz > 0 ? 1 : -1;
                tz += sz;
                ray.add(new int[]{cx, cz, 1});
            }
        }

        // Start just past the last cell within reach that is already occupied.
        int start = 0;
        // This scans the whole ray rather than stopping at the first free cell, so the pipe starts
        // past the last occupied cell within 31 blocks. Gaps inside the hall don't make it start
        // early. Positions here are world offsets with no rotation.
        for (int i = 0; i < ray.size(); i++) {
            int[] at = ray.get(i);
            if (Math.hypot(at[0], at[1]) <= 31 && blocks.containsKey(BlockPos.asLong(origin.getX() + at[0], y, origin.getZ() + at[1]))) {
                start = i + 1;
            }
        }

        int count = 0;
        BlockPos last = null;
        for (int[] at : ray.subList(start, ray.size())) {
            double dist = Math.hypot(at[0], at[1]);
            // Beyond 31 blocks nothing more is laid. The cells between 31 and 33.5 stay empty
            // before the shards.
            if (dist > 31) break; // the main breaks off here
            BlockPos pos = new BlockPos(origin.getX() + at[0], y, origin.getZ() + at[1]);
            Direction.Axis axis = at[2] == 0 ? Direction.Axis.X : Direction.Axis.Z;
            blocks.put(pos.asLong(), pipe(axis));
            spirePipe.add(pos);
            if (count == 0) {
                // An engraved block under the first pipe, on a column of its own.
                blocks.put(pos.below().asLong(), EngineBlocks.ENGRAVED_RUSTSLATE.get().defaultBlockState());
                // The column's top is y - 2 because the engraved block already fills y - 1 under
                // the first pipe.
                columns.add(new Column(pos.getX(), pos.getZ(), y - 2, ColumnKind.SUPPORT));
            } else if (count % 4 == 0) {
                columns.add(new Column(pos.getX(), pos.getZ(), y - 1, ColumnKind.SUPPORT));
            }
            count++;
            last = pos;
        }

        // The broken end leaks.
        if (last != null) {
            BlockState state = blocks.get(last.asLong());
            // last always holds a pipe just written above, so its axis property exists. The
            // leaking piece keeps that axis.
            blocks.put(last.asLong(), leaking(state.getValue(RotatedPillarBlock.AXIS)));

            // Up to three fallen pieces on the ground beyond the break.
            int shards = 0;
            for (int[] at : ray) {
                double dist = Math.hypot(at[0], at[1]);
                // Shards start only past 33.5 blocks, at ground level origin y + 1, and at most
                // three are placed. Occupied cells are skipped without counting.
                if (dist <= 31 + 2.5 || shards >= 3) continue;
                BlockPos pos = new BlockPos(origin.getX() + at[0], origin.getY() + 1, origin.getZ() + at[1]);
                if (blocks.containsKey(pos.asLong())) continue;
                blocks.put(pos.asLong(), pipe(at[2] == 0 ? Direction.Axis.X : Direction.Axis.Z));
                columns.add(new Column(pos.getX(), pos.getZ(), pos.getY() - 1, ColumnKind.SUPPORT));
                shards++;
            }
        }
    }

    private BoundingBox computeBounds() {
        // These start at the opposite extremes so the first block sets all six bounds. Build
        // always places blocks, so none is left at a sentinel.
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        int maxZ = Integer.MIN_VALUE;
        for (long key : blocks.keySet()) {
            int x = BlockPos.getX(key);
            int y = BlockPos.getY(key);
            int z = BlockPos.getZ(key);
            minX = Math.min(minX, x);
            minY = Math.min(minY, y);
            minZ = Math.min(minZ, z);
            maxX = Math.max(maxX, x);
            maxY = Math.max(maxY, y);
            maxZ = Math.max(maxZ, z);
        }
        // Columns only extend the box downward and sideways. Their bottoms come from bottomOf, so
        // the box covers each column's full depth.
        for (Column column : columns) {
            int bottom = bottomOf(column);
            minX = Math.min(minX, column.x());
            minZ = Math.min(minZ, column.z());
            maxX = Math.max(maxX, column.x());
            maxZ = Math.max(maxZ, column.z());
            minY = Math.min(minY, bottom);
        }
        return new BoundingBox(minX, minY, minZ, maxX, maxY, maxZ);
    }

    /**
     * The lowest y a column reaches: a fixed depth below its top, or y 30 for an
     * outflow column.
     */
    static int bottomOf(Column column) {
        return switch (column.kind()) {
            case FOUNDATION -> column.topY() - FOUNDATION_DEPTH;
            case SUPPORT -> column.topY() - SUPPORT_DEPTH;
            // An outflow column goes down to absolute y 30, independent of its top, unlike the
            // other kinds, which are measured from topY.
            case OUTFLOW -> 30;
        };
    }

    /** What a column is made of. */
    static BlockState columnState(Column column) {
        return switch (column.kind()) {
            case FOUNDATION -> RustworksBlocks.COBBLED_RUSTSLATE.get().defaultBlockState();
            case SUPPORT -> RustworksBlocks.POLISHED_RUSTSLATE_VARIANTS.wall().get().defaultBlockState();
            case OUTFLOW -> pipe(Direction.Axis.Y);
        };
    }
}
