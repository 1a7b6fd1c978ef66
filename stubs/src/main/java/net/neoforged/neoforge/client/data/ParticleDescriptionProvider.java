// Plain stand-in for the host's net.neoforged.neoforge.client.data.ParticleDescriptionProvider.
package net.neoforged.neoforge.client.data;

public class ParticleDescriptionProvider {
}
