// Plain stand-in for the host's mezz.jei.api.gui.ingredient.IRecipeSlotsView.
package mezz.jei.api.gui.ingredient;

/** The slots of a recipe as shown. */
public interface IRecipeSlotsView {
}
