// Plain stand-in for the host's net.minecraft.advancements.CriteriaTriggers.
package net.minecraft.advancements;

public class CriteriaTriggers {
}
