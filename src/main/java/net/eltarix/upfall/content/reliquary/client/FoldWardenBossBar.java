package net.eltarix.upfall.content.reliquary.client;

import net.eltarix.upfall.Upfall;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.LerpingBossEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.neoforged.neoforge.client.event.CustomizeGuiOverlayEvent;

/**
 * Draws the Fold Warden's boss bar from its own texture in place of the
 * vanilla one.
 *
 * <p>Only bars named with the Warden's translation key are taken over; every
 * other bar in the game is left to vanilla.
 */
final class FoldWardenBossBar {

    private FoldWardenBossBar() {
    }

    private static final Identifier TEXTURE =
            Upfall.id("textures/gui/fold_warden_bossbar.png");

    private static final String NAME_KEY = "entity.upfall.fold_warden";

    private static final int FRAME_WIDTH = 196;
    private static final int FRAME_HEIGHT = 13;
    private static final int FILL_WIDTH = 182;
    private static final int FILL_HEIGHT = 5;

    /** Where the fill starts inside the frame. */
    private static final int FRAME_INSET = 7;
    private static final int FILL_TOP = 4;

    static void render(CustomizeGuiOverlayEvent.BossEventProgress event) {
        LerpingBossEvent boss = event.getBossEvent();

        // Bars whose name isn't a translatable component, or has another key, return before
        // cancelling and stay vanilla.
        if (!(boss.getName().getContents() instanceof TranslatableContents contents)
                || !NAME_KEY.equals(contents.getKey())) return;

        // Cancelling stops vanilla from drawing its own bar under this one.
        event.setCanceled(true);
        GuiGraphicsExtractor graphics = event.getGuiGraphics();
        int x = event.getX();
        int y = event.getY();
        // Blue bars use the second frame-and-fill row of the texture.
        int row = boss.getColor() == BossEvent.BossBarColor.BLUE ? FRAME_HEIGHT + FILL_HEIGHT : 0;

        // The frame is 14 wider than the fill, so it starts 7 left of the bar's x to centre the
        // fill inside it.
        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE,
                x - FRAME_INSET, y, 0F, row,
                FRAME_WIDTH, FRAME_HEIGHT, 256, 64);

        // Rounded up, so any progress above zero shows at least one pixel; a progress of 0.5 fills
        // 91 of 182.
        int filled = Mth.ceil(Mth.clamp(boss.getProgress(), 0F, 1F) * FILL_WIDTH);
        // A zero-width blit is skipped when the boss has no progress left.
        if (filled > 0) {
            graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE,
                    x, y + FILL_TOP, 0F, row + FRAME_HEIGHT,
                    filled, FILL_HEIGHT, 256, 64);
        }

        Minecraft mc = Minecraft.getInstance();
        Component name = boss.getName();
        int width = mc.font.width(name);
        // The name is centred on the screen, one text line above the frame.
        graphics.text(mc.font, name, graphics.guiWidth() / 2 - width / 2, y - 9, 0xFFFFFFFF);

        // Spacing to the next bar: frame height plus one text line plus 3 pixels.
        event.setIncrement(FRAME_HEIGHT + mc.font.lineHeight + 3);
    }
}
