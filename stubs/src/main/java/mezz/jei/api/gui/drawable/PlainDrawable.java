// Plain stand-in for the host's mezz.jei.api.gui.drawable.PlainDrawable.
package mezz.jei.api.gui.drawable;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/** A drawable that keeps what it shows and its size; nothing is drawn. */
public final class PlainDrawable implements IDrawable {
    private final Object content;
    private final int width;
    private final int height;

    public PlainDrawable(Object content, int width, int height) {
        this.content = content;
        this.width = width;
        this.height = height;
    }

    public Object content() {
        return content;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void draw(GuiGraphicsExtractor graphics, int x, int y) {
    }
}
