// Plain stand-in for the host's mezz.jei.api.IModPlugin.
package mezz.jei.api;

public interface IModPlugin {
}
