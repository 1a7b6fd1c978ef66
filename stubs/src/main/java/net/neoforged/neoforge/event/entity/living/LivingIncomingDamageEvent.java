// Plain stand-in for the host's net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent.
package net.neoforged.neoforge.event.entity.living;

public class LivingIncomingDamageEvent {
}
