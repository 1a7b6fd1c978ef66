/*
 * A separate hittable body section of the warden. It sizes itself as a cube of the given side. It
 * reports itself pickable and damageable only while the parent says its index is active, and it
 * routes accepted damage to the parent's hurtFromSegment. It keeps no synced or saved data and is
 * never saved, so the parent owns all of its state. Equality checks through is() treat the section
 * and its parent as one entity.
 */
package net.eltarix.upfall.content.reliquary.boss;

import javax.annotation.Nullable;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.entity.PartEntity;

/**
 * A hittable body section that forwards damage to the warden core while it is active.
 */
public class FoldWardenSegment extends PartEntity<FoldWarden> {

    public final int index;
    public final float size;
    private final EntityDimensions dimensions;

    FoldWardenSegment(final FoldWarden parent, final int index, final float size) {
        super(parent);
        this.index = index;
        this.size = size;
        // Both width and height are the given size, so a size of 2 gives a 2×2×2 box.
        this.dimensions = EntityDimensions.scalable(size, size);
        // This runs only after the dimensions field is set, so the bounding box is rebuilt from
        // this section's size.
        refreshDimensions();
    }

    public boolean isActive() {
        return getParent().segmentActive(index);
    }

    @Override
    protected void defineSynchedData(final SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(final ValueInput input) {
    }

    @Override
    protected void addAdditionalSaveData(final ValueOutput output) {
    }

    @Override
    public boolean isPickable() {
        return isActive();
    }

    @Override
    public @Nullable ItemStack getPickResult() {
        // Picking a segment yields whatever the parent's pick result is.
        return getParent().getPickResult();
    }

    @Override
    public boolean hurtServer(final ServerLevel level, final DamageSource source, final float amount) {
        return hurtSegment(source, amount);
    }

    @Override
    public boolean is(final Entity entity) {
        // The parent also counts as a match, so identity checks that compare against the warden
        // treat every section as part of the same body.
        return this == entity || getParent() == entity;
    }

    @Override
    public EntityDimensions getDimensions(final Pose pose) {
        return dimensions;
    }

    @Override
    public boolean shouldBeSaved() {
        return false;
    }

    private boolean hurtSegment(final DamageSource source, final float amount) {
        // Shed segments and sources the base entity is immune to return false here and never reach
        // the parent's health.
        if (!isActive() || isInvulnerableToBase(source)) return false;
        return getParent().hurtFromSegment(source, amount);
    }
}
