// Plain stand-in for the host's net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperties.
package net.minecraft.client.renderer.item.properties.numeric;

public class RangeSelectItemModelProperties {
}
