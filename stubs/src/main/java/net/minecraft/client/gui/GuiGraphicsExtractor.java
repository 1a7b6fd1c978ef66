// Plain stand-in for the host's net.minecraft.client.gui.GuiGraphicsExtractor.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/** Collects what a screen draws; nothing is drawn. */
public class GuiGraphicsExtractor {
    private final int guiWidth;

    public GuiGraphicsExtractor(int guiWidth) {
        this.guiWidth = guiWidth;
    }

    public int guiWidth() {
        return guiWidth;
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v,
                     int width, int height, int textureWidth, int textureHeight) {
    }

    public void text(Font font, Component text, int x, int y, int color) {
        text(font, text, x, y, color, true);
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
    }
}
