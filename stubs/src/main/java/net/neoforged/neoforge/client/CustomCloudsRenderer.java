// Plain stand-in for the host's net.neoforged.neoforge.client.CustomCloudsRenderer.
package net.neoforged.neoforge.client;

public interface CustomCloudsRenderer {
}
