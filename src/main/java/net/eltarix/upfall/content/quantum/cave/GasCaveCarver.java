package net.eltarix.upfall.content.quantum.cave;

import it.unimi.dsi.fastutil.longs.LongList;

import java.util.function.Function;

import net.eltarix.upfall.compat.mc.McLevel;
import net.eltarix.upfall.content.quantum.QuantumBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.CarvingMask;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Aquifer;
import net.minecraft.world.level.levelgen.carver.CarverConfiguration;
import net.minecraft.world.level.levelgen.carver.CarvingContext;
import net.minecraft.world.level.levelgen.carver.WorldCarver;

/**
 * Carver that fills the deterministic gas network. Propagation and features
 * live entirely in {@link GasCaveNetworks}/{@link GasCaveFeature}; this class
 * only paints gas into the current chunk and never reaches outside it, so the
 * fill is independent of which neighbours vanilla happens to carve.
 */
public class GasCaveCarver extends WorldCarver<CarverConfiguration> {

    /**
     * The carver reuses the vanilla carver configuration codec, so the data-driven entry matches
     * configuredCarvers().
     */
    public GasCaveCarver() {
        super(CarverConfiguration.CODEC.codec());
    }

    /**
     * Every chunk counts as a start chunk. Whether anything is carved is decided only by the
     * deterministic network, not by the carver's own random roll.
     */
    @Override
    public boolean isStartChunk(final CarverConfiguration config, final RandomSource random) {
        return true;
    }

    /**
     * Looks up the network rooted at the source chunk and writes only the cells that fall inside
     * the chunk being carved. Returns true only if at least one block changed.
     */
    @Override
    public boolean carve(final CarvingContext context, final CarverConfiguration config, final ChunkAccess chunk,
                         final Function<BlockPos, Holder<Biome>> biomes, final RandomSource random,
                         final Aquifer aquifer, final ChunkPos source, final CarvingMask mask) {
        final GasCaveNetwork network = GasCaveNetworks.get(context.randomState(), source);
        if (network.isEmpty()) return false;
        final LongList cells = network.gasIn(chunk.getPos());
        if (cells.isEmpty()) return false;
        final BlockState gas = QuantumBlocks.VEIL_GAS.get().defaultBlockState();
        final BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        boolean carved = false;
        for (int i = 0; i < cells.size(); i++) {
            pos.set(cells.getLong(i));
            // Cells on the lowest build row or at or above the top are skipped. The bottom row is
            // excluded, so the floor layer is never turned into gas.
            if (pos.getY() <= McLevel.minY(chunk) || pos.getY() >= McLevel.maxYExclusive(chunk)) continue;
            // only non-air blocks that the carver configuration may replace
            final BlockState current = chunk.getBlockState(pos);
            // Existing air is left alone, so gas never fills open caves. Blocks outside the
            // replaceable tag are also kept.
            if (current.isAir() || !canReplaceBlock(config, current)) continue;
            chunk.setBlockState(pos, gas);
            // The carving mask uses chunk-local x and z (0..15) with absolute y. Marking the cell
            // lets later carving-mask consumers see the gas cell as carved.
            mask.set(pos.getX() & 15, pos.getY(), pos.getZ() & 15);
            carved = true;
        }
        return carved;
    }
}
