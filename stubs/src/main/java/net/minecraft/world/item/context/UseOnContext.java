// Plain stand-in for the host's net.minecraft.world.item.context.UseOnContext.
package net.minecraft.world.item.context;

public class UseOnContext {
}
