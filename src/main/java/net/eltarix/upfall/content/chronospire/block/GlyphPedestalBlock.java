package net.eltarix.upfall.content.chronospire.block;

import com.mojang.serialization.MapCodec;

import net.eltarix.upfall.content.chronospire.ChronoRegistries;
import net.eltarix.upfall.content.chronospire.block.entity.GlyphPedestalBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * <p>The pedestal of the glyph puzzle. Its {@link #MODE} tells where the puzzle stands; the
 * {@link GlyphPedestalBlockEntity} plays the sequence, listens for the glyphs and opens the
 * gates.</p>
 */
public class GlyphPedestalBlock extends BaseEntityBlock {

    /**
     * The codec carries only the block properties; the puzzle's progress lives in the MODE state
     * and the block entity.
     */
    public static final MapCodec<GlyphPedestalBlock> CODEC = simpleCodec(GlyphPedestalBlock::new);

    /** Where the puzzle stands; each mode has its own model. */
    public static final EnumProperty<Mode> MODE = EnumProperty.create("mode", Mode.class);

    public GlyphPedestalBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A freshly placed pedestal starts IDLE.
        registerDefaultState(stateDefinition.any().setValue(MODE, Mode.IDLE));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // MODE has to be added here, or the setValue(MODE, ...) in the constructor would throw for
        // an unknown property.
        builder.add(MODE);
    }

    /** The pedestal's state: waiting, playing the sequence, listening for it, or solved. */
    public enum Mode implements StringRepresentable {
        /**
         * These serialized names are what blockstate files and saved worlds refer to; renaming one
         * breaks its model and any pedestal saved in that mode.
         */
        IDLE("idle"),
        SHOWING("showing"),
        LISTENING("listening"),
        SOLVED("solved");

        private final String name;

        Mode(String name) {
            this.name = name;
        }

        @Override
        public String getSerializedName() {
            return name;
        }
    }

    /** A use is handed to the block entity, which knows what the current mode means. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // The client only reports success; the puzzle runs on the server.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof GlyphPedestalBlockEntity pedestal) {
            // The pedestal entity decides what a use means in the current mode.
            pedestal.use(player);
        }
        // Returned on both sides, and even when no pedestal entity is found, so the use is always
        // consumed.
        return InteractionResult.SUCCESS;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new GlyphPedestalBlockEntity(pos, state);
    }

    /** Only the server ticks the pedestal: the show and the listening timeout run there. */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // createTickerHelper gives no ticker if the entity type is not GLYPH_PEDESTAL.
        return level.isClientSide() ? null
                : createTickerHelper(type, ChronoRegistries.GLYPH_PEDESTAL.get(), GlyphPedestalBlockEntity::serverTick);
    }
}
