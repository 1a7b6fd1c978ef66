// Plain stand-in for the host's net.neoforged.neoforge.client.CustomSkyboxRenderer.
package net.neoforged.neoforge.client;

public interface CustomSkyboxRenderer {
}
