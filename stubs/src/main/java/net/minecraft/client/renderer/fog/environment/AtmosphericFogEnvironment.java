// Plain stand-in for the host's net.minecraft.client.renderer.fog.environment.AtmosphericFogEnvironment.
package net.minecraft.client.renderer.fog.environment;

/** The fog of open air. */
public class AtmosphericFogEnvironment extends FogEnvironment {
}
