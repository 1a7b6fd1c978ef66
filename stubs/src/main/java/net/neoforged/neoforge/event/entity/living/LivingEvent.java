// Plain stand-in for the host's net.neoforged.neoforge.event.entity.living.LivingEvent.
package net.neoforged.neoforge.event.entity.living;

public class LivingEvent {
    public static class LivingJumpEvent {
    }
}
