// Plain stand-in for the host's mezz.jei.api.gui.builder.IRecipeLayoutBuilder.
package mezz.jei.api.gui.builder;

public class IRecipeLayoutBuilder {
}
