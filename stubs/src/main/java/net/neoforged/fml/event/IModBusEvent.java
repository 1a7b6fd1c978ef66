// Plain stand-in for the host's net.neoforged.fml.event.IModBusEvent.
package net.neoforged.fml.event;

/** Marks events posted on a mod's own bus. */
public interface IModBusEvent {
}
