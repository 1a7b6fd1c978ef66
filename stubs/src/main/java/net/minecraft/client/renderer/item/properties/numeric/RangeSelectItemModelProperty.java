// Plain stand-in for the host's net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperty.
package net.minecraft.client.renderer.item.properties.numeric;

public interface RangeSelectItemModelProperty {
}
