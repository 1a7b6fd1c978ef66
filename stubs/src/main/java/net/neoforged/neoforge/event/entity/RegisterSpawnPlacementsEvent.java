// Plain stand-in for the host's net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent.
package net.neoforged.neoforge.event.entity;

public class RegisterSpawnPlacementsEvent {
    public static class Operation {
    }
}
