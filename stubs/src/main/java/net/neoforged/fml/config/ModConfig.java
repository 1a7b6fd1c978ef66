// Plain stand-in for the host's net.neoforged.fml.config.ModConfig.
package net.neoforged.fml.config;

public class ModConfig {
    private final Type type;
    private final IConfigSpec spec;
    private final String modId;

    public ModConfig(Type type, IConfigSpec spec, String modId) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
    }

    public Type getType() { return type; }
    public String getModId() { return modId; }

    /**
     * Lacks the STARTUP type that NeoForge's ModConfig.Type has.
     */
    public enum Type {
        COMMON, CLIENT, SERVER
    }
}
