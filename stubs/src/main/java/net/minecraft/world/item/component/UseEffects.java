// Plain stand-in for the host's net.minecraft.world.item.component.UseEffects.
package net.minecraft.world.item.component;

public class UseEffects {
}
