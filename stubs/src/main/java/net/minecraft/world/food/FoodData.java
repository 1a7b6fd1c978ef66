// Plain stand-in for the host's net.minecraft.world.food.FoodData.
package net.minecraft.world.food;

import net.minecraft.server.level.ServerPlayer;

/**
 * A player's hunger: the food level (0 to 20), the saturation, which never exceeds it, and the
 * exhaustion, each 4.0 of which takes one point of saturation, or of food once the saturation is
 * gone. An injured player with food 18 or more heals 1 every 80 ticks at an exhaustion of 6.
 */
public class FoodData {
    private static final int MAX_FOOD = 20;
    private static final float EXHAUSTION_PER_POINT = 4.0F;
    private static final float MAX_EXHAUSTION = 40.0F;
    private static final int HEAL_FOOD_LEVEL = 18;
    private static final int HEAL_INTERVAL = 80;
    private static final float HEAL_EXHAUSTION = 6.0F;

    private int foodLevel = MAX_FOOD;
    private float saturationLevel = 5.0F;
    private float exhaustionLevel;
    private int tickTimer;

    public void eat(FoodProperties food) {
        foodLevel = Math.max(0, Math.min(MAX_FOOD, foodLevel + food.nutrition()));
        saturationLevel = Math.max(0.0F, Math.min(foodLevel, saturationLevel + food.saturation()));
    }

    public void addExhaustion(float exhaustion) {
        exhaustionLevel = Math.min(exhaustionLevel + exhaustion, MAX_EXHAUSTION);
    }

    /** The player's server tick: spends one point of exhaustion, then heals an injured, well-fed player. */
    public void tick(ServerPlayer player) {
        if (exhaustionLevel > EXHAUSTION_PER_POINT) {
            exhaustionLevel -= EXHAUSTION_PER_POINT;
            if (saturationLevel > 0.0F) saturationLevel = Math.max(saturationLevel - 1.0F, 0.0F);
            else foodLevel = Math.max(foodLevel - 1, 0);
        }
        // Unlike Minecraft, there is no fast healing from saturation, no starvation damage at zero
        // food and no natural regeneration game rule.
        boolean hurt = player.getHealth() > 0.0F && player.getHealth() < player.getMaxHealth();
        if (hurt && foodLevel >= HEAL_FOOD_LEVEL) {
            if (++tickTimer >= HEAL_INTERVAL) {
                player.heal(1.0F);
                addExhaustion(HEAL_EXHAUSTION);
                tickTimer = 0;
            }
        } else {
            tickTimer = 0;
        }
    }

    public boolean needsFood() {
        return foodLevel < MAX_FOOD;
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }
}
