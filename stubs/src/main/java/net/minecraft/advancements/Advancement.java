// Plain stand-in for the host's net.minecraft.advancements.Advancement.
package net.minecraft.advancements;

public class Advancement {
    public static class Builder {
    }
}
