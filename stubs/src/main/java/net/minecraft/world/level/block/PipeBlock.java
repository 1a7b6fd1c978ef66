// Plain stand-in for the host's net.minecraft.world.level.block.PipeBlock.
package net.minecraft.world.level.block;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class PipeBlock extends Block {
    public static final BooleanProperty NORTH = BlockStateProperties.NORTH;
    public static final BooleanProperty EAST = BlockStateProperties.EAST;
    public static final BooleanProperty SOUTH = BlockStateProperties.SOUTH;
    public static final BooleanProperty WEST = BlockStateProperties.WEST;
    public static final BooleanProperty UP = BlockStateProperties.UP;
    public static final BooleanProperty DOWN = BlockStateProperties.DOWN;
    public static final Map<Direction, BooleanProperty> PROPERTY_BY_DIRECTION;

    static {
        EnumMap<Direction, BooleanProperty> m = new EnumMap<>(Direction.class);
        m.put(Direction.NORTH, NORTH);
        m.put(Direction.EAST, EAST);
        m.put(Direction.SOUTH, SOUTH);
        m.put(Direction.WEST, WEST);
        m.put(Direction.UP, UP);
        m.put(Direction.DOWN, DOWN);
        PROPERTY_BY_DIRECTION = java.util.Collections.unmodifiableMap(m);
    }

    private final float apothem;

    protected PipeBlock(float size, Properties properties) {
        super(properties);
        this.apothem = size / 2.0F;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        double lo = (8.0F - apothem) / 16.0, hi = (8.0F + apothem) / 16.0;
        VoxelShape shape = Shapes.box(lo, lo, lo, hi, hi, hi);
        for (Map.Entry<Direction, BooleanProperty> e : PROPERTY_BY_DIRECTION.entrySet()) {
            if (!state.hasProperty(e.getValue()) || !state.getValue(e.getValue())) continue;
            Direction d = e.getKey();
            double x1 = d.getStepX() < 0 ? 0 : d.getStepX() > 0 ? hi : lo;
            double x2 = d.getStepX() < 0 ? lo : d.getStepX() > 0 ? 1 : hi;
            double y1 = d.getStepY() < 0 ? 0 : d.getStepY() > 0 ? hi : lo;
            double y2 = d.getStepY() < 0 ? lo : d.getStepY() > 0 ? 1 : hi;
            double z1 = d.getStepZ() < 0 ? 0 : d.getStepZ() > 0 ? hi : lo;
            double z2 = d.getStepZ() < 0 ? lo : d.getStepZ() > 0 ? 1 : hi;
            shape = Shapes.or(shape, Shapes.box(x1, y1, z1, x2, y2, z2));
        }
        return shape;
    }
}
