// Plain stand-in for the host's net.neoforged.neoforge.common.ModConfigSpec.
package net.neoforged.neoforge.common;

public class ModConfigSpec {
    public static class BooleanValue {
    }
    public static class Builder {
    }
    public static class ConfigValue<T> {
    }
    public static class DoubleValue {
    }
    public static class IntValue {
    }
}
