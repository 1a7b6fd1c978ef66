// Plain stand-in for the host's net.minecraft.world.entity.AgeableMob.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public abstract class AgeableMob extends PathfinderMob {
    /** A baby's age: it grows up when its age counts up to 0. */
    private static final int BABY_START_AGE = -24000;

    /** Below 0 a baby growing up; above 0 a parent waiting to breed again; both count towards 0. */
    private int age;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }

    @Nullable
    public abstract AgeableMob getBreedOffspring(ServerLevel level, AgeableMob other);

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setBaby(boolean baby) {
        setAge(baby ? BABY_START_AGE : 0);
    }

    @Override
    public boolean isBaby() {
        return age < 0;
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Aging runs on both sides here; the host ages only on the server.
        if (isAlive() && age != 0) age += age < 0 ? 1 : -1;
    }
}
