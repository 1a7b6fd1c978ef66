// Plain stand-in for the host's net.minecraft.advancements.Criterion.
package net.minecraft.advancements;

public class Criterion<T> {
}
