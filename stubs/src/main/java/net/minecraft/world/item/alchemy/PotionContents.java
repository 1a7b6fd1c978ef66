// Plain stand-in for the host's net.minecraft.world.item.alchemy.PotionContents.
package net.minecraft.world.item.alchemy;

public class PotionContents {
}
