// Plain stand-in for the host's net.neoforged.fml.config.IConfigSpec.
package net.neoforged.fml.config;

/** A config spec the host loads after the mod registers it. */
public interface IConfigSpec {
    void load();
}
