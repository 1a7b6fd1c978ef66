// Plain stand-in for the host's net.minecraft.client.data.models.blockstates.MultiVariantGenerator.
package net.minecraft.client.data.models.blockstates;

public class MultiVariantGenerator {
}
