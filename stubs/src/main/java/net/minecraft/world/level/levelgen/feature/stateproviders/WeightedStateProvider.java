// Plain stand-in for the host's net.minecraft.world.level.levelgen.feature.stateproviders.WeightedStateProvider.
package net.minecraft.world.level.levelgen.feature.stateproviders;

public class WeightedStateProvider {
}
