// Plain stand-in for the host's dev.emi.emi.api.recipe.EmiRecipeCategory.
package dev.emi.emi.api.recipe;

import dev.emi.emi.api.render.EmiRenderable;

import net.minecraft.resources.Identifier;

/** A kind of recipe EMI shows, with its icon. */
public class EmiRecipeCategory {
    private final Identifier id;
    private final EmiRenderable icon;

    public EmiRecipeCategory(Identifier id, EmiRenderable icon) {
        this.id = id;
        this.icon = icon;
    }

    public Identifier getId() {
        return id;
    }
}
