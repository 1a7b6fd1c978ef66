// Plain stand-in for the host's net.minecraft.client.renderer.fog.environment.FogEnvironment.
package net.minecraft.client.renderer.fog.environment;

public abstract class FogEnvironment {
}
