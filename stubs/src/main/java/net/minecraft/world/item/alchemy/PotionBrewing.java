// Plain stand-in for the host's net.minecraft.world.item.alchemy.PotionBrewing.
package net.minecraft.world.item.alchemy;

public class PotionBrewing {
}
