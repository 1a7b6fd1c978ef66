// Plain stand-in for the host's net.neoforged.neoforge.event.entity.player.CanPlayerSleepEvent.
package net.neoforged.neoforge.event.entity.player;

public class CanPlayerSleepEvent {
}
