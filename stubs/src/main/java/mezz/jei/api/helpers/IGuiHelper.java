// Plain stand-in for the host's mezz.jei.api.helpers.IGuiHelper.
package mezz.jei.api.helpers;

public class IGuiHelper {
}
