// Plain stand-in for the host's net.minecraft.client.renderer.rendertype.RenderTypes.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public final class RenderTypes {
    private RenderTypes() {
    }

    /**
     * Keeps only name and texture, unlike Minecraft's types with shader state.
     */
    public static RenderType eyes(Identifier texture) {
        return new RenderType("eyes", texture);
    }

    public static RenderType entityCutout(Identifier texture) {
        return new RenderType("entity_cutout", texture);
    }

    public static RenderType entityTranslucent(Identifier texture) {
        return new RenderType("entity_translucent", texture);
    }

    public static RenderType outline(Identifier texture) {
        return new RenderType("outline", texture);
    }
}
