// Plain stand-in for the host's net.minecraft.world.level.levelgen.carver.CarverConfiguration.
package net.minecraft.world.level.levelgen.carver;

public class CarverConfiguration {
}
