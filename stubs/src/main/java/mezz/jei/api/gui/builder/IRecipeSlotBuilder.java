// Plain stand-in for the host's mezz.jei.api.gui.builder.IRecipeSlotBuilder.
package mezz.jei.api.gui.builder;

public class IRecipeSlotBuilder {
}
