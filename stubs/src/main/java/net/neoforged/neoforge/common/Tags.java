// Plain stand-in for the host's net.neoforged.neoforge.common.Tags.
package net.neoforged.neoforge.common;

public class Tags {
    public static class Blocks {
    }
    public static class Items {
    }
}
