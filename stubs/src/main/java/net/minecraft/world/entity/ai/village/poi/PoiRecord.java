// Plain stand-in for the host's net.minecraft.world.entity.ai.village.poi.PoiRecord.
package net.minecraft.world.entity.ai.village.poi;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;

/**
 * Holds no free-ticket count, unlike the game's record.
 */
public class PoiRecord {
    private final BlockPos pos;
    private final Holder<PoiType> poiType;

    public PoiRecord(BlockPos pos, Holder<PoiType> poiType) {
        this.pos = pos;
        this.poiType = poiType;
    }

    public BlockPos getPos() {
        return pos;
    }

    public Holder<PoiType> getPoiType() {
        return poiType;
    }
}
