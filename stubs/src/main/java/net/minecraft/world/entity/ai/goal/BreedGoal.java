// Plain stand-in for the host's net.minecraft.world.entity.ai.goal.BreedGoal.
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.world.entity.animal.Animal;

/**
 * An animal in love goes to the nearest partner in love of its kind within 8 blocks; after 60
 * ticks together, within 3 blocks, they breed.
 */
public class BreedGoal extends Goal {
    private static final double PARTNER_RANGE = 8.0;
    private static final int LOVE_TIME = 60;

    protected final Animal animal;
    private final double speedModifier;
    @Nullable
    protected Animal partner;
    private int loveTime;

    public BreedGoal(Animal animal, double speedModifier) {
        this.animal = animal;
        this.speedModifier = speedModifier;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (!animal.isInLove()) return false;
        partner = animal.level().getEntitiesOfClass(animal.getClass(), animal.getBoundingBox().inflate(PARTNER_RANGE),
                        animal::canMate).stream()
                .min(Comparator.comparingDouble(animal::distanceToSqr)).orElse(null);
        return partner != null;
    }

    @Override
    public boolean canContinueToUse() {
        // Minecraft also stops when the partner is panicking, a check this stub does not make.
        return partner.isAlive() && partner.isInLove() && loveTime < LOVE_TIME;
    }

    @Override
    public void stop() {
        partner = null;
        loveTime = 0;
    }

    @Override
    public void tick() {
        animal.getLookControl().setLookAt(partner, 10.0F, 40.0F);
        animal.getNavigation().moveTo(partner.getX(), partner.getY(), partner.getZ(), speedModifier);
        loveTime++;
        if (loveTime >= LOVE_TIME && animal.distanceToSqr(partner) < 9.0) {
            animal.spawnChildFromBreeding(getServerLevel(animal.level()), partner);
        }
    }
}
