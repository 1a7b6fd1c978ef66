// Plain stand-in for the host's net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent.
package net.neoforged.neoforge.event;

public class BuildCreativeModeTabContentsEvent {
}
