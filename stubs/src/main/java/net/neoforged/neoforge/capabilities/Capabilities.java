// Plain stand-in for the host's net.neoforged.neoforge.capabilities.Capabilities.
package net.neoforged.neoforge.capabilities;

public class Capabilities {
    public static class Item {
    }
}
