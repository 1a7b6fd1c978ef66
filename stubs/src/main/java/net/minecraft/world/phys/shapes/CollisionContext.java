// Plain stand-in for the host's net.minecraft.world.phys.shapes.CollisionContext.
package net.minecraft.world.phys.shapes;

public class CollisionContext {
}
