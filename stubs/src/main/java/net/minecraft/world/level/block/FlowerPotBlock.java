// Plain stand-in for the host's net.minecraft.world.level.block.FlowerPotBlock.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class FlowerPotBlock extends Block {
    private final Map<Identifier, Supplier<? extends Block>> fullPots;
    private final Supplier<FlowerPotBlock> emptyPot;
    private final Supplier<? extends Block> potted;

    public FlowerPotBlock(Supplier<FlowerPotBlock> emptyPot, Supplier<? extends Block> potted, Properties properties) {
        super(properties);
        this.emptyPot = emptyPot;
        this.potted = potted;
        this.fullPots = emptyPot == null ? new HashMap<>() : Map.of();
    }

    public FlowerPotBlock(Block potted, Properties properties) {
        this(null, () -> potted, properties);
    }

    public Block getPotted() { return potted.get(); }

    public FlowerPotBlock getEmptyPot() { return emptyPot == null ? this : emptyPot.get(); }

    public void addPlant(Identifier flower, Supplier<? extends Block> fullPot) { getEmptyPot().fullPots.put(flower, fullPot); }

    public Map<Identifier, Supplier<? extends Block>> getFullPotsView() { return java.util.Collections.unmodifiableMap(fullPots); }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Block.box(5, 0, 5, 11, 6, 11);
    }
}
