// Plain stand-in for the host's net.neoforged.neoforge.event.entity.player.ItemTooltipEvent.
package net.neoforged.neoforge.event.entity.player;

public class ItemTooltipEvent {
}
