// Plain stand-in for the host's mezz.jei.api.recipe.IFocusGroup.
package mezz.jei.api.recipe;

/** What the player is looking up (the ingredients in focus). */
public interface IFocusGroup {
}
