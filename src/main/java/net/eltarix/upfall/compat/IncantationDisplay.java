package net.eltarix.upfall.compat;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/**
 * The shared visual for the Quantum Incantation recipe: the dashed ring around
 * the 3x3 grid and the ritual-time hint.
 *
 * <p>Renderer-specific <i>recipe</i> types and <i>slot</i> drawing stay in each
 * category; everything geometric lives here once. All coordinates are local to
 * the panel origin so either caller can place the panel anywhere.
 */
public final class IncantationDisplay extends IncantationLayout {

    private IncantationDisplay() {}

    /** The ring of dashed lines between the grid cells plus the connecting arms. */
    public static void drawRing(GuiGraphicsExtractor graphics) {
        // Each segment is handed straight to the renderer's own fill, so the ring is drawn in the
        // same end-exclusive coordinates the layout computes.
        IncantationLayout.ringLines((x0, y0, x1, y1, color) -> graphics.fill(x0, y0, x1, y1, color));
    }

    /**
     * The tick-duration hint, on one line pinned to a fixed height below the
     * grid. {@link #width()} guarantees the text never runs past the panel edges.
     */
    public static void drawHint(GuiGraphicsExtractor graphics, int color) {
        // The hint is built afresh on every draw, so a change to the ritual ticks setting shows up
        // without rebuilding the panel.
        Component hint = IncantationLayout.hint();
        // The x comes from hintX, which centres against width(), and both measure the same hint
        // text.
        graphics.text(IncantationLayout.font(), hint, IncantationLayout.hintX(), HINT_Y, color, false);
    }
}
