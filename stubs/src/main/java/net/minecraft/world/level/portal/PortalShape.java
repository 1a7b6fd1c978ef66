// Plain stand-in for the host's net.minecraft.world.level.portal.PortalShape.
package net.minecraft.world.level.portal;

public class PortalShape {
}
