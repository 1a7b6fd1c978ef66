// Plain stand-in for the host's mezz.jei.api.gui.drawable.IDrawable.
package mezz.jei.api.gui.drawable;

public class IDrawable {
}
