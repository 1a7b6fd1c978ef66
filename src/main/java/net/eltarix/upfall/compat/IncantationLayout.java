package net.eltarix.upfall.compat;

import java.util.List;

import net.eltarix.upfall.UpfallConfig;
import net.eltarix.upfall.content.quantum.pedestal.IncantationLogic;
import net.eltarix.upfall.content.quantum.pedestal.QuantumIncantationRecipe;
import net.eltarix.upfall.content.quantum.upgrade.QuantumUpgrades;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Shared geometry + framing for the Quantum Incantation recipe panel, consumed
 * by every integration. All slot coordinates are <b>local to the panel
 * origin</b> so each adapter simply adds the drawn panel's top-left corner; the
 * renderer-specific recipe types and slot API stay in each adapter, the maths
 * do not.
 *
 * <p>The panel is a 3x3 grid: the base in the centre, the four ingredients
 * cardinal-adjacent to it, the catalyst in the four corners, and the result to
 * the right behind an arrow, with the hint line below.
 */
public class IncantationLayout {

    protected IncantationLayout() {}

    /** Cardinal neighbour cells, clockwise starting at the top. */
    public static final int[][] SIDE_CELLS = {{1, 0}, {2, 1}, {1, 2}, {0, 1}};
    /** The four corner cells, shown with the recipe's catalyst. */
    public static final int[][] CORNER_CELLS = {{0, 0}, {2, 0}, {0, 2}, {2, 2}};
    /**
     * Slot side in pixels; with PITCH 28 this leaves a 10-pixel gap between cells, and that gap is
     * where the ring dashes are drawn.
     */
    public static final int SLOT = 18;

    /** Spacing the 3x3 grid is drawn at (grid width = 2 * PITCH + SLOT). */
    public static final int PITCH = 28;
    /** Side length of the grid the dashed ring is drawn in. */
    public static final int RING = PITCH * 2 + SLOT;

    /**
     * These are local offsets to the right of the 74-pixel grid, and they have to stay inside the
     * 146-pixel minimum width.
     */
    public static final int ARROW_X = 84;
    public static final int ARROW_Y = 27;
    public static final int OUTPUT_X = 116;

    /** Top of the hint line, just under the grid. */
    public static final int HINT_Y = RING + 5;

    /** Dashed ring colour. */
    static final int LINE = 0x90A68CFF;

    /** Local x of grid-cell {@code cell}'s slot. */
    public static int cellX(int[] cell) { return cell[0] * PITCH; }

    /**
     * Local y of a grid cell's slot, using the same pitch as cellX, so cell {2, 2} sits at 56, 56.
     */
    public static int cellY(int[] cell) { return cell[1] * PITCH; }

    /** Panel width: the fixed body width, or the hint when it runs wider. */
    public static int width() {
        // 146 holds the grid, the arrow and the output slot. The 2 extra pixels stop a wide hint
        // from touching the edges, so a hint 160 wide gives a panel 162 wide.
        return Math.max(146, font().width(hint()) + 2);
    }

    public static int height() {
        // The hint's top edge plus one font line plus a 1-pixel margin, so with a 9-pixel line
        // this is 79 + 9 + 1 = 89.
        return HINT_Y + font().lineHeight + 1;
    }

    /**
     * Feeds every segment of the dashed ring to {@code sink} as an axis-aligned
     * fill ({@code x0, y0, x1, y1, colour}, end-exclusive), so each renderer
     * draws through its own fill call.
     */
    static void ringLines(LineSink sink) {
        // Centre of a slot in the first row or column, which is where the horizontal and vertical
        // dashes of the outer ring run.
        int near = SLOT / 2;        // 9
        int far = RING - SLOT / 2;  // 65
        // For k = 0 the span is 18 to 28 and for k = 1 it is 46 to 56, which covers only the gaps
        // between cells, never a slot.
        for (int k = 0; k < 2; k++) {
            int from = k * PITCH + SLOT;
            int to = (k + 1) * PITCH;
            sink.fill(from, near, to, near + 1, LINE);
            sink.fill(from, far, to, far + 1, LINE);
            sink.fill(near, from, near + 1, to, LINE);
            sink.fill(far, from, far + 1, to, LINE);
        }

        // arms joining the centre cell to each side cell.
        int mid = RING / 2;
        // mid is 37, the centre of the middle cell. These four arms fill the gaps between the
        // centre cell and each side cell.
        sink.fill(mid, SLOT, mid + 1, PITCH, LINE);
        sink.fill(mid, PITCH + SLOT, mid + 1, PITCH * 2, LINE);
        sink.fill(SLOT, mid, PITCH, mid + 1, LINE);
        sink.fill(PITCH + SLOT, mid, PITCH * 2, mid + 1, LINE);
    }

    /** X where the hint line starts, centred in the panel. */
    static int hintX() {
        // Integer division rounds down, so odd leftover space puts the extra pixel on the right.
        // When the hint sets the width, the result is 1.
        return (width() - font().width(hint())) / 2;
    }

    /**
     * The generator stacks shown in the base slot: only those the upgrade can
     * apply to. Falls back to the raw {@code base} stacks if nothing qualifies,
     * so the slot is not left empty.
     */
    public static List<ItemStack> bases(QuantumIncantationRecipe recipe) {
        // The unfiltered list is kept so the slot can fall back to it when no stack qualifies.
        List<ItemStack> all = IncantationLogic.stacks(recipe.base());
        List<ItemStack> applicable = all.stream().filter(s -> recipe.upgrade().canApplyTo(s)).toList();
        return applicable.isEmpty() ? all : applicable;
    }

    /**
     * The result preview, one entry per {@linkplain #bases base} stack: a copy
     * of that stack with the recipe's upgrade applied.
     */
    public static List<ItemStack> results(QuantumIncantationRecipe recipe) {
        return bases(recipe).stream().map(s -> {
            // The base stack is copied before the upgrade is applied, so the stacks shown in the
            // base slot are never changed.
            ItemStack result = s.copy();
            QuantumUpgrades.apply(result, recipe.upgrade());
            return result;
        }).toList();
    }

    /** The ritual-duration hint in seconds, read from the ritual ticks setting. */
    public static Component hint() {
        // 20 ticks make a second. Integer division truncates, so 50 ticks shows as 2 seconds.
        return Component.translatable("compat.upfall.incantation.hint",
                UpfallConfig.getInt(UpfallConfig.RITUAL_TICKS) / 20);
    }

    /** Short recipe title, shared by every integration. */
    public static Component title() {
        return Component.translatable("emi.category.upfall.quantum_incantation");
    }

    /**
     * Sink for {@link #ringLines}: an end-exclusive axis-aligned fill, named like
     * {@code GuiGraphicsExtractor.fill} so the lambda lines up.
     */
    @FunctionalInterface
    public interface LineSink {
        void fill(int x0, int y0, int x1, int y1, int color);
    }

    /** The live client font. */
    public static Font font() {
        return Minecraft.getInstance().font;
    }
}
