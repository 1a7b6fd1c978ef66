package net.eltarix.upfall.content.engine.worldgen;

import java.util.ArrayList;
import java.util.List;

import net.eltarix.upfall.compat.mc.McLevel;
import net.eltarix.upfall.compat.mc.McNbt;
import net.eltarix.upfall.content.engine.EngineLoot;
import net.eltarix.upfall.content.engine.EngineStructures;
import net.eltarix.upfall.content.engine.block.DrainRegulatorBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

/**
 * Places a stalled engine from a layout; only the layout's inputs are saved, and the full layout
 * is rebuilt from them after loading.
 */
public class StalledEnginePiece extends StructurePiece {

    /**
     * How many blocks an outflow column continues below the first surface
     * it meets.
     */
    private static final int SINK_DEPTH = 3;

    //#region Fields
    private final BlockPos origin;
    private final int rotation;
    private final long seed;
    private final int outflowDir;
    private final int outflowLength;

    /** Float.NaN when the engine has no spire. */
    private final float spireAngle;

    /**
     * Left null by the tag constructor and built on first call to layout().
     */
    private StalledEngineLayout layout;
    //#endregion

    //#region Constructors
    public StalledEnginePiece(StalledEngineLayout layout) {
        // Generation depth 0 and the layout's bounds as the piece's box.
        super(EngineStructures.PIECE.get(), 0, layout.bounds());

        this.origin = layout.origin();
        this.rotation = layout.rotation();
        this.seed = layout.seed();
        this.outflowDir = layout.outflowDir();
        this.outflowLength = layout.outflowLength();
        this.spireAngle = layout.spireAngle();

        this.layout = layout;
    }

    /**
     * Loading constructor; must read every key addAdditionalSaveData writes, with the same names.
     */
    public StalledEnginePiece(CompoundTag tag) {
        super(EngineStructures.PIECE.get(), tag);

        this.origin = new BlockPos(McNbt.getInt(tag, "OX"), McNbt.getInt(tag, "OY"), McNbt.getInt(tag, "OZ"));
        this.rotation = McNbt.getInt(tag, "Rot");
        this.seed = McNbt.getLong(tag, "Seed");
        this.outflowDir = McNbt.getInt(tag, "OutflowDir");
        this.outflowLength = McNbt.getInt(tag, "OutflowLength");
        this.spireAngle = McNbt.getBoolean(tag, "HasSpire")
                ? McNbt.getFloat(tag, "Spire")
                : Float.NaN;
    }
    //#endregion

    //#region Layout
    public synchronized StalledEngineLayout layout() {
        if (layout == null)
            layout = new StalledEngineLayout(origin, rotation, seed, outflowDir, outflowLength, spireAngle);

        return layout;
    }
    //#endregion

    //#region Persistence
    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
        tag.putInt("OX", origin.getX());
        tag.putInt("OY", origin.getY());
        tag.putInt("OZ", origin.getZ());
        tag.putInt("Rot", rotation);
        tag.putLong("Seed", seed);
        tag.putInt("OutflowDir", outflowDir);
        tag.putInt("OutflowLength", outflowLength);
        // NaN is flagged by a boolean instead of being stored as a float, and "Spire" is written
        // only when present.
        tag.putBoolean("HasSpire", !Float.isNaN(spireAngle));

        if (!Float.isNaN(spireAngle))
            tag.putFloat("Spire", spireAngle);
    }
    //#endregion

    //#region Placement
    @Override
    public void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
                            RandomSource random, BoundingBox box, ChunkPos chunkPos, BlockPos pivot) {
        StalledEngineLayout layout = layout();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();

        // The layout's blocks, clipped to the box being generated.
        for (var entry : layout.blocks().long2ObjectEntrySet()) {
            long key = entry.getLongKey();
            pos.set(BlockPos.getX(key), BlockPos.getY(key), BlockPos.getZ(key));

            if (box.isInside(pos))
                level.setBlock(pos, entry.getValue(), Block.UPDATE_CLIENTS);
        }

        // Support columns, filled downward from their tops.
        for (StalledEngineLayout.Column column : layout.columns())
            if (box.isInside(pos.set(column.x(), box.minY(), column.z())))
                placeColumn(level, column, pos);

        // The vault chest gets a loot table seeded from its position.
        if (box.isInside(layout.vaultChest()))
            RandomizableContainer.setBlockEntityLootTable(
                    level, RandomSource.create(layout.seed() ^ layout.vaultChest().asLong()),
                    layout.vaultChest(), EngineLoot.VAULT);

        // The service caches, each seeded from its position.
        for (BlockPos cache : layout.caches())
            if (box.isInside(cache))
                RandomizableContainer.setBlockEntityLootTable(
                        level, RandomSource.create(layout.seed() ^ cache.asLong()),
                        cache, EngineLoot.CACHE);

        // Put each lectern's book on it.
        for (var entry : layout.lecterns().entrySet())
            if (box.isInside(entry.getKey())
                    && level.getBlockEntity(entry.getKey()) instanceof LecternBlockEntity lectern)
                lectern.setBook(entry.getValue().create());

        // Configure the regulator with its valves and flood boxes, as
        // offsets from the regulator's own position.
        BlockPos regulator = layout.regulator();
        // The block entity must already exist from the block pass above, or the regulator is left
        // unconfigured.
        if (box.isInside(regulator)
                && level.getBlockEntity(regulator) instanceof DrainRegulatorBlockEntity entity) {
            List<BlockPos> valves = new ArrayList<>();
            for (BlockPos valve : layout.valves())
                valves.add(valve.subtract(regulator));

            List<BoundingBox> flood = new ArrayList<>();
            for (BoundingBox area : layout.flood())
                flood.add(area.moved(-regulator.getX(), -regulator.getY(), -regulator.getZ()));

            entity.configure(valves, flood);
        }
    }

    /**
     * Fills a support column downward from its top. Platform columns stop at
     * the first block that can't be replaced. Outflow columns sink a few
     * blocks below the first non-air block they meet at or below y=72.
     */
    private static void placeColumn(WorldGenLevel level, StalledEngineLayout.Column column, BlockPos.MutableBlockPos pos) {
        BlockState state = StalledEngineLayout.columnState(column);
        int bottom = Math.max(StalledEngineLayout.bottomOf(column), McLevel.minY(level));

        int sink = -1;

        for (int y = column.topY(); y >= bottom; y--) {
            pos.set(column.x(), y, column.z());
            BlockState current = level.getBlockState(pos);

            if (column.kind() == StalledEngineLayout.ColumnKind.OUTFLOW) {
                // Only a non-air block at or below y=72 starts the sink.
                if (sink < 0
                        && y <= 72
                        && !current.isAir())
                    sink = y;

                // Stops once more than SINK_DEPTH blocks below the first surface: a surface at
                // y=60 fills down to y=57.
                if (sink >= 0 && y < sink - SINK_DEPTH)
                    return;

                // Outflow columns overwrite any block, solid ones included.
                level.setBlock(pos, state, Block.UPDATE_CLIENTS);
            } else {
                // Stop at the first block that can't be replaced.
                if (!current.isAir() && !current.canBeReplaced())
                    return;

                level.setBlock(pos, state, Block.UPDATE_CLIENTS);
            }
        }
    }
    //#endregion
}
