// Plain stand-in for the host's net.minecraft.world.entity.ai.village.poi.PoiRecord.
package net.minecraft.world.entity.ai.village.poi;

public class PoiRecord {
}
