// Plain stand-in for the host's mezz.jei.api.helpers.PlainGuiHelper.
package mezz.jei.api.helpers;

import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.PlainDrawable;

import net.minecraft.world.item.ItemStack;

/** JEI's gui helper: hands out plain drawables of the usual sizes. */
public final class PlainGuiHelper implements IGuiHelper, IJeiHelpers {
    @Override
    public IDrawable createDrawableItemStack(ItemStack stack) {
        return new PlainDrawable(stack.copy(), 16, 16);
    }

    @Override
    public IDrawable getRecipeArrow() {
        return new PlainDrawable("recipe_arrow", 24, 17);
    }

    @Override
    public IGuiHelper getGuiHelper() {
        return this;
    }
}
