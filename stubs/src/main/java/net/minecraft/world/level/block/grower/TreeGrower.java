// Plain stand-in for the host's net.minecraft.world.level.block.grower.TreeGrower.
package net.minecraft.world.level.block.grower;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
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
}
