package net.eltarix.upfall.content.chronospire.block;

import java.util.function.Consumer;

import net.eltarix.upfall.compat.mc.TooltipSource;
import net.eltarix.upfall.content.chronospire.ChronoClock;
import net.eltarix.upfall.content.chronospire.ChronoPhase;
import net.eltarix.upfall.registry.ModParticles;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * <p>Phase-stone: a full block or slab whose mode follows the clock. While the phase in the sky
 * is its own it is <strong>SOLID</strong>; near the end of that phase it is
 * <strong>FADING</strong> (still solid); during any other phase it is <strong>GHOST</strong>,
 * with no shape and no collision.</p>
 */
public class PhaseStoneBlock extends PhaseTrackingBlock implements TooltipSource {

    public static final EnumProperty<Mode> MODE = EnumProperty.create("mode", Mode.class);
    public static final BooleanProperty SLAB = BooleanProperty.create("slab");

    /**
     * Ticks before the end of its own phase at which a solid stone starts fading.
     */
    private static final int FADE_WINDOW_TICKS = 400;
    private static final VoxelShape SLAB_SHAPE = Block.box(0, 0, 0, 16, 8, 16);

    public enum Mode implements StringRepresentable {
        SOLID("solid"),
        FADING("fading"),
        GHOST("ghost");

        private final String name;

        Mode(String name) {
            this.name = name;
        }

        @Override
        public String getSerializedName() {
            return name;
        }
    }

    public PhaseStoneBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any()
                .setValue(PHASE, ChronoPhase.DAWN)
                .setValue(MODE, Mode.SOLID)
                .setValue(SLAB, false));
    }

    /** Whether a stone belonging to {@code own} is solid, fading or a ghost at this instant: a pure function of the clock. */
    public static Mode modeAt(ChronoPhase own, long time) {
        // Any phase other than its own makes the stone a ghost, whatever the stone's state was
        // before.
        if (ChronoClock.phaseAt(time) != own) return Mode.GHOST;
        // With 400 ticks or fewer left, the stone fades. For example, 1000 ticks left gives SOLID
        // and 400 gives FADING.
        return ChronoClock.ticksUntilNextPhase(time) <= FADE_WINDOW_TICKS ? Mode.FADING : Mode.SOLID;
    }

    @Override
    public BlockState stateAt(BlockState current, long time) {
        return current.setValue(MODE, modeAt(current.getValue(PHASE), time));
    }

    @Override
    protected int ticksUntilChange(BlockState state, long time) {
        // Next change for a SOLID stone: at 1000 ticks to the next phase, 1000 - 400 = 600 ticks
        // until it fades. At 300 ticks left that gives -100, which nextCheckDelay clamps up to 1.
        int toNext = ChronoClock.ticksUntilNextPhase(time);
        // FADING and GHOST both next change at the phase boundary, either to GHOST or to the
        // stone's own SOLID.
        return state.getValue(MODE) == Mode.SOLID ? toNext - FADE_WINDOW_TICKS : toNext;
    }

    /** Occasionally chimes when the stone becomes solid. */
    @Override
    protected void onPhaseChange(BlockState state, ServerLevel level, BlockPos pos) {
        // This runs after every state change, but chimes only on becoming SOLID, with a 1-in-6
        // chance. The pitch is random from 0.6 to 1.0.
        if (state.getValue(MODE) == Mode.SOLID && level.getRandom().nextInt(6) == 0)
            level.playSound(null, pos, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.BLOCKS,
                    0.6f, 0.6f + level.getRandom().nextFloat() * 0.4f);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(PHASE, MODE, SLAB);
    }

    private static VoxelShape solidShape(BlockState state) {
        return state.getValue(SLAB) ? SLAB_SHAPE : Shapes.block();
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // FADING still has its full shape. Only GHOST loses it.
        return state.getValue(MODE) == Mode.GHOST ? Shapes.empty() : solidShape(state);
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The collision shape is overridden apart from getShape so that ghosts are passable even
        // though the base collision may follow other properties.
        return state.getValue(MODE) == Mode.GHOST ? Shapes.empty() : solidShape(state);
    }

    /**
     * Faces against another phase-stone are hidden only when both are ghosts, or both are
     * non-ghost full blocks.
     */
    @Override
    protected boolean skipRendering(BlockState state, BlockState adjacentState, Direction side) {
        if (!adjacentState.is(this)) return false;
        boolean ghost = state.getValue(MODE) == Mode.GHOST;
        // Ghost and non-ghost neighbours always draw the faces between them.
        if (ghost != (adjacentState.getValue(MODE) == Mode.GHOST)) return false;
        // A slab does not cover the full face, so a face against a slab stays drawn unless both
        // stones are ghosts.
        return ghost || (!state.getValue(SLAB) && !adjacentState.getValue(SLAB));
    }

    /** Let the sky through whatever the mode or shape. */
    @Override
    protected boolean propagatesSkylightDown(BlockState state) {
        return true;
    }

    /** Fading phase-stone sheds gilded dust from its top. */
    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Only FADING stones shed dust, on about one client tick in three.
        if (state.getValue(MODE) != Mode.FADING || random.nextInt(3) != 0) return;
        // Dust starts just above the top surface, 0.55 for a slab and 1.05 for a full block, and
        // drifts down.
        level.addParticle(ModParticles.GILDED_DUST.get(),
                pos.getX() + random.nextDouble(),
                pos.getY() + (state.getValue(SLAB) ? 0.55 : 1.05),
                pos.getZ() + random.nextDouble(),
                0, -0.02, 0);
    }

    @Override
    public void hoverText(ItemStack stack, Item.TooltipContext context, Consumer<Component> out, TooltipFlag flag) {
        out.accept(Component.translatable("block.upfall.phase_stone.desc")
                .withStyle(ChatFormatting.GRAY));
    }
}
