// Plain stand-in for the host's net.minecraft.world.entity.animal.pig.Pig.
package net.minecraft.world.entity.animal.pig;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public class Pig extends Animal {
    public Pig(EntityType<? extends Pig> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean isFood(ItemStack stack) {
        // No item is food here, unlike the game's pig, so feeding never breeds it.
        return false;
    }

    @Override
    public Pig getBreedOffspring(ServerLevel level, AgeableMob other) {
        return EntityType.PIG.create(level, EntitySpawnReason.BREEDING);
    }
}
