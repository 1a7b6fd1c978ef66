// Plain stand-in for the host's net.neoforged.fml.config.ModConfig.
package net.neoforged.fml.config;

public class ModConfig {
    public static class Type {
    }
}
