// Plain stand-in for the host's net.minecraft.world.level.levelgen.carver.CarverDebugSettings.
package net.minecraft.world.level.levelgen.carver;

public class CarverDebugSettings {
}
