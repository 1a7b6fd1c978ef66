// Plain stand-in for the host's net.minecraft.world.level.gameevent.GameEvent.
package net.minecraft.world.level.gameevent;

public class GameEvent {
    public static class Context {
    }
}
