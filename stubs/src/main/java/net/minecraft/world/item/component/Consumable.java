// Plain stand-in for the host's net.minecraft.world.item.component.Consumable.
package net.minecraft.world.item.component;

public class Consumable {
}
