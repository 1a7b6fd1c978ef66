// Plain stand-in for the host's net.neoforged.neoforge.event.entity.living.LivingFallEvent.
package net.neoforged.neoforge.event.entity.living;

public class LivingFallEvent {
}
