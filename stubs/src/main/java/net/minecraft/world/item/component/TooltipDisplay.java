// Plain stand-in for the host's net.minecraft.world.item.component.TooltipDisplay.
package net.minecraft.world.item.component;

public record TooltipDisplay(boolean hideTooltip) {
    public static final TooltipDisplay DEFAULT = new TooltipDisplay(false);
}
