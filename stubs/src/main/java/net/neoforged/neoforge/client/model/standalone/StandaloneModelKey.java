// Plain stand-in for the host's net.neoforged.neoforge.client.model.standalone.StandaloneModelKey.
package net.neoforged.neoforge.client.model.standalone;

public class StandaloneModelKey<T> {
}
