/*
 * A single structure piece holds a vault layout plus an access tunnel of block positions. It is
 * built either from an origin, a seed and a tunnel path, or from saved NBT. Only the origin, seed
 * and tunnel are saved; layout() rebuilds the ShiftingVaultLayout from the origin and seed the
 * first time it is needed. postProcess runs once per chunk box. It places the layout's blocks,
 * turns solid tunnel blocks outside the vault into veil gas, gives chest spot 1 a seeded loot
 * table and hands the layout to the core's block entity, with each step clipped to that box.
 */
package net.eltarix.upfall.content.quantum.vault;

import java.util.ArrayList;
import java.util.List;

import net.eltarix.upfall.compat.mc.McNbt;
import net.eltarix.upfall.content.quantum.QuantumBlocks;
import net.eltarix.upfall.content.quantum.QuantumLoot;
import net.eltarix.upfall.content.quantum.QuantumStructures;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

/** Structure piece for the shifting vault: places its layout, fills the access tunnel and sets up loot and the core. */
public class ShiftingVaultPiece extends StructurePiece {

    private final BlockPos origin;
    private final long seed;
    /**
     * Each entry is the low corner of a 2-wide, 3-high, 2-deep column that postProcess clears.
     */
    private final List<BlockPos> tunnel;
    /**
     * Null until layout() builds it; it is never written to NBT.
     */
    private ShiftingVaultLayout layout;

    public ShiftingVaultPiece(BlockPos origin, long seed, VaultTunnel.Path path) {
        this(origin, seed, path.all(), null);
    }

    private ShiftingVaultPiece(BlockPos origin, long seed, List<BlockPos> tunnel, ShiftingVaultLayout layout) {
        super(QuantumStructures.SHIFTING_VAULT_PIECE.get(), 0, bounds(origin, tunnel));
        this.origin = origin;
        this.seed = seed;
        this.tunnel = tunnel;
        this.layout = layout;
    }

    /**
     * The layout is left null, so after loading it is rebuilt from the saved origin and seed on
     * first use.
     */
    public ShiftingVaultPiece(CompoundTag tag) {
        super(QuantumStructures.SHIFTING_VAULT_PIECE.get(), tag);
        this.origin = BlockPos.of(McNbt.getLong(tag, "Origin"));
        this.seed = McNbt.getLong(tag, "Seed");
        this.tunnel = new ArrayList<>();
        for (long pos : McNbt.getLongArray(tag, "Tunnel")) {
            tunnel.add(BlockPos.of(pos));
        }
    }

    private static BoundingBox bounds(BlockPos origin, List<BlockPos> tunnel) {
        // Starts from the bounds of a layout built with seed 0. Each tunnel position then grows
        // the box in place from offset (-1,-1,-1) to (2,3,2). That covers its 2x3x2 column with a
        // one-block margin on every side.
        BoundingBox box = new ShiftingVaultLayout(origin, 0).bounds();
        for (BlockPos t : tunnel) {
            box.encapsulate(t.offset(-1, -1, -1));
            box.encapsulate(t.offset(2, 3, 2));
        }
        return box;
    }

    /**
     * Synchronized so that concurrent callers build one layout and all share it.
     */
    public synchronized ShiftingVaultLayout layout() {
        if (layout == null) {
            layout = new ShiftingVaultLayout(origin, seed);
        }
        return layout;
    }

    public List<BlockPos> tunnel() {
        return tunnel;
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
        tag.putLong("Origin", origin.asLong());
        tag.putLong("Seed", seed);
        // Positions are stored as packed longs and read back with BlockPos.of in the NBT
        // constructor.
        tag.putLongArray("Tunnel", tunnel.stream().mapToLong(BlockPos::asLong).toArray());
    }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
                            RandomSource random, BoundingBox box, ChunkPos chunkPos, BlockPos pivot) {
        ShiftingVaultLayout vault = layout();
        BoundingBox vaultBox = vault.bounds();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        // The vault's own blocks, limited to this chunk's box.
        var iterator = vault.blocks().long2ObjectEntrySet().iterator();
        while (iterator.hasNext()) {
            var entry = iterator.next();
            cursor.set(entry.getLongKey());
            // The chunk box limits each call to its own share of the vault, so a position outside
            // it waits for the chunk that contains it.
            if (box.isInside(cursor)) {
                level.setBlock(cursor, entry.getValue(), Block.UPDATE_CLIENTS);
            }
        }

        // Tunnel outside the vault: solid, non-fluid blocks become passable veil gas.
        BlockState gas = QuantumBlocks.VEIL_GAS.get().defaultBlockState();
        for (BlockPos mouth : tunnel) {
            for (int dx = 0; dx <= 1; dx++) {
                for (int dz = 0; dz <= 1; dz++) {
                    for (int dy = 0; dy < 3; dy++) {
                        cursor.set(mouth.getX() + dx, mouth.getY() + dy, mouth.getZ() + dz);
                        // Positions outside this chunk's box are skipped, and so is anything
                        // inside the vault bounds, which the layout placement above already
                        // covers.
                        if (!box.isInside(cursor) || vaultBox.isInside(cursor)) {
                            continue;
                        }
                        BlockState existing = level.getBlockState(cursor);
                        // Air, fluid-bearing blocks and existing gas are left as they are, so a
                        // tunnel that crosses water or caves keeps that water or air.
                        if (!existing.isAir() && existing.getFluidState().isEmpty() && !existing.is(gas.getBlock())) {
                            level.setBlock(cursor, gas, Block.UPDATE_CLIENTS);
                        }
                    }
                }
            }
        }

        // Seeded loot table for the chest at spot 1.
        BlockPos main = vault.chestSpots().get(1);
        if (box.isInside(main)) {
            // The random source is seeded with the piece seed XOR the chest's packed position. The
            // same chest therefore always gets the same loot seed, whichever chunk is processed
            // first.
            RandomizableContainer.setBlockEntityLootTable(level, RandomSource.create(seed ^ main.asLong()),
                    main, QuantumLoot.SHIFTING_VAULT);
        }

        // Hand the layout to the core's block entity.
        BlockPos core = vault.core();
        // The core is configured only when it lies in this chunk and its block entity is a
        // VaultCoreBlockEntity. The 1 passed here is the same chest-spot index that received the
        // loot table above.
        if (box.isInside(core) && level.getBlockEntity(core) instanceof VaultCoreBlockEntity brain) {
            brain.configure(vault.chestSpots(), vault.chestFacings(), 1, vault.frost(), vault.lamps(), vault.darkZones(), vault.interior());
        }
    }
}
