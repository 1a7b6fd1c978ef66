// Plain stand-in for the host's net.neoforged.neoforge.event.brewing.RegisterBrewingRecipesEvent.
package net.neoforged.neoforge.event.brewing;

public class RegisterBrewingRecipesEvent {
}
