// Plain stand-in for the host's net.minecraft.world.level.levelgen.carver.CarverDebugSettings.
package net.minecraft.world.level.levelgen.carver;

/** Debug display of carvers; off by default. */
public record CarverDebugSettings(boolean debugMode) {
    /**
     * Only the flag is kept. Minecraft's settings also hold the blocks used for debug display.
     */
    public static final CarverDebugSettings DEFAULT = new CarverDebugSettings(false);
}
