// Plain stand-in for the host's net.neoforged.neoforge.event.entity.living.LivingKnockBackEvent.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.ICancellableEvent;

public class LivingKnockBackEvent extends LivingEvent implements ICancellableEvent {
    private float strength;
    private double ratioX;
    private double ratioZ;

    /**
     * Unlike the real event, original values are not kept.
     */
    public LivingKnockBackEvent(LivingEntity target, float strength, double ratioX, double ratioZ) {
        super(target);
        this.strength = strength;
        this.ratioX = ratioX;
        this.ratioZ = ratioZ;
    }

    public float getStrength() { return strength; }
    public double getRatioX() { return ratioX; }
    public double getRatioZ() { return ratioZ; }
    public void setStrength(float strength) { this.strength = strength; }
    public void setRatioX(double ratioX) { this.ratioX = ratioX; }
    public void setRatioZ(double ratioZ) { this.ratioZ = ratioZ; }
}
