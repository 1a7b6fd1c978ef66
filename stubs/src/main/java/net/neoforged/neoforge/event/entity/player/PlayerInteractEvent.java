// Plain stand-in for the host's net.neoforged.neoforge.event.entity.player.PlayerInteractEvent.
package net.neoforged.neoforge.event.entity.player;

public class PlayerInteractEvent {
    public static class LeftClickBlock {
    }
    public static class RightClickBlock {
    }
    public static class RightClickEmpty {
    }
}
