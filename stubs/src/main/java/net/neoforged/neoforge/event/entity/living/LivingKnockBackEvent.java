// Plain stand-in for the host's net.neoforged.neoforge.event.entity.living.LivingKnockBackEvent.
package net.neoforged.neoforge.event.entity.living;

public class LivingKnockBackEvent {
}
