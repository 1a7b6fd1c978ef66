// Plain stand-in for the host's net.minecraft.tags.EnchantmentTags.
package net.minecraft.tags;

public class EnchantmentTags {
}
