// Plain stand-in for the host's net.minecraft.world.item.CreativeModeTabs.
package net.minecraft.world.item;

public class CreativeModeTabs {
}
