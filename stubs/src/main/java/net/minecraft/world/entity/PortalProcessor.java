// Plain stand-in for the host's net.minecraft.world.entity.PortalProcessor.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Portal;
import net.minecraft.world.level.portal.TeleportTransition;

/** Counts the ticks an entity spends in a portal until the portal's transition time is reached. */
public class PortalProcessor {
    private final Portal portal;
    private BlockPos entryPosition;
    private int portalTime;
    private boolean insidePortalThisTick = true;

    public PortalProcessor(Portal portal, BlockPos entryPosition) {
        this.portal = portal;
        this.entryPosition = entryPosition;
    }

    /** True once the entity has stood in the portal long enough; time decays while outside. */
    public boolean processPortalTeleportation(ServerLevel level, Entity entity, boolean canChangeDimensions) {
        if (!insidePortalThisTick) {
            portalTime = Math.max(portalTime - 4, 0);
            return false;
        }
        insidePortalThisTick = false;
        return canChangeDimensions && portalTime++ >= portal.getPortalTransitionTime(level, entity);
    }

    @Nullable
    public TeleportTransition getPortalDestination(ServerLevel level, Entity entity) {
        return portal.getPortalDestination(level, entity, entryPosition);
    }

    public boolean isSamePortal(Portal portal) {
        return this.portal == portal;
    }

    public void updateEntryPosition(BlockPos pos) {
        this.entryPosition = pos.immutable();
    }

    public void setAsInsidePortalThisTick(boolean inside) {
        this.insidePortalThisTick = inside;
    }

    public boolean hasExpired() {
        return portalTime <= 0;
    }
}
