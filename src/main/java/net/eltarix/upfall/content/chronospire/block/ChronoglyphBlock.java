package net.eltarix.upfall.content.chronospire.block;

import net.eltarix.upfall.content.chronospire.ChronoPhase;
import net.eltarix.upfall.content.chronospire.block.entity.GlyphPedestalBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * <p>One glyph block of the Chronospire. The {@code glyph} state is the phase the glyph stands
 * for; {@code light} is what the block currently shows: off, a short flash, an error flash, or
 * the steady glow of a solved glyph.</p>
 *
 * <p>Inert by itself: a press is handed to the nearby {@link GlyphPedestalBlockEntity} to
 * judge; the block only flashes and resets.</p>
 */
public class ChronoglyphBlock extends Block {

    /** The phase this glyph stands for. */
    public static final EnumProperty<ChronoPhase> GLYPH = EnumProperty.create("glyph", ChronoPhase.class);

    /**
     * The light level of each value is kept on the enum, to be read through lightLevel().
     */
    public static final EnumProperty<Light> LIGHT = EnumProperty.create("light", Light.class);

    public ChronoglyphBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any()
                .setValue(GLYPH, ChronoPhase.DAWN)
                .setValue(LIGHT, Light.OFF));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(GLYPH, LIGHT);
    }

    /** A glyph's light: off, a flash, an error flash, and solved. */
    public enum Light implements StringRepresentable {
        /**
         * OFF still glows at level 3, so an unlit glyph stays faintly visible.
         */
        OFF("off", 3),
        ON("on", 11),
        ERROR("error", 7),
        /**
         * A solved glyph keeps its glow rather than blinking.
         */
        SOLVED("solved", 11);

        private final String name;
        private final int lightLevel;

        Light(String name, int lightLevel) {
            this.name = name;
            this.lightLevel = lightLevel;
        }

        public int lightLevel() {
            return lightLevel;
        }

        @Override
        public String getSerializedName() {
            return name;
        }
    }

    /**
     * Show {@code light} on the glyph, then schedule a tick after {@code durationTicks} to turn
     * it off again.
     */
    public static void flash(Level level, BlockPos pos, Light light, int durationTicks) {
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof ChronoglyphBlock)) return;
        // Without this check a flash would overwrite SOLVED, and the tick it schedules would never
        // turn it back.
        if (state.getValue(LIGHT) == Light.SOLVED) return; // a solved glyph does not blink
        // UPDATE_CLIENTS only syncs the change to clients and does not notify neighbours, as the
        // light is only a visual.
        level.setBlock(pos, state.setValue(LIGHT, light), Block.UPDATE_CLIENTS);
        // This ticks the same block that was read, so tick() decides what to clear when it fires.
        level.scheduleTick(pos, state.getBlock(), durationTicks);
    }

    /** Mark this glyph as solved: solved lights are never turned off by a tick or a flash. */
    public static void setSolved(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof ChronoglyphBlock)) return;
        // No tick is scheduled: tick() never clears SOLVED, and flash() refuses to change it.
        level.setBlock(pos, state.setValue(LIGHT, Light.SOLVED), Block.UPDATE_CLIENTS);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Only the two short flashes are cleared. SOLVED and OFF survive a tick, including a tick
        // still pending from a flash made before solving.
        if (state.getValue(LIGHT) == Light.ON || state.getValue(LIGHT) == Light.ERROR)
            level.setBlock(pos, state.setValue(LIGHT, Light.OFF), Block.UPDATE_CLIENTS);
    }

    /**
     * A bare-handed glyph press: handed to the nearby pedestal if there is one; otherwise the
     * glyph flashes and chimes by itself.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // The client only reports success. All judging and state changes happen on the server.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        GlyphPedestalBlockEntity pedestal = GlyphPedestalBlockEntity.find(level, pos);
        if (pedestal != null) {
            // The pedestal alone decides what this press means. The glyph does not flash here by
            // itself.
            pedestal.onGlyph(state.getValue(GLYPH), player);
        } else {
            // A lone glyph gets a 10-tick flash plus its own chime, so it still responds to a
            // press.
            flash(level, pos, ChronoglyphBlock.Light.ON, 10);
            GlyphPedestalBlockEntity.chime(level, pos, state.getValue(GLYPH));
        }
        // CONSUME on the server matches the SUCCESS already returned on the client.
        return InteractionResult.CONSUME;
    }
}
