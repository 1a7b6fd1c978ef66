/*
 * Places gas-cave props into the chunk being decorated, drawing on networks rooted in every source
 * chunk within GasCaveNetworks.RANGE. Networks come from GasCaveNetworks.get, which caches them
 * per RandomState. That lets neighbouring chunks and the carver reuse one computation per source.
 * Each prop is checked against the block already there: solid-only props need a solid-rendering
 * block that is neither air nor veil gas, and all others need veil gas. A prop must also pass
 * canSurvive. Props with a loot table get a seed derived from their position and the world seed,
 * so chest contents repeat for the same world.
 */
package net.eltarix.upfall.content.quantum.cave;

import net.eltarix.upfall.compat.mc.McChunks;
import net.eltarix.upfall.content.quantum.QuantumBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.util.RandomSource;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/** Reconstructs the nearby source chunks' gas networks and places their props in this chunk. */
public class GasCaveFeature extends Feature<NoneFeatureConfiguration> {

    public GasCaveFeature() {
        super(NoneFeatureConfiguration.CODEC);
    }

    @Override
    public boolean place(final FeaturePlaceContext<NoneFeatureConfiguration> context) {
        final WorldGenLevel level = context.level();
        // The RandomState comes from the server chunk cache so the network matches the one the
        // carver built. Any other chunk source places nothing.
        if (!(level.getLevel().getChunkSource() instanceof ServerChunkCache cache)) return false;
        final RandomState state = cache.randomState();
        final ChunkPos chunk = McChunks.of(context.origin());
        final BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        boolean placed = false;
        // With RANGE 8, dx and dz each run from -8 to 8, so 17 × 17 = 289 source networks are
        // consulted per chunk.
        for (int dx = -GasCaveNetworks.RANGE; dx <= GasCaveNetworks.RANGE; dx++)
            for (int dz = -GasCaveNetworks.RANGE; dz <= GasCaveNetworks.RANGE; dz++) {
                final GasCaveNetwork network = GasCaveNetworks.get(state,
                        new ChunkPos(McChunks.x(chunk) + dx, McChunks.z(chunk) + dz));
                if (network.isEmpty()) continue;
                // propsIn returns only the props that fall inside this chunk, so each prop is
                // placed once, by the chunk that contains it.
                for (final GasCaveNetwork.Prop prop : network.propsIn(chunk)) {
                    pos.set(prop.pos());
                    final BlockState current = level.getBlockState(pos);
                    final boolean gas = current.is(QuantumBlocks.VEIL_GAS.get());
                    // solid-only props replace solid blocks, the others go into gas
                    final boolean reject = prop.solidOnly()
                            ? (gas || current.isAir() || !solidRender(current, level, pos)) : !gas;
                    // canSurvive is checked only after the block test passes, and it runs against
                    // the current neighbours.
                    if (reject || !prop.state().canSurvive(level, pos)) continue;
                    // UPDATE_CLIENTS sends the change to clients without triggering neighbour
                    // block updates.
                    level.setBlock(pos, prop.state(), Block.UPDATE_CLIENTS);
                    // The loot seed is the packed prop position XOR the world seed, so a given
                    // chest gets the same seed every time the same world is generated.
                    if (prop.loot() != null)
                        RandomizableContainer.setBlockEntityLootTable(level,
                                RandomSource.create(prop.pos() ^ level.getSeed()), pos, prop.loot());
                    placed = true;
                }
            }
        return placed;
    }

    /**
     * Applied to solid-only props: true when the state renders as a full opaque block.
     */
    private static boolean solidRender(final BlockState state, final WorldGenLevel level,
            final BlockPos pos) {
        return state.isSolidRender();
    }
}
