// Plain stand-in for the host's dev.emi.emi.api.widget.DrawableWidget.
package dev.emi.emi.api.widget;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/** A box at x, y whose drawing the recipe supplies. */
public class DrawableWidget extends Widget {
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final DrawableWidgetConsumer consumer;

    public DrawableWidget(int x, int y, int width, int height, DrawableWidgetConsumer consumer) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.consumer = consumer;
    }

    /** Draws the box (the recipe's drawing runs; nothing is drawn). */
    public void render(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // EMI offsets drawing by x, y; this stub does not.
        consumer.render(graphics, mouseX, mouseY, delta);
    }

    @FunctionalInterface
    public interface DrawableWidgetConsumer {
        void render(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta);
    }
}
