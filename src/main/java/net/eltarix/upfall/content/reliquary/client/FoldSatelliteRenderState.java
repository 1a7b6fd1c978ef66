package net.eltarix.upfall.content.reliquary.client;

import net.eltarix.upfall.content.reliquary.boss.FoldSatellite;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

/** Per-frame data the satellite model poses from; the spin speed depends on the mode. */
public class FoldSatelliteRenderState extends LivingEntityRenderState {

    /** Offsets each satellite's spin so they don't all turn in step. */
    public int entityId;
    /**
     * Defaults to ORBIT so a state posed before any extraction uses the slow spin.
     */
    public FoldSatellite.Mode mode = FoldSatellite.Mode.ORBIT;
}
