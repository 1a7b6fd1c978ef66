package net.eltarix.upfall.content.quantum.vault;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMaps;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import net.eltarix.upfall.content.quantum.QuantumBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * The room of a Shifting Vault, planned from its origin (the pocket's north-west floor corner) and
 * a seed. Nothing here touches a level: {@link ShiftingVaultPiece} places {@link #blocks()} and
 * hands the rest to the vault core.
 *
 * <p>The pocket is 24 blocks along x, 29 along z and 10 high, walled in vault bricks. Coordinates
 * below are relative to the origin:
 * <ul>
 *   <li>y 0 is the floor shell and y 9 the ceiling; the maze floor tiles lie at y 1, so one walks
 *       at y 2, and a tile that crumbles drops its walker onto the shell below.</li>
 *   <li>The maze is a 7 by 7 grid of cells with a pitch of 3: cell (cx, cz) is open at x
 *       2+3cx..3+3cx and z 2+3cz..3+3cz; its north wall is the row z 1+3cz and its west wall the
 *       column x 1+3cx; the grid's outer walls are x 1, x 22, z 1 and z 22. Pillars stand at every
 *       crossing, walls are the bricks between two pillars.</li>
 *   <li>South of the maze (z 23 to 27) lies the vestibule, a raised landing (walked at y 5) under
 *       the door at x 11..12, y 5..7 of the +Z face, with three steps down to the entrance cell
 *       (3, 6).</li>
 *   <li>The chest spots sit in cells (0, 3), (3, 0) and (6, 3), against the grid's outer wall, each
 *       with a vault lamp on the wall three blocks above. The initial chest, spot 1, is straight
 *       ahead of the door: every wall block between the landing and it is vault glass, so the chest
 *       is in sight from the entrance.</li>
 *   <li>The maze comes from a randomized depth-first search started at the entrance cell, so every
 *       cell is reachable, opened up by a few extra gaps. The seed also picks the frost windows, the
 *       crumbling cells and the two dark zones.</li>
 * </ul>
 */
public final class ShiftingVaultLayout {

    /** Pocket size along x, y and z. */
    private static final int WIDTH = 24;
    private static final int HEIGHT = 10;
    private static final int LENGTH = 29;

    /** Cells per side of the maze grid, and the distance between two walls. */
    private static final int CELLS = 7;
    private static final int PITCH = 3;
    /** The grid's first wall line, on both axes. */
    private static final int GRID = 1;
    /** Maze floor tiles; one walks on them at y 2. */
    private static final int FLOOR_Y = 1;
    /** Top of the maze walls, just under the ceiling. */
    private static final int WALL_TOP = HEIGHT - 2;
    /** Vestibule: the landing one walks at y 5, steps at z 24 and 23. */
    private static final int VESTIBULE_Z = GRID + CELLS * PITCH + 1;
    /**
     * The landing's top tile layer. One walks on it at y 5, level with the door's lower block.
     */
    private static final int LANDING_TOP = 4;
    /**
     * The landing row the sightline starts from.
     */
    private static final int LANDING_Z = 25;
    /** The entrance cell, where the maze search starts. */
    private static final int ENTRANCE_X = 3;
    /**
     * Row 6, the southmost, next to the vestibule.
     */
    private static final int ENTRANCE_Z = CELLS - 1;
    /** The cells holding the chest spots, in spot order; spot 1 is the initial chest. */
    private static final int[][] CHEST_CELLS = {{0, 3}, {3, 0}, {6, 3}};
    /**
     * Index-aligned with CHEST_CELLS. Each front faces into the maze, away from the outer wall the
     * chest stands against.
     */
    private static final Direction[] CHEST_FACINGS = {Direction.EAST, Direction.SOUTH, Direction.WEST};
    private static final int INITIAL_CHEST = 1;
    /** The cell above the vault core, which is set into the floor shell. */
    private static final int CORE_CELL_X = 3;
    private static final int CORE_CELL_Z = 3;
    /** Extra wall gaps opened after the search, so the maze has a few loops. */
    private static final int LOOPS = 5;
    /** One inner wall in this many gets a frost window. */
    private static final int FROST_ODDS = 4;

    private final BlockPos origin;
    private final long seed;

    /** wallNorth[cx][cz]: the wall between (cx, cz - 1) and (cx, cz); row 0 is the grid's border. */
    private final boolean[][] wallNorth = new boolean[CELLS][CELLS];
    /** wallWest[cx][cz]: the wall between (cx - 1, cz) and (cx, cz); column 0 is the grid's border. */
    private final boolean[][] wallWest = new boolean[CELLS][CELLS];

    private final List<BlockPos> chestSpots = new ArrayList<>();
    private final List<Direction> chestFacings = new ArrayList<>();
    private final List<BlockPos> lamps = new ArrayList<>();
    private final List<BlockPos> frost = new ArrayList<>();
    private final List<BlockPos> crumblingCells = new ArrayList<>();
    private final List<BoundingBox> darkZones = new ArrayList<>();
    private final BlockPos core;
    private final BlockPos door;

    /**
     * Filled once by build and wrapped read-only.
     */
    private final Long2ObjectMap<BlockState> blocks;

    public ShiftingVaultLayout(BlockPos origin, long seed) {
        this.origin = origin.immutable();
        this.seed = seed;
        // Relative (11, 5, 28): in the +Z shell, level with the landing's walking surface.
        this.door = at(11, LANDING_TOP + 1, LENGTH - 1);
        // Relative (11, 0, 11): in the floor shell under cell (3, 3).
        this.core = at(cellX(CORE_CELL_X), 0, cellZ(CORE_CELL_Z));
        // Filled before build, which reads chestSpots and chestFacings.
        for (int i = 0; i < CHEST_CELLS.length; i++) {
            chestSpots.add(chestSpot(i));
            chestFacings.add(CHEST_FACINGS[i]);
        }
        // One stream serves the maze and then the traps. Reordering these calls changes every
        // seeded vault.
        RandomSource random = RandomSource.create(seed);
        carveMaze(random);
        pickTraps(random);
        // build also fills lamps and frost, so it must run only here, once.
        this.blocks = Long2ObjectMaps.unmodifiable(build());
    }

    // ---- public view -------------------------------------------------------------

    /** The block at the given offset from the origin. */
    public BlockPos at(int x, int y, int z) {
        return origin.offset(x, y, z);
    }

    /** The whole pocket, shell included; the same for every seed. A new box on every call. */
    public BoundingBox bounds() {
        return new BoundingBox(origin.getX(), origin.getY(), origin.getZ(),
                origin.getX() + WIDTH - 1, origin.getY() + HEIGHT - 1, origin.getZ() + LENGTH - 1);
    }

    /** The room inside the shell. */
    public BoundingBox interior() {
        return new BoundingBox(origin.getX() + 1, origin.getY() + 1, origin.getZ() + 1,
                origin.getX() + WIDTH - 2, origin.getY() + HEIGHT - 2, origin.getZ() + LENGTH - 2);
    }

    /** The lower door block on the +Z face, where the entrance tunnel starts. */
    public BlockPos door() {
        return door;
    }

    public BlockPos core() {
        return core;
    }

    /** The three places the chest can be; index 1 holds it at first. */
    public List<BlockPos> chestSpots() {
        return Collections.unmodifiableList(chestSpots);
    }

    /** The direction the chest's front faces at each spot. */
    public List<Direction> chestFacings() {
        return Collections.unmodifiableList(chestFacings);
    }

    /** Every vault lamp: one above each chest spot, then the ceiling lamps. */
    public List<BlockPos> lamps() {
        return Collections.unmodifiableList(lamps);
    }

    /** The frost glass panes set in the maze walls. */
    public List<BlockPos> frost() {
        return Collections.unmodifiableList(frost);
    }

    /** The north-west floor tile of each cell whose floor crumbles. */
    public List<BlockPos> crumblingCells() {
        return Collections.unmodifiableList(crumblingCells);
    }

    /** The two cells that put the lamps out when entered. */
    public List<BoundingBox> darkZones() {
        return Collections.unmodifiableList(darkZones);
    }

    /** True when cell (cx, cz) is walled off from the cell north of it. */
    public boolean wallNorth(int cx, int cz) {
        // Cells outside the grid count as walled, so row 7 reads as the south border.
        return !inGrid(cx, cz) || wallNorth[cx][cz];
    }

    /** True when cell (cx, cz) is walled off from the cell west of it. */
    public boolean wallWest(int cx, int cz) {
        return !inGrid(cx, cz) || wallWest[cx][cz];
    }

    /** Every block of the pocket, air included, keyed by packed position; the same for the same seed. */
    public Long2ObjectMap<BlockState> blocks() {
        return blocks;
    }

    /** The state the vault places at {@code pos}, or null where it places nothing. */
    @Nullable
    public BlockState stateAt(BlockPos pos) {
        return blocks().get(pos.asLong());
    }

    // ---- planning ----------------------------------------------------------------

    private static boolean inGrid(int cx, int cz) {
        return cx >= 0 && cz >= 0 && cx < CELLS && cz < CELLS;
    }

    /** The west open column of cell column {@code cx}, relative to the origin. */
    private static int cellX(int cx) {
        // cellX(0) is 2, cellX(3) is 11 and cellX(6) is 20. The cell's second open column is one
        // further.
        return GRID + PITCH * cx + 1;
    }

    /** The north open row of cell row {@code cz}, relative to the origin. */
    private static int cellZ(int cz) {
        return GRID + PITCH * cz + 1;
    }

    /** The chest spot of chest cell {@code index}: on the floor against the grid's outer wall. */
    private BlockPos chestSpot(int index) {
        int cx = CHEST_CELLS[index][0];
        int cz = CHEST_CELLS[index][1];
        int y = FLOOR_Y + 1;
        // Cell (0, 3) gives relative (2, 2, 11), cell (3, 0) gives (11, 2, 2) and cell (6, 3)
        // gives (21, 2, 11).
        return switch (CHEST_FACINGS[index]) {
            // Facing east: against the west wall.
            case EAST -> at(cellX(cx), y, cellZ(cz));
            // Facing west: against the east wall.
            case WEST -> at(cellX(cx) + 1, y, cellZ(cz));
            // Facing south: against the north wall, in the door's column.
            default -> at(cellX(cx), y, cellZ(cz));
        };
    }

    /** A randomized depth-first search from the entrance cell, then a few extra gaps. */
    private void carveMaze(RandomSource random) {
        // Every wall starts standing. The search only removes walls.
        for (boolean[] column : wallNorth) java.util.Arrays.fill(column, true);
        for (boolean[] column : wallWest) java.util.Arrays.fill(column, true);
        boolean[][] seen = new boolean[CELLS][CELLS];
        ArrayDeque<int[]> stack = new ArrayDeque<>();
        stack.push(new int[]{ENTRANCE_X, ENTRANCE_Z});
        seen[ENTRANCE_X][ENTRANCE_Z] = true;
        // North, east, south, west. The random pick below decides the path, not this order.
        int[][] steps = {{0, -1}, {1, 0}, {0, 1}, {-1, 0}};
        while (!stack.isEmpty()) {
            // Peek, not pop: a cell stays on the stack until it has no unseen neighbour, and that
            // is how the search backtracks.
            int[] cell = stack.peek();
            List<int[]> open = new ArrayList<>();
            for (int[] step : steps) {
                int nx = cell[0] + step[0];
                int nz = cell[1] + step[1];
                if (inGrid(nx, nz) && !seen[nx][nz]) {
                    open.add(new int[]{nx, nz});
                }
            }
            if (open.isEmpty()) {
                stack.pop();
                continue;
            }
            int[] next = open.get(random.nextInt(open.size()));
            removeWall(cell[0], cell[1], next[0], next[1]);
            // Marked when pushed, so no cell is entered twice. The carved gaps form a tree
            // reaching all 49 cells.
            seen[next[0]][next[1]] = true;
            stack.push(next);
        }
        // Loops: a few more inner walls come down, so there is more than one way round.
        for (int i = 0; i < LOOPS; i++) {
            // A pick may hit a wall already open, or the border, which is skipped. So at most five
            // loops result.
            int cx = random.nextInt(CELLS);
            int cz = random.nextInt(CELLS);
            if (random.nextBoolean()) {
                if (cz > 0) wallNorth[cx][cz] = false;
            } else if (cx > 0) {
                wallWest[cx][cz] = false;
            }
        }
    }

    private void removeWall(int ax, int az, int bx, int bz) {
        if (ax == bx) {
            // A wall is stored on the cell with the larger coordinate. Opening (2, 4)–(2, 5)
            // clears wallNorth[2][5].
            wallNorth[ax][Math.max(az, bz)] = false;
        } else {
            wallWest[Math.max(ax, bx)][az] = false;
        }
    }

    /** Picks the crumbling cells and the dark zones among the plain cells. */
    private void pickTraps(RandomSource random) {
        // The 49 cells, less the entrance, the core cell and the three chest cells, leave 44.
        List<int[]> plain = new ArrayList<>();
        for (int cx = 0; cx < CELLS; cx++) {
            for (int cz = 0; cz < CELLS; cz++) {
                if (!special(cx, cz)) plain.add(new int[]{cx, cz});
            }
        }
        // A seeded shuffle: the first cells crumble, the next two are dark.
        for (int i = plain.size() - 1; i > 0; i--) {
            // A Fisher–Yates shuffle on the seeded random, so the same seed picks the same traps.
            Collections.swap(plain, i, random.nextInt(i + 1));
        }
        // Three or four crumbling cells. Together with the two dark cells, at most six of the 44
        // are used.
        int crumbling = 3 + random.nextInt(2);
        for (int i = 0; i < crumbling; i++) {
            int[] cell = plain.get(i);
            // Stored as the cell's north-west floor tile at y 1. build widens it to the cell's two
            // by two tiles.
            crumblingCells.add(at(cellX(cell[0]), FLOOR_Y, cellZ(cell[1])));
        }
        for (int i = crumbling; i < crumbling + 2; i++) {
            int[] cell = plain.get(i);
            // The zone is the cell's open space from the floor to head height.
            darkZones.add(BoundingBox.fromCorners(at(cellX(cell[0]), FLOOR_Y + 1, cellZ(cell[1])),
                    at(cellX(cell[0]) + 1, FLOOR_Y + 3, cellZ(cell[1]) + 1)));
        }
    }

    /** The entrance, the chest cells and the cell over the core hold no trap. */
    private static boolean special(int cx, int cz) {
        if (cx == ENTRANCE_X && cz == ENTRANCE_Z) return true;
        if (cx == CORE_CELL_X && cz == CORE_CELL_Z) return true;
        for (int[] chest : CHEST_CELLS) {
            if (chest[0] == cx && chest[1] == cz) return true;
        }
        return false;
    }

    // ---- blocks ------------------------------------------------------------------

    private Long2ObjectMap<BlockState> build() {
        BlockState air = Blocks.AIR.defaultBlockState();
        BlockState bricks = QuantumBlocks.VAULT_BRICKS.get().defaultBlockState();
        BlockState tiles = QuantumBlocks.VAULT_TILES.get().defaultBlockState();
        BlockState glass = QuantumBlocks.VAULT_GLASS.get().defaultBlockState();
        BlockState frosted = QuantumBlocks.FROST_GLASS.get().defaultBlockState();
        BlockState crumbling = QuantumBlocks.CRUMBLING_FLOOR.get().defaultBlockState();
        BlockState lamp = QuantumBlocks.VAULT_LAMP.get().defaultBlockState();
        // Sized for the whole pocket, 24 × 10 × 29 = 6960 blocks. Later steps overwrite earlier
        // ones, so their order is part of the layout.
        Long2ObjectMap<BlockState> map = new Long2ObjectOpenHashMap<>(WIDTH * HEIGHT * LENGTH);
        // The frost panes and the lamps are listed as they are placed.

        // Shell and hollow.
        for (int x = 0; x < WIDTH; x++) {
            for (int y = 0; y < HEIGHT; y++) {
                for (int z = 0; z < LENGTH; z++) {
                    // Every face block is vault bricks. Everything inside starts as air.
                    boolean shell = x == 0 || y == 0 || z == 0 || x == WIDTH - 1 || y == HEIGHT - 1 || z == LENGTH - 1;
                    put(map, x, y, z, shell ? bricks : air);
                }
            }
        }

        // Maze floor.
        int gridEnd = GRID + CELLS * PITCH;
        // gridEnd is 22, so tiles cover x and z 1..22 at y 1, under the walls as well.
        for (int x = GRID; x <= gridEnd; x++) {
            for (int z = GRID; z <= gridEnd; z++) {
                put(map, x, FLOOR_Y, z, tiles);
            }
        }

        // Pillars at every crossing, and the walls between them.
        for (int i = 0; i <= CELLS; i++) {
            for (int j = 0; j <= CELLS; j++) {
                // Pillars run y 1..8 and replace the floor tile beneath them.
                column(map, GRID + PITCH * i, GRID + PITCH * j, FLOOR_Y, WALL_TOP, bricks);
            }
        }
        for (int cx = 0; cx <= CELLS; cx++) {
            for (int cz = 0; cz <= CELLS; cz++) {
                // North walls of each cell, plus the south border as the north wall of row 7.
                if (cx < CELLS && (cz == CELLS || wallNorth(cx, cz))) {
                    // A segment is the two blocks between two pillars, for example x 2..3 for cell
                    // column 0.
                    for (int x = cellX(cx); x < cellX(cx) + PITCH - 1; x++) {
                        column(map, x, GRID + PITCH * cz, FLOOR_Y, WALL_TOP, bricks);
                    }
                }
                // West walls, plus the east border as the west wall of column 7.
                if (cz < CELLS && (cx == CELLS || wallWest(cx, cz))) {
                    for (int z = cellZ(cz); z < cellZ(cz) + PITCH - 1; z++) {
                        column(map, GRID + PITCH * cx, z, FLOOR_Y, WALL_TOP, bricks);
                    }
                }
            }
        }

        // Frost windows: two by two panes at eye height in some inner walls.
        RandomSource random = RandomSource.create(seed ^ 0x5EEDF057L);
        // A second stream from the same seed, so the frost dice never shift the maze or trap
        // draws.
        for (int cx = 0; cx < CELLS; cx++) {
            for (int cz = 0; cz < CELLS; cz++) {
                // Row 0 is the border, so only inner walls still standing after the loops can get
                // a window.
                if (cz > 0 && wallNorth(cx, cz) && random.nextInt(FROST_ODDS) == 0) {
                    for (int x = cellX(cx); x < cellX(cx) + PITCH - 1; x++) {
                        window(map, x, GRID + PITCH * cz, frosted);
                    }
                }
                if (cx > 0 && wallWest(cx, cz) && random.nextInt(FROST_ODDS) == 0) {
                    for (int z = cellZ(cz); z < cellZ(cz) + PITCH - 1; z++) {
                        window(map, GRID + PITCH * cx, z, frosted);
                    }
                }
            }
        }
        // Always at least one frost window: when the dice gave none, the first inner north wall
        // standing gets one.
        for (int cz = 1; cz < CELLS && frost.isEmpty(); cz++) {
            // Scans rows 1..6 from the west. One segment gives four panes, and the non-empty frost
            // list then ends both loops.
            for (int cx = 0; cx < CELLS && frost.isEmpty(); cx++) {
                if (wallNorth(cx, cz)) {
                    for (int x = cellX(cx); x < cellX(cx) + PITCH - 1; x++) {
                        window(map, x, GRID + PITCH * cz, frosted);
                    }
                }
            }
        }

        // Crumbling cells: their two by two floor gives way.
        for (BlockPos cell : crumblingCells) {
            for (int dx = 0; dx < PITCH - 1; dx++) {
                for (int dz = 0; dz < PITCH - 1; dz++) {
                    // Only the cell's open two by two floor crumbles. Walls and pillars keep
                    // ordinary tiles under them.
                    map.put(cell.offset(dx, 0, dz).asLong(), crumbling);
                }
            }
        }

        // Vestibule: the landing under the door and three steps down to the entrance cell.
        for (int x = 1; x < WIDTH - 1; x++) {
            for (int z = VESTIBULE_Z; z < LENGTH - 1; z++) {
                // z 23 tops out at y 2, z 24 at y 3, the landing from z 25 on at y 4.
                int top = Math.min(LANDING_TOP, FLOOR_Y + 1 + (z - VESTIBULE_Z));
                for (int y = FLOOR_Y; y <= top; y++) {
                    // Filled solid from y 1 to the top, so the landing and steps are solid tiles,
                    // not a shell.
                    put(map, x, y, z, tiles);
                }
            }
        }
        // The entrance through the grid's south border, three high above the floor.
        for (int x = cellX(ENTRANCE_X); x < cellX(ENTRANCE_X) + PITCH - 1; x++) {
            for (int y = FLOOR_Y + 1; y <= FLOOR_Y + 3; y++) {
                // z 22 is the grid's south border. The gap at x 11..12, y 2..4 joins the lowest
                // step (walked at y 3) to the entrance cell (walked at y 2).
                put(map, x, y, gridEnd, air);
            }
        }
        // The door in the +Z shell, two wide and three high, matching the tunnel.
        for (int dx = 0; dx <= 1; dx++) {
            for (int dy = 0; dy < VaultTunnel.HEIGHT; dy++) {
                // Runs after the shell, so the door replaces its bricks at x 11..12.
                map.put(door.offset(dx, dy, 0).asLong(), air);
            }
        }

        // Lamps: one three above each chest spot, on the wall behind it, then the ceiling lamps
        // over every other cell.
        for (BlockPos spot : chestSpots) {
            // Relative y 5, with the chest at y 2.
            BlockPos above = spot.above(3);
            map.put(above.asLong(), lamp);
            lamps.add(above);
        }
        for (int cx = 0; cx < CELLS; cx++) {
            for (int cz = 0; cz < CELLS; cz++) {
                // A checkerboard: 25 of the 49 cells get a lamp set into the ceiling shell at y 9.
                if ((cx + cz) % 2 == 0) {
                    BlockPos ceiling = at(cellX(cx), HEIGHT - 1, cellZ(cz));
                    map.put(ceiling.asLong(), lamp);
                    lamps.add(ceiling);
                }
            }
        }

        // The core in the floor shell, and the chest at its first spot; the other spots stay open.
        map.put(core.asLong(), QuantumBlocks.VAULT_CORE.get().defaultBlockState());
        // The core replaces a floor-shell brick. Only spot 1 gets a chest block; the other spots
        // keep air.
        BlockPos initial = chestSpots.get(INITIAL_CHEST);
        map.put(initial.asLong(), QuantumBlocks.SHIFTING_CHEST.get().defaultBlockState()
                .setValue(ShiftingChestBlock.FACING, chestFacings.get(INITIAL_CHEST)));

        // The sightline from the landing to the initial chest: whatever blocks it becomes vault
        // glass, so the chest is watched from the moment one steps in.
        Vec3 eye = Vec3.atBottomCenterOf(at(11, LANDING_TOP + 1, LANDING_Z)).add(0, 1.62, 0);
        // The line runs from eye height over the landing, relative (11.5, 6.62, 25.5), to the
        // chest's centre, relative (11.5, 2.5, 2.5).
        Vec3 chest = Vec3.atCenterOf(initial);
        // Sampled finely, and also in whole hundredths, so every block the line meets is found.
        for (int step = 0; step <= 2000; step++) {
            // 2001 samples, about one per 0.012 blocks over the line's roughly 23.4 blocks.
            clear(map, BlockPos.containing(eye.lerp(chest, step / 2000.0)), initial, glass);
        }
        for (double t = 0; t < 1; t += 0.01) {
            clear(map, BlockPos.containing(eye.lerp(chest, t)), initial, glass);
        }
        // Glass is the last step, so it replaces any wall, pillar, pane or tile set before it.
        return map;
    }

    /** Turns the block at {@code along} into vault glass unless it is open, glass or the chest. */
    private void clear(Long2ObjectMap<BlockState> map, BlockPos along, BlockPos chest, BlockState glass) {
        // The line ends inside the chest block, which must stay a chest.
        if (along.equals(chest)) return;
        BlockState state = map.get(along.asLong());
        // Null is outside the pocket and is left alone. Air stays open.
        if (state != null && !state.isAir() && state != glass) {
            map.put(along.asLong(), glass);
            // Keeps frost() matching the map: a pane turned to glass is no longer listed.
            frost.remove(along);
        }
    }

    private void put(Long2ObjectMap<BlockState> map, int x, int y, int z, BlockState state) {
        // Offsets are relative to the origin and packed straight into the map key.
        map.put(BlockPos.asLong(origin.getX() + x, origin.getY() + y, origin.getZ() + z), state);
    }

    private void column(Long2ObjectMap<BlockState> map, int x, int z, int fromY, int toY, BlockState state) {
        for (int y = fromY; y <= toY; y++) {
            put(map, x, y, z, state);
        }
    }

    /** A frost pane two high at eye level (y 3 and 4) in the wall at (x, z). */
    private void window(Long2ObjectMap<BlockState> map, int x, int z, BlockState pane) {
        for (int y = FLOOR_Y + 2; y <= FLOOR_Y + 3; y++) {
            BlockPos pos = at(x, y, z);
            // A pane already listed is not placed again, so frost never holds duplicates.
            if (!frost.contains(pos)) {
                map.put(pos.asLong(), pane);
                frost.add(pos);
            }
        }
    }
}
