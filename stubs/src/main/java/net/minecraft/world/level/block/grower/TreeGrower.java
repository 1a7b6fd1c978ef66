// Plain stand-in for the host's net.minecraft.world.level.block.grower.TreeGrower.
package net.minecraft.world.level.block.grower;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

public final class TreeGrower {
    private final String name;
    private final Optional<ResourceKey<ConfiguredFeature<?, ?>>> megaTree;
    private final Optional<ResourceKey<ConfiguredFeature<?, ?>>> tree;
    private final Optional<ResourceKey<ConfiguredFeature<?, ?>>> flowers;

    public TreeGrower(String name, Optional<ResourceKey<ConfiguredFeature<?, ?>>> megaTree,
            Optional<ResourceKey<ConfiguredFeature<?, ?>>> tree, Optional<ResourceKey<ConfiguredFeature<?, ?>>> flowers) {
        this.name = name;
        this.megaTree = megaTree;
        this.tree = tree;
        this.flowers = flowers;
    }

    public String name() { return name; }

    public Optional<ResourceKey<ConfiguredFeature<?, ?>>> megaTree() { return megaTree; }

    public Optional<ResourceKey<ConfiguredFeature<?, ?>>> tree() { return tree; }

    public Optional<ResourceKey<ConfiguredFeature<?, ?>>> flowers() { return flowers; }

    /**
     * Grows the sapling at {@code pos} into its tree: the mega tree from the corner of a 2x2 of the same sapling
     * where there is one, else the tree, each the configured feature of the server's registry, placed where the
     * sapling stood. The saplings come back when the feature does not place.
     */
    public boolean growTree(ServerLevel level, ChunkGenerator generator, BlockPos pos, BlockState state, RandomSource random) {
        if (megaTree.isPresent()) {
            for (int dx = 0; dx >= -1; dx--) {
                for (int dz = 0; dz >= -1; dz--) {
                    BlockPos corner = pos.offset(dx, 0, dz);
                    List<BlockPos> square = List.of(corner, corner.east(), corner.south(), corner.south().east());
                    if (square.stream().allMatch(p -> level.getBlockState(p).is(state.getBlock()))) {
                        return place(level, generator, megaTree.get(), corner, random, square);
                    }
                }
            }
        }
        // The flowers feature is never chosen and there are no secondary variants, unlike the
        // game, which picks the flowers tree when flowers are near and can roll a secondary tree
        // or mega tree.
        return tree.isPresent() && place(level, generator, tree.get(), pos, random, List.of(pos));
    }

    private static boolean place(ServerLevel level, ChunkGenerator generator, ResourceKey<ConfiguredFeature<?, ?>> key,
            BlockPos origin, RandomSource random, List<BlockPos> saplings) {
        Optional<Holder.Reference<ConfiguredFeature<?, ?>>> feature = level.registryAccess().lookupOrThrow(Registries.CONFIGURED_FEATURE).get(key);
        if (feature.isEmpty()) return false;
        List<BlockState> kept = saplings.stream().map(level::getBlockState).toList();
        for (BlockPos p : saplings) level.setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_NONE);
        if (feature.get().value().place(level, generator, random, origin)) return true;
        for (int i = 0; i < saplings.size(); i++) level.setBlock(saplings.get(i), kept.get(i), Block.UPDATE_NONE);
        return false;
    }
}
