// Plain stand-in for the host's mezz.jei.api.helpers.IJeiHelpers.
package mezz.jei.api.helpers;

public interface IJeiHelpers {
    IGuiHelper getGuiHelper();
}
