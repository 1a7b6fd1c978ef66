// Plain stand-in for the host's net.minecraft.world.entity.ai.village.poi.PoiManager.
package net.minecraft.world.entity.ai.village.poi;

public class PoiManager {
    public static class Occupancy {
    }
}
