// Plain stand-in for the host's mezz.jei.api.JeiPlugin.
package mezz.jei.api;

public @interface JeiPlugin {
}
