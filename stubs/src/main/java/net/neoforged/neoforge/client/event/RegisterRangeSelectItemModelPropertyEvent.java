// Plain stand-in for the host's net.neoforged.neoforge.client.event.RegisterRangeSelectItemModelPropertyEvent.
package net.neoforged.neoforge.client.event;

public class RegisterRangeSelectItemModelPropertyEvent {
}
