// Plain stand-in for the host's net.minecraft.client.data.models.blockstates.MultiPartGenerator.
package net.minecraft.client.data.models.blockstates;

public class MultiPartGenerator {
}
