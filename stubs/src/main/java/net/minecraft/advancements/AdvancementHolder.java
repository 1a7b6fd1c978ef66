// Plain stand-in for the host's net.minecraft.advancements.AdvancementHolder.
package net.minecraft.advancements;

public class AdvancementHolder {
}
