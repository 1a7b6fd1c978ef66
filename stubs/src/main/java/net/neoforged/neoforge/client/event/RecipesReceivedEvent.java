// Plain stand-in for the host's net.neoforged.neoforge.client.event.RecipesReceivedEvent.
package net.neoforged.neoforge.client.event;

public class RecipesReceivedEvent {
}
