package net.eltarix.upfall.content.reliquary.client;

import java.util.List;

import net.eltarix.upfall.content.reliquary.boss.FoldWarden;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

/// The renderer's snapshot of a {@link FoldWarden}, including the wyrm segment trail as
/// plain leader-relative pieces computed in `extractRenderState`.
public class FoldWardenRenderState extends LivingEntityRenderState {
    /// True when the warden is not in a client level (e.g. a GUI preview).
    public boolean preview;
    /**
     * Copied from the entity's network id each frame.
     */
    public int entityId;
    public FoldWarden.Phase phase = FoldWarden.Phase.AWAKEN;
    /// Ticks since the current phase began.
    public int phaseTicks;
    public FoldWarden.Attack attack = FoldWarden.Attack.NONE;
    public int attackTicks;
    /**
     * Previous-tick and current-tick shutter values, copied unblended from the entity so the
     * consumer can interpolate between them.
     */
    public float shutterO;
    public float shutter;
    /// The trail, leader-relative — see {@link FoldWyrmPass}.
    List<FoldWyrmPass.Piece> pieces = List.of();
}
