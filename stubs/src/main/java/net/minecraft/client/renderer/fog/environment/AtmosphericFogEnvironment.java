// Plain stand-in for the host's net.minecraft.client.renderer.fog.environment.AtmosphericFogEnvironment.
package net.minecraft.client.renderer.fog.environment;

public class AtmosphericFogEnvironment {
}
