// Plain stand-in for the host's net.neoforged.neoforge.event.RegisterGameTestsEvent.
package net.neoforged.neoforge.event;

public class RegisterGameTestsEvent {
}
