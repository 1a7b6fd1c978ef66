// Plain stand-in for the host's net.minecraft.world.item.trading.ItemCost.
package net.minecraft.world.item.trading;

public class ItemCost {
}
