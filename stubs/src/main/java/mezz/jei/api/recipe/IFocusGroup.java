// Plain stand-in for the host's mezz.jei.api.recipe.IFocusGroup.
package mezz.jei.api.recipe;

public class IFocusGroup {
}
