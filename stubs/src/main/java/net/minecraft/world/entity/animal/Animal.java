// Plain stand-in for the host's net.minecraft.world.entity.animal.Animal.
package net.minecraft.world.entity.animal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Animal extends AgeableMob {
    /** How long an animal stays in love after being fed. */
    private static final int LOVE_TICKS = 600;
    /** How long parents wait before they may breed again. */
    private static final int PARENT_AGE = 6000;

    private int inLove;

    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAnimalAttributes() {
        return Mob.createMobAttributes().add(Attributes.TEMPT_RANGE, 10.0);
    }

    public abstract boolean isFood(ItemStack stack);

    /** An adult free to breed, fed its food by a player, eats one and goes in love. */
    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (isFood(stack)) {
            if (level().isClientSide()) return InteractionResult.CONSUME;
            // A baby fed its food is not aged up here, unlike Minecraft, which makes it grow
            // faster.
            if (getAge() == 0 && !isInLove()) {
                stack.consume(1, player);
                inLove = LOVE_TICKS;
                level().broadcastEntityEvent(this, (byte) 18);
                return InteractionResult.SUCCESS_SERVER;
            }
        }
        return super.mobInteract(player, hand);
    }

    public boolean isInLove() {
        return inLove > 0;
    }

    public void resetLove() {
        inLove = 0;
    }

    /** Another animal of the same kind, both in love. */
    public boolean canMate(Animal other) {
        return other != this && other.getClass() == getClass() && isInLove() && other.isInLove();
    }

    /** The offspring is born a baby where this parent stands; both parents leave love and wait to breed again. */
    public void spawnChildFromBreeding(ServerLevel level, Animal partner) {
        AgeableMob child = getBreedOffspring(level, partner);
        if (child == null) return;
        child.setBaby(true);
        child.snapTo(getX(), getY(), getZ(), 0.0F, 0.0F);
        setAge(PARENT_AGE);
        partner.setAge(PARENT_AGE);
        resetLove();
        partner.resetLove();
        // Unlike Minecraft, no experience orbs are dropped for the breeding.
        level.addFreshEntityWithPassengers(child);
        level.broadcastEntityEvent(this, (byte) 18);
    }

    /** Love runs out, and ends once the animal is not a free adult. */
    @Override
    public void aiStep() {
        super.aiStep();
        if (getAge() != 0) inLove = 0;
        if (inLove > 0) inLove--;
    }
}
