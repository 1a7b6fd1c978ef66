// Plain stand-in for the host's net.neoforged.neoforge.client.event.SelectMusicEvent.
package net.neoforged.neoforge.client.event;

public class SelectMusicEvent {
}
